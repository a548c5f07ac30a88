// Stands in for org.bukkit.entity.Entity: something in the world with a location.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
	private Location location;

	public Location getLocation() {
		return location.clone();
	}

	public void teleport(Location location) {
		this.location = location.clone();
	}
}
