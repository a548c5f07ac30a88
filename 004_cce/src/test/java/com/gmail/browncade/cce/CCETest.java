/*
 * Before load, each test writes a config.yml giving Dana, Lee and Mike a class, so onEnable reads
 * them. Then all four players join, Nora with no class, so the plug-in's join handler runs for
 * each. The tests check the file the plug-in saves back, max health after joining, extra health
 * taken by a dark attacker, pay to a mercenary attacker, and that an attacker with no class
 * changes nothing.
 */
package com.gmail.browncade.cce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Plays the plug-in as the stand-in server loads it from its plugin.yml, with the classes an admin wrote.
public class CCETest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private Path config;

	@Before
	public void start() throws Exception {
		config = folder.getRoot().toPath().resolve("plugins/CCE004/config.yml");
		Files.createDirectories(config.getParent());
		// Written in flow style. The save test expects it back in block style, followed by the
		// plug-in's defaults.
		Files.writeString(config, "users:\n  Dana: {class: dark}\n  Lee: {class: light}\n  Mike: {class: mercenary}\n");
		server = new Server(folder.getRoot(), new PrintStream(OutputStream.nullOutputStream()));
		server.load(new File("target/classes"));
		// join sets health and max health to 20 before the join event, so any change comes from
		// the plug-in.
		for (String name : new String[] { "Dana", "Lee", "Mike", "Nora" }) {
			server.execute("join " + name);
		}
	}

	@Test
	public void enableWritesDefaultsKeepingAdminUsers() throws Exception {
		String written = Files.readString(config);
		assertTrue(written.startsWith("users:\n  Dana:\n    class: dark\n"));
		assertTrue(written.contains("  ExamplePlayer:\n    class: light\n    swords: 10\n"));
		assertTrue(written.contains("classes:\n  light:\n    starthboost: 1\n  dark:\n    startdboost: 0.5\n"));
	}

	@Test
	public void lightPlayerJoinsWithMoreMaxHealth() {
		// Only Lee's maximum grows. Health stays 20, as set before the event.
		assertEquals(List.of("Lee health 20.0 of 41.0"), server.execute("health Lee"));
		assertEquals(List.of("Dana health 20.0 of 20.0"), server.execute("health Dana"));
		assertEquals(List.of("Nora health 20.0 of 20.0"), server.execute("health Nora"));
	}

	@Test
	public void darkAttackerTakesExtraHealthNeverBelowZero() {
		// The damage is reported as 4.0, but health drops 4.5, from 20 to 15.5.
		assertEquals(List.of("Lee took 4.0 damage, health 15.5"), server.execute("hit Dana Lee 4"));
		server.execute("hit Dana Lee 15");
		// After the 15-point hit, health stays at 0 instead of going negative.
		assertEquals(List.of("Lee took 0.0 damage, health 0.0"), server.execute("hit Dana Lee 0"));
	}

	@Test
	public void mercenaryAttackerIsPaidEachHit() {
		server.execute("hit Mike Lee 1");
		server.execute("hit Mike Lee 1");
		// Mike starts at 0, so two hits earn 2.0 each.
		assertEquals(List.of("Mike has 4.0"), server.execute("money Mike"));
	}

	@Test
	public void attackerWithNoClassChangesNothing() {
		// Exactly 4 comes off Lee's 20, and Nora is paid nothing.
		assertEquals(List.of("Lee took 4.0 damage, health 16.0"), server.execute("hit Nora Lee 4"));
		assertEquals(List.of("Nora has 0.0"), server.execute("money Nora"));
	}
}
