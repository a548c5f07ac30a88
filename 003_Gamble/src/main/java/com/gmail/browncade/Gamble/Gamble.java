/*
 * Runs a Bukkit plugin whose /gamble command takes a whole-dollar stake from a player's economy
 * balance and pays back a random amount. onEnable looks up the Vault economy service and stores it
 * in a static field, and onCommand reads that field for every balance, withdrawal and deposit. The
 * command handler depends on that lookup having run first.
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
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class Gamble extends JavaPlugin {
    /**
     * Shared by all commands, and stays null if no economy provider is registered.
     */
    public static Economy economy = null;

    /**
     * Returns true only when a provider was found and supplied a non-null economy.
     */
    private Boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if ( economyProvider != null ) {
            economy = economyProvider.getProvider();
        }

        if ( economy != null ) {
            return true;
        }
        return false;
    }

    @EventHandler
    public void onEnable() {
        setupEconomy();
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Returning false for any other command name tells Bukkit the command was not handled.
        if (cmd.getName().equalsIgnoreCase("gamble")) {
            // Only a player with a whole amount plays; anything else does nothing.
            if (args.length == 1 && sender instanceof Player) {
                int Gambleamount;
                try {
                    Gambleamount = Integer.parseInt(args[0]);
                } catch (NumberFormatException e) {
                    // Non-numeric input such as "abc" ends the command with no message.
                    return true;
                }
                sender.sendMessage(ChatColor.GREEN + "[Gamble]" + ChatColor.RED + " you are gambling $" + ChatColor.GREEN + Gambleamount);
                Player player = (Player) sender;
                String target = player.getName();
                double balance = economy.getBalance(target);
                // Prints at most two decimals and drops trailing zeros, so 12.5 shows as "12.5"
                // and 3.456 as "3.46".
                DecimalFormat df = new DecimalFormat("##########.##");
                sender.sendMessage(ChatColor.GREEN + "[Gamble]" + ChatColor.RED + " you have $" + ChatColor.GREEN + df.format(balance));
                // Negative stakes or stakes above the balance stop here, after the two status
                // messages.
                if (Gambleamount >= 0 && balance >= Gambleamount) {
                    EconomyResponse gamblewithdrawl = economy.withdrawPlayer(target, Gambleamount);
                    sender.sendMessage(ChatColor.GREEN + "[Gamble]" + ChatColor.RED + " new balance = $" + ChatColor.GREEN + df.format(gamblewithdrawl.balance));
                    Random r = new Random();
                    // Pays back between 0 and twice the stake
                    double returnwinning = Gambleamount * (2.0 * r.nextDouble());
                    // Example: stake 100 with nextDouble 0.3 returns 60, so the player loses 40.
                    double winamount = returnwinning - Gambleamount;
                    sender.sendMessage(ChatColor.GREEN + "[Gamble]" + ChatColor.RED + " you won/lost $" + ChatColor.GREEN + df.format(winamount) + ChatColor.RED + "...");
                    // The stake was withdrawn first, so the net balance change equals winamount.
                    EconomyResponse gamblewinning = economy.depositPlayer(target, returnwinning);
                    sender.sendMessage(ChatColor.GREEN + "[Gamble]" + ChatColor.RED + " you now have $" + ChatColor.GREEN + df.format(gamblewinning.balance));
                }
            }
            return true;
        }
        return false;
    }

    @EventHandler
    public void normalLogin(PlayerLoginEvent event) {

    }

    public void onDisable() {

    }
}
