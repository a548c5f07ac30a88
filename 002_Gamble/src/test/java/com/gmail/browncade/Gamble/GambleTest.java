/*
 * Sets up each server as the first Gamble test does, but under Gamble002. The tests cover a tax
 * setting, a payout reported in two lines under a title, and a usage message that ends with the
 * low-bet value. They also check a join broadcast for one named player while any other player's
 * join message passes through unchanged. Every check reads the lines execute returns and the
 * balance the money line prints.
 */
package com.gmail.browncade.Gamble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Plays the plug-in as the stand-in server loads it from its plugin.yml, with Alice holding $100.
public class GambleTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Server start(String config) throws Exception {
		File file = new File(folder.getRoot(), "plugins/Gamble002/config.yml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), config);
		Server server = new Server(folder.getRoot(), new PrintStream(OutputStream.nullOutputStream()));
		server.load(new File("target/classes"));
		server.execute("money Alice 100");
		return server;
	}

	// The amount after the last '$' of a message.
	private static double amount(String message) {
		return Double.parseDouble(message.replaceAll("§.", "").replaceAll(".*\\$|\\.\\.\\.$", ""));
	}

	private static double balance(Server server) {
		return Double.parseDouble(server.execute("money Alice").get(0).split(" ")[2]);
	}

	@Test
	public void enableWritesDefaultsKeepingAdminValue() throws Exception {
		start("Math:\n  tax: 0.5\n");
		// The admin's tax stays first in Math, the missing Math keys follow it, and a Defaults
		// section with Lowbet 10 is appended.
		assertEquals("Math:\n  tax: 0.5\n  LinearChange: 0\n  ExpChange: 1\nDefaults:\n  Lowbet: 10\n",
				Files.readString(folder.getRoot().toPath().resolve("plugins/Gamble002/config.yml")));
	}

	@Test
	public void gamblePaysTaxedPayoutUnderTitle() throws Exception {
		Server server = start("");
		List<String> said = server.execute("Alice /gamble 50");
		assertEquals(2, said.size());
		assertTrue(said.get(0).contains("More§c§lGamble"));
		double balance = balance(server);
		assertEquals(balance - 100, amount(said.get(0)), 0.01);
		assertEquals(balance, amount(said.get(1)), 0.01);
		// The balance lies in [50, 140): the $50 stake is spent, and the taxed payout stays under
		// 90.
		assertTrue(balance >= 50 && balance < 50 + 0.9 * 100);
	}

	@Test
	public void taxOfOneLeavesNoPayout() throws Exception {
		Server server = start("Math:\n  tax: 1\n");
		server.execute("Alice /gamble 50");
		// With a tax of 1 the payout is 0, so 100 - 50 leaves 50.
		assertEquals(50, balance(server), 0);
	}

	@Test
	public void mistakesGetUsageEndingWithLowbet() throws Exception {
		Server server = start("");
		// Cases: under Lowbet 10, over the $100 balance, no argument (the trailing space is
		// trimmed away), two arguments, and a non-number.
		for (String args : new String[] { "5", "101", "", "1 2", "abc" }) {
			List<String> said = server.execute("Alice /gamble " + args);
			assertEquals(1, said.size());
			assertTrue(said.get(0).contains("/gamble <amount>") && said.get(0).endsWith("equal to 10.0"));
		}
		assertEquals(100, balance(server), 0);
	}

	@Test
	public void authorJoiningIsBroadcast() throws Exception {
		Server server = start("");
		assertTrue(server.execute("join Sample_AUTHOR").get(0).contains("Has just joined!"));
		// Any other player gets the server's own join message, broadcast as it stands.
		assertEquals(List.of("[broadcast] Bob joined the game"), server.execute("join Bob"));
	}
}
