// Stands in for org.bukkit.entity.Fireball: its explosion yield and whether it sets fire.
package org.bukkit.entity;

public class Fireball extends Entity {
	private float yield = 1;
	private boolean incendiary = true;

	public float getYield() {
		return yield;
	}

	public void setYield(float yield) {
		this.yield = yield;
	}

	public boolean isIncendiary() {
		return incendiary;
	}

	public void setIsIncendiary(boolean incendiary) {
		this.incendiary = incendiary;
	}
}
