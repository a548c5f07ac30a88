// Stands in for org.bukkit.block.Block: a block's type, and the inventory a chest keeps.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

public class Block {
	private Material type;
	private Inventory inventory;

	public Block(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		inventory = type == Material.CHEST ? new Inventory() : null;
	}

	public BlockState getState() {
		return inventory != null ? new Chest(inventory) : new BlockState();
	}
}
