// Stands in for org.bukkit.event.Event: what listeners are called with.
package org.bukkit.event;

public abstract class Event {
}
