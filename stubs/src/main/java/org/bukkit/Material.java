// Stands in for org.bukkit.Material: the block and item types the plug-ins and the flat world use.
package org.bukkit;

public enum Material {
	AIR, STONE, OBSIDIAN, IRON_ORE, DIAMOND_ORE, GLOWSTONE, CHEST, DIAMOND_BLOCK, MONSTER_EGG, MOB_SPAWNER
}
