// Stands in for Vault's Economy and the economy plug-in serving it: balances in memory by player name.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Economy {
	private final Map<String, Double> balances = new HashMap<>();

	public double getBalance(String name) {
		return balances.getOrDefault(name, 0.0);
	}

	// A negative amount, or more than the balance, is refused.
	public EconomyResponse withdrawPlayer(String name, double amount) {
		return change(name, -amount, amount >= 0 && amount <= getBalance(name));
	}

	// A negative amount is refused.
	public EconomyResponse depositPlayer(String name, double amount) {
		return change(name, amount, amount >= 0);
	}

	public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
		return depositPlayer(player.getName(), amount);
	}

	private EconomyResponse change(String name, double amount, boolean allowed) {
		double balance = getBalance(name);
		if (allowed) {
			balance += amount;
			balances.put(name, balance);
		}
		return new EconomyResponse(balance, allowed);
	}
}
