// Stands in for org.bukkit.entity.LivingEntity: an entity with health and max health.
package org.bukkit.entity;

/**
 * Health starts at 20 of 20; setHealth refuses values outside zero to max.
 */
public class LivingEntity extends Entity {
	private double health = 20, maxHealth = 20;

	public double getHealth() {
		return health;
	}

	public double getMaxHealth() {
		return maxHealth;
	}

	public void setHealth(double health) {
		if (health < 0 || health > maxHealth) {
			throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
		}
		this.health = health;
	}

	public void setMaxHealth(double maxHealth) {
		this.maxHealth = maxHealth;
		health = Math.min(health, maxHealth);
	}
}
