// Stands in for org.bukkit.event.EventPriority: handlers run from LOWEST to HIGHEST.
package org.bukkit.event;

public enum EventPriority {
	LOWEST, NORMAL, HIGHEST
}
