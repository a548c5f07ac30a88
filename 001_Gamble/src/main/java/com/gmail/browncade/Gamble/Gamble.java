/*
 * Runs a Vault-backed /gamble command. On enable it stores the Economy provider in a static field,
 * then writes the config defaults. A bet is checked against the balance and the configured
 * minimum. The stake is then withdrawn and a random return of stake × 2 × random ×
 * (stake/(stake+lin))^exp is deposited. With the defaults 0 and 1 the scaling factor is 1, so the
 * return lies anywhere from 0 up to twice the stake.
 */
package com.gmail.browncade.Gamble;

import java.text.DecimalFormat;
import java.util.Random;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

// Simple Vault based gambling plugin.
public final class Gamble extends JavaPlugin {

	/**
	 * Set only by setupEconomy; stays null when no Economy provider is registered.
	 */
	public static Economy economy = null;
	/**
	 * These config keys are shared by LoadConfig and onCommand, so a rename must change both.
	 */
	String linpath = "Math.LinearChange";
	String exppath = "Math.ExpChange";
	String lowbetpath = "Defaults.Lowbet";

	public void LoadConfig() {

		this.getConfig().addDefault(linpath, 0);
		this.getConfig().addDefault(exppath, 1);
		this.getConfig().addDefault(lowbetpath, 10);

		// Adds only the missing keys to the saved file, so values already edited by the server
		// owner are kept.
		this.getConfig().options().copyDefaults(true);

		saveConfig();

	}

	private Boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = getServer()
				.getServicesManager().getRegistration(
						net.milkbowl.vault.economy.Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}

		return (economy != null);
	}

	@EventHandler
	public void onEnable() {
		// The economy lookup runs before the config is written, and both run before any command
		// can use them.
		setupEconomy();
		LoadConfig();
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (cmd.getName().equalsIgnoreCase("gamble")) {
			if (args.length == 1) {
				double Gambleamount;
				try {
					Gambleamount = Double.parseDouble(args[0]);
				} catch (NumberFormatException e) {
					// Not a number: NaN gets the usage line below.
					Gambleamount = Double.NaN;
				}
				// Only players can gamble.
				if (!(sender instanceof Player)) {
					// A false return makes Bukkit reply with the command's usage text.
					return false;
				}
				String target = ((Player) sender).getName();

				double balance = economy.getBalance(target);

				DecimalFormat df = new DecimalFormat("##########.##");

				/**
				 * we will use the simple winning= amountbet*2*.something chance
				 * formula
				 **/

				double lowbet = getConfig().getDouble(lowbetpath);

				if (!Double.isNaN(Gambleamount)
						&& !Double.isInfinite(Gambleamount)
						&& balance >= Gambleamount) {
					// A bet below the minimum gets no message here and falls through to the final
					// false return.
					if (Gambleamount >= lowbet) {
						Random r = new Random();

						double linchange = getConfig().getDouble(linpath);
						double expchange = getConfig().getDouble(exppath);

						// With bet 100, lin 0, exp 1 and random 0.3, the return is 60, so
						// winamount is -40. Setting lin to 100 halves the factor and caps the
						// return at the stake.
						double returnwinning = Math.pow(Gambleamount
								/ (Gambleamount + linchange), expchange)
								* Gambleamount * 2 * r.nextDouble();

						// now deterime win/loss
						double winamount = returnwinning - Gambleamount;
						// take full amount gambled
						EconomyResponse gamblewithdrawl = economy
								.withdrawPlayer(target, Gambleamount);
						// Stops before the deposit, so nothing is paid out unless the stake was
						// taken.
						if (!gamblewithdrawl.transactionSuccess()) {
							return false;
						}
						EconomyResponse gamblewinning = economy.depositPlayer(
								target, returnwinning);
						sender.sendMessage(ChatColor.GREEN
								+ "[Gamble]"
								+ ChatColor.RED
								+ " you are gambling $"
								+ ChatColor.GREEN
								+ Gambleamount);
						sender.sendMessage(ChatColor.GREEN + "[Gamble]"
								+ ChatColor.RED + " you have $"
								+ ChatColor.GREEN + df.format(balance));
						// This is the balance after the withdrawal but before the deposit.
						sender.sendMessage(ChatColor.GREEN + "[Gamble]"
								+ ChatColor.RED + " new balance = $"
								+ ChatColor.GREEN
								+ df.format(gamblewithdrawl.balance));
						sender.sendMessage(ChatColor.GREEN + "[Gamble]"
								+ ChatColor.RED + " you won/lost $"
								+ ChatColor.GREEN + df.format(winamount)
								+ ChatColor.RED + "...");
						sender.sendMessage(ChatColor.GREEN + "[Gamble]"
								+ ChatColor.RED + " you now have $"
								+ ChatColor.GREEN
								+ df.format(gamblewinning.balance));
						return true;

					}

				} else {
					sender.sendMessage(ChatColor.RED
							+ "/gamble <amount>"
							+ ChatColor.BLACK
							+ "Make sure <amount> is greater than or equal to your bank balance, and make sure is is greater trhan or equal to");
				}

			}
		}
		// Any other command name or argument count also ends here.
		return false;
	}
}
