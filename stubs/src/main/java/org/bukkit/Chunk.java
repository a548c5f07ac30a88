// Stands in for org.bukkit.Chunk: loaded only once load(...) was called for it.
package org.bukkit;

public class Chunk {
	private boolean loaded;

	public boolean load(boolean generate) {
		loaded = true;
		return true;
	}

	public boolean isLoaded() {
		return loaded;
	}
}
