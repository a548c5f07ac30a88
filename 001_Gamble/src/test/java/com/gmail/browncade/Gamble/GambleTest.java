/*
 * Each test builds a fresh Server on a temporary folder and writes the plug-in's config.yml first,
 * so that load, which calls onEnable, reads the admin's values. It then gives Alice $100 through
 * the console money line. Tests drive everything through execute, which returns only the lines
 * that one console line printed. They check the file written back, a $50 bet's five lines and
 * balance, LinearChange 100, and bets that leave $100 untouched.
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
		// load gives the plug-in the folder plugins/<name from plugin.yml>, so Gamble001 must
		// match that name.
		File file = new File(folder.getRoot(), "plugins/Gamble001/config.yml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), config);
		// Output is thrown away, but print still records each line for execute to return.
		Server server = new Server(folder.getRoot(), new PrintStream(OutputStream.nullOutputStream()));
		server.load(new File("target/classes"));
		server.execute("money Alice 100");
		return server;
	}

	// The amount after the last '$' of a message.
	private static double amount(String message) {
		// For example, "§a$12.50..." loses "§a", then everything up to the last '$' and the
		// trailing dots, leaving 12.50.
		return Double.parseDouble(message.replaceAll("§.", "").replaceAll(".*\\$|\\.\\.\\.$", ""));
	}

	private static double balance(Server server) {
		// The money line prints "Alice has 100.0", so the third word is the balance.
		return Double.parseDouble(server.execute("money Alice").get(0).split(" ")[2]);
	}

	@Test
	public void enableWritesDefaultsKeepingAdminValue() throws Exception {
		// Lowbet 5 is kept, and only the missing Math keys are appended.
		start("Defaults:\n  Lowbet: 5\n");
		assertEquals("Defaults:\n  Lowbet: 5\nMath:\n  LinearChange: 0\n  ExpChange: 1\n",
				Files.readString(folder.getRoot().toPath().resolve("plugins/Gamble001/config.yml")));
	}

	@Test
	public void gambleWithdrawsStakeAndDepositsPayout() throws Exception {
		Server server = start("");
		List<String> said = server.execute("Alice /gamble 50");
		assertEquals(5, said.size());
		assertEquals(50, amount(said.get(0)), 0);
		assertEquals(100, amount(said.get(1)), 0);
		assertEquals(50, amount(said.get(2)), 0);
		double balance = balance(server);
		assertEquals(balance - 100, amount(said.get(3)), 0.01);
		assertEquals(balance, amount(said.get(4)), 0.01);
		// The $50 stake is gone, and the payout is 0 up to under 100.
		assertTrue(balance >= 50 && balance < 150);
	}

	@Test
	public void linearChangeOf100KeepsPayoutOfBet100Under100() throws Exception {
		Server server = start("Math:\n  LinearChange: 100\n");
		for (int i = 0; i < 20; i++) {
			// Reset to $100 each round, so every bet starts alike.
			server.execute("money Alice 100");
			server.execute("Alice /gamble 100");
			assertTrue(balance(server) < 100);
		}
	}

	@Test
	public void checkedMistakesPlayNothing() throws Exception {
		Server server = start("");
		// A bet of 5 prints nothing at all. 101, which is over her $100, NaN and a non-number each
		// get the usage line.
		assertEquals(List.of(), server.execute("Alice /gamble 5"));
		assertTrue(server.execute("Alice /gamble 101").get(0).contains("/gamble <amount>"));
		assertTrue(server.execute("Alice /gamble NaN").get(0).contains("/gamble <amount>"));
		assertTrue(server.execute("Alice /gamble abc").get(0).contains("/gamble <amount>"));
		assertEquals(100, balance(server), 0);

		// With Lowbet -10, a -5 bet prints nothing, and the economy here refuses negative amounts,
		// so the balance stays put.
		server = start("Defaults:\n  Lowbet: -10\n");
		assertEquals(List.of(), server.execute("Alice /gamble -5"));
		assertEquals(100, balance(server), 0);
	}
}
