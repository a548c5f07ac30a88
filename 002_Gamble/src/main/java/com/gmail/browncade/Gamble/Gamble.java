package com.gmail.browncade.Gamble;

import java.text.DecimalFormat;
import java.util.Random;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class Gamble extends JavaPlugin implements Listener {

    public static Economy economy = null;
    
    String linpath = "Math.LinearChange";
    String exppath = "Math.ExpChange";
    String taxpath = "Math.tax";
    String lowbetpath = "Defaults.Lowbet";
    
    // Called when the plugin is enabled; writes the config defaults
    public void LoadConfig(){
    	
    	getConfig().addDefault(linpath, 0);
    	getConfig().addDefault(exppath, 1);
    	getConfig().addDefault(lowbetpath, 10);
    	getConfig().addDefault(taxpath, 0.1);
    	getConfig().options().copyDefaults(true);
    	
    	saveConfig();
    }
    
    private Boolean setupEconomy() {
    	
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }
        if (economy != null){
        	return true;
        } else  {
        	return false;
        }
    }

    @EventHandler
    public void onEnable(){
    	
    	setupEconomy();
		LoadConfig();
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
    	
    }
		@EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent e){
    	if(e.getPlayer().getName().equalsIgnoreCase("sample_author")){
    	    Bukkit.broadcastMessage(ChatColor.DARK_BLUE + " > " + ChatColor.YELLOW + ChatColor.BOLD + "The writer of " + ChatColor.RED + ChatColor.BOLD + "Gamble" + ", " + ChatColor.GOLD +ChatColor.BOLD + ChatColor.UNDERLINE + "Sample_author"+ ChatColor.GRAY +", " + ChatColor.BLUE + ChatColor.BOLD + "Has just joined!");
    	}
    }
    
@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	
    	   
        if (cmd.getName().equalsIgnoreCase("gamble")) {
        	
    		String title = ChatColor.DARK_BLUE + " > " + ChatColor.GRAY + ChatColor.BOLD + "[" + ChatColor.AQUA + ChatColor.BOLD + "More" + ChatColor.RED + ChatColor.BOLD + "Gamble" + ChatColor.GRAY + ChatColor.BOLD + "] ";
        	
        	if (args.length == 1){
        		
        		//Creates a new variable for game amount
        		double Gambleamount;
        		try {
        			Gambleamount = Double.parseDouble(args[0]);
        		} catch (NumberFormatException e) {
        			//Not a number: NaN fails the balance test and gets the usage message
        			Gambleamount = Double.NaN;
        		}
    			
				//Only players can gamble
				if (!(sender instanceof Player)) {
					return false;
				}
				//Gets player name of sender
				String target = ((Player)sender).getName();
			
				//Creates a variable for the player balance
				double balance = economy.getBalance(target);
				
				//Creates a new variable for formatted double
				DecimalFormat df = new DecimalFormat( "##########.##" );
				
				//Creates a variable for low bet
				double lowbet = getConfig().getDouble(lowbetpath);
				
				//Creates double for tax
				Double tax = getConfig().getDouble(taxpath);
				
				//Test if balance is greater than or equal to gamble amount.
				if(balance >= Gambleamount){
					//Test if gamble amount is greater than or equal to the low bet
					if(Gambleamount >= lowbet){
						
		
		        		Random r = new Random();
				        
				        //Creates new variable that allows changes to cost
				    	double linchange = getConfig().getDouble(linpath);
				    	
				    	//Creates a new variable that allows changes to price change
				    	double expchange = getConfig().getDouble(exppath);
				    	
				    	//Creates a new variable for the price they get back with added random
				    	double returnwinning = ( (1 - tax) * ((Math.pow( Gambleamount / (Gambleamount + linchange), expchange) * Gambleamount * 2) * r.nextDouble()));
				    	
				    	//Creates new variable for the win or the loss amount
						double winamount = returnwinning - Gambleamount;
				    	
				    	//Removes the bet from the player
	        			economy.withdrawPlayer(target, Gambleamount);
	        			
	        			//Gives the player their return
	        			EconomyResponse gamblewinning = economy.depositPlayer(target, returnwinning);
	        				
	        			//Message for player with the win or loss amount
	        			sender.sendMessage(title + ChatColor.RED + " you won/lost $" + ChatColor.GREEN + df.format(winamount) + ChatColor.RED + "...");
	        					
	        			//Message for player with the new balance
	        			sender.sendMessage(title + ChatColor.RED + " you now have $" + ChatColor.GREEN + df.format(gamblewinning.balance));
	        			return true;
						}
					
					else {
					
						//Message to send user when they gamble lower than the allowed amount
				        sender.sendMessage(title + ChatColor.RED + ChatColor.BOLD + "/gamble <amount> " + ChatColor.YELLOW + ChatColor.BOLD + "Make sure <amount> is greater than or equal to your bank balance, and make sure is is greater than or equal to " + getConfig().getDouble(lowbetpath));
					}
	        		
				}
					else {
						//Message to send user when they gamble more than their balance
				        sender.sendMessage(title + ChatColor.RED + ChatColor.BOLD + "/gamble <amount> " + ChatColor.YELLOW + ChatColor.BOLD + "Make sure <amount> is greater than or equal to your bank balance, and make sure is is greater than or equal to " + getConfig().getDouble(lowbetpath));
					}
        		
        	
        	
        	}
        	else {
        		//Message to user when they did not give exactly one argument
		        sender.sendMessage(title + ChatColor.RED + ChatColor.BOLD + "/gamble <amount> " + ChatColor.YELLOW + ChatColor.BOLD + "Make sure <amount> is greater than or equal to your bank balance, and make sure is is greater than or equal to " + getConfig().getDouble(lowbetpath));
        	}
        }
        
		return false;
    }
    }
