// Stands in for org.bukkit.entity.Player: a named player with granted permissions, whose messages the server prints.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer {
	private final Server server;
	private final String name;
	private final Set<String> permissions = new HashSet<>();

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String node) {
		// Only nodes added here count; Bukkit also applies permission defaults and operator
		// status.
		return permissions.contains(node);
	}

	public void addPermission(String node) {
		permissions.add(node);
	}
}
