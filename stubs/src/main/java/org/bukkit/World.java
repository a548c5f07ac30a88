// Stands in for org.bukkit.World: a flat world, stone below y 64 and air above unless set.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;

public class World {
	private final Map<List<Integer>, Block> blocks = new HashMap<>();
	private final Map<List<Integer>, Chunk> chunks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();

	// One Block a position, so blocks are equal exactly when world and position are.
	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(y < 64 ? Material.STONE : Material.AIR));
	}

	public Chunk getChunkAt(int x, int z) {
		return chunks.computeIfAbsent(List.of(x, z), k -> new Chunk());
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public <T extends Entity> T spawn(Location location, Class<T> type) {
		Fireball fireball = new Fireball();
		fireball.teleport(location);
		entities.add(fireball);
		return type.cast(fireball);
	}
}
