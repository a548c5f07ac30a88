/*
 * Each test gets a new server loaded from target/classes with Alice at $100. No config.yml is
 * written, so the plug-in runs on whatever it sets up by itself. The tests check a $50 bet's lines
 * and balance, and that a negative or fractional stake leaves the balance at $100.
 */
package com.gmail.browncade.Gamble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Plays the plug-in as the stand-in server loads it from its plugin.yml, with Alice holding $100.
public class GambleTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;

	@Before
	public void start() throws Exception {
		// A new Server also replaces Bukkit's static server, so no test sees another test's state.
		server = new Server(folder.getRoot(), new PrintStream(OutputStream.nullOutputStream()));
		server.load(new File("target/classes"));
		server.execute("money Alice 100");
	}

	// The amount after the last '$' of a message.
	private static double amount(String message) {
		return Double.parseDouble(message.replaceAll("§.", "").replaceAll(".*\\$|\\.\\.\\.$", ""));
	}

	private double balance() {
		return Double.parseDouble(server.execute("money Alice").get(0).split(" ")[2]);
	}

	@Test
	public void gambleWithdrawsStakeAndDepositsPayout() {
		List<String> said = server.execute("Alice /gamble 50");
		assertEquals(5, said.size());
		assertEquals(100, amount(said.get(1)), 0);
		assertEquals(50, amount(said.get(2)), 0);
		double balance = balance();
		assertEquals(balance - 100, amount(said.get(3)), 0.01);
		assertEquals(balance, amount(said.get(4)), 0.01);
		assertTrue(balance >= 50 && balance < 150);
	}

	@Test
	public void negativeStakePlaysNothing() {
		// -5 gets two lines and 12.5 gets none, yet in both cases Alice keeps $100.
		assertEquals(2, server.execute("Alice /gamble -5").size());
		assertEquals(List.of(), server.execute("Alice /gamble 12.5"));
		assertEquals(100, balance(), 0);
	}
}
