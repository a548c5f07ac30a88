/*
 * Each test starts a new server with the plug-in and keeps its single flat world, which is stone
 * below y 64. The tests cover three areas: lucky-attack and lucky-defend permissions that scale
 * damage on a chance roll, a permission-gated /meteor that spawns a fireball, and what the plug-in
 * does when that fireball lands compared with one spawned directly. Join messages that depend on
 * rank permissions are checked last. Permissions are granted with perm lines, and results are read
 * from execute output and from the world's blocks and entities.
 */
package com.gmail.browncade.cce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Fireball;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Plays the plug-in as the stand-in server loads it from its plugin.yml.
public class CCETest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private World world;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot(), new PrintStream(OutputStream.nullOutputStream()));
		server.load(new File("target/classes"));
		world = server.getWorlds().get(0);
	}

	// The damages a hit deals when repeated until a 20% roll has all but surely shown.
	private Set<Double> damages(String hit) {
		Set<Double> damages = new HashSet<>();
		for (int i = 0; i < 100; i++) {
			// Each hit prints "<victim> took <damage> damage, ...", so word 2 is the damage. The
			// chance that a 20% roll fails all 100 times is 0.8^100, about 2e-10.
			damages.add(Double.parseDouble(server.execute(hit).get(0).split(" ")[2]));
		}
		return damages;
	}

	@Test
	public void luckyPerksScaleDamageOnRoll() {
		server.execute("perm Ann moreperks.luckyattack");
		server.execute("perm Bob moreperks.luckydefend");
		// The attacker's perm gives ×1.5 and the victim's perm gives ×0.66. Without either perm,
		// only 4.0 appears.
		assertEquals(Set.of(4.0, 4 * 1.5), damages("hit Ann Cid 4"));
		assertEquals(Set.of(4.0, 4 * 0.66), damages("hit Cid Bob 4"));
		assertEquals(Set.of(4.0), damages("hit Cid Dee 4"));
	}

	@Test
	public void meteorCommandSpawnsFireballForPermittedPlayer() {
		server.execute("perm Ann moremeteors.meteor");
		// With coordinates, join places Ann at (10, 64, -20) instead of (0.5, 64, 0.5).
		server.execute("join Ann 10 64 -20");
		assertEquals(List.of("[broadcast] Fireball at: 10.0, -20.0   Chunk loaded: true"),
				server.execute("Ann /meteor here"));
		Fireball here = (Fireball) world.getEntities().get(0);
		// The fireball has yield 70, is not incendiary, and is spawned at y 100 straight above
		// Ann.
		assertEquals(70, here.getYield(), 0);
		assertFalse(here.isIncendiary());
		Location at = here.getLocation();
		assertEquals(List.of(10.0, 100.0, -20.0), List.of(at.getX(), at.getY(), at.getZ()));

		server.execute("Ann /meteor");
		Location far = world.getEntities().get(1).getLocation();
		// Without "here", x and z each fall in [400, 2400).
		assertTrue(far.getX() >= 400 && far.getX() < 2400 && far.getZ() >= 400 && far.getZ() < 2400);

		server.execute("join Bob");
		// Bob has no permission and the console is no player: neither gets any message, and no
		// third fireball appears.
		assertEquals(List.of(), server.execute("Bob /meteor here"));
		assertEquals(List.of(), server.execute("console /meteor here"));
		assertEquals(2, world.getEntities().size());
	}

	@Test
	public void meteorImpactLeavesChestInCraterShell() {
		server.execute("perm Ann moremeteors.meteor");
		server.execute("join Ann 10 64 -20");
		server.execute("Ann /meteor here");
		// The fireball falls onto stone at 63 and bursts at 64, clearing a radius of 70 / 7 = 10.
		// The plug-in prints the impact point.
		assertTrue(server.execute("land").get(0).endsWith("(x, y, z): §9§l10, 64, -20"));
		// Eight below the impact there is a chest holding those stacks, with a diamond block under
		// it.
		assertEquals(List.of("CHEST, 6 DIAMOND_BLOCK (durability 0), 1 MONSTER_EGG (durability 50), 1 MOB_SPAWNER (durability 0)"),
				server.execute("block 10 56 -20"));
		assertEquals(Material.DIAMOND_BLOCK, world.getBlockAt(10, 55, -20).getType());
		// 12 to 14 below the impact, every column within 11 of it is shell.
		Set<Material> shell = EnumSet.noneOf(Material.class);
		for (int x = -11; x <= 11; x++) {
			for (int z = -11; z <= 11; z++) {
				// y 50–52 is 12 to 14 below 64. The header condition stops a column whose x² + z²
				// exceeds 11² = 121.
				for (int y = 50; y <= 52 && x * x + z * z <= 121; y++) {
					shell.add(world.getBlockAt(10 + x, y, -20 + z).getType());
				}
			}
		}
		// This must be exactly the set of materials found, with nothing missing and nothing extra.
		assertEquals(EnumSet.of(Material.OBSIDIAN, Material.AIR, Material.IRON_ORE, Material.DIAMOND_ORE,
				Material.GLOWSTONE, Material.STONE), shell);
	}

	@Test
	public void smallFireballExplosionIsLeftAlone() {
		// Spawned directly rather than by /meteor: the plug-in prints nothing and leaves the chest
		// spot as stone.
		world.spawn(new Location(world, 10, 100, -20), Fireball.class);
		assertEquals(List.of(), server.execute("land"));
		assertEquals(Material.STONE, world.getBlockAt(10, 56, -20).getType());
	}

	@Test
	public void joinMessageByFirstMatchingRank() {
		server.execute("perm Ann moreads.donor");
		server.execute("perm Ann moreads.king");
		// Ann holds both donor and king, and only King appears.
		assertEquals(List.of("[broadcast]  §1§l> §7§l[§6§lKing§7§l]§9§l§o Ann§7§l has just joined!"),
				server.execute("join Ann"));
		// Bob, with neither rank, first gets a line sent only to him, then a plain broadcast.
		assertEquals(List.of("[Bob] Go to server.example/shop to see donation ranks! Donor is just  $1!",
				"[broadcast] §7[§3Bob§7]§c§8 Has just joined"), server.execute("join Bob"));
	}
}
