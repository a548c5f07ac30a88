// Stands in for org.bukkit.block.BlockState: a block's state.
package org.bukkit.block;

public class BlockState {
}
