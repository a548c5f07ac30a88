// Stands in for org.bukkit.event.player.PlayerLoginEvent, which no listener here registers for.
package org.bukkit.event.player;

import org.bukkit.event.Event;

public class PlayerLoginEvent extends Event {
}
