/*
 * A Bukkit plugin that gives players class-based effects stored in its config. On enable it first
 * writes default class settings and an example user, then looks up a Vault economy provider, then
 * registers itself for events. On join, a player whose class is light has their maximum health
 * raised. When a player hits a living entity, a dark-class attacker takes extra health from the
 * victim and a mercenary-class attacker is paid through the shared static economy field.
 */
package com.gmail.browncade.cce;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class CCE extends JavaPlugin implements Listener {
	
	/**
	 * Stays null when no Economy provider is registered with the services manager.
	 */
	public static Economy economy = null;
	
	public void onEnable(){
		LoadConfig();
		setupEconomy();
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}
	
	private Boolean setupEconomy(){
		
		RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(
	            Economy.class);
	        if (economyProvider != null) {
	            economy = economyProvider.getProvider();
	        }

	        return (economy != null);
		
	}
	
	/**
	 * The class keys hold the boost amounts; per-player entries sit under users.<name>.
	 */
	public void LoadConfig(){
	
		getConfig().addDefault("classes.light.starthboost", 1);
		getConfig().addDefault("classes.dark.startdboost", 0.5);
		getConfig().addDefault("classes.mercenary.startcphboost", 2);
		getConfig().addDefault("classes.mercenary.startcpkboost", 70);
		
		getConfig().addDefault("users.ExamplePlayer.class", "light");
		getConfig().addDefault("users.ExamplePlayer.swords", 10);
		getConfig().addDefault("users.ExamplePlayer.bows", 10);
		getConfig().addDefault("users.ExamplePlayer.axes", 10);
		getConfig().addDefault("users.ExamplePlayer.agility", 10);

		// Only keys missing from the loaded config are filled in, so saving keeps values already
		// on disk.
		getConfig().options().copyDefaults(true);
		this.saveConfig();
		
	}
	@EventHandler
	public void onJoin(PlayerJoinEvent event){
		Player realplayer = event.getPlayer();	
		
			// With the default of 1, a light player's maximum health becomes 41.0.
			Double hboost = this.getConfig().getDouble("classes.light.starthboost");
			// getString returns null for a player with no users entry, so unlisted players are
			// left unchanged.
			if (this.getConfig().getString("users." + realplayer.getName() + ".class") != null){
				
				String classtype = this.getConfig().getString("users." + realplayer.getName() + ".class");
					if (classtype.equalsIgnoreCase("light")){	
						realplayer.setMaxHealth(40.0 + hboost);
						}
					
			}
		
	}
	
	/**
	 * Cancelled hits are skipped, so no class effect applies to them.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onDamage(EntityDamageByEntityEvent event) {
		Entity edamaged = event.getEntity();
		Entity edamager = event.getDamager();
		
		// Projectiles, paintings and similar entities are not living
		if (!(edamaged instanceof LivingEntity) || !(edamager instanceof LivingEntity)){
			return;
		}
		
		LivingEntity ledamaged = (LivingEntity)edamaged;
		LivingEntity ledamager = (LivingEntity)edamager;
		
		if (ledamager instanceof Player){
		
			Player attacker = (Player)ledamager;
			String pname = attacker.getName();
		
			if (this.getConfig().contains("users." + pname + ".class") ){
				String classtype = this.getConfig().getString("users." + pname + ".class");
					if (classtype.equalsIgnoreCase("dark")){
						// Dark class deals extra damage to the victim
						Double dboost = this.getConfig().getDouble("classes." + classtype + ".startdboost");
						// For example, health 3.0 minus the default 0.5 gives 2.5, while 0.3 gives
						// -0.2 and is set to 0, since setHealth needs a non-negative value.
						Double healthafter = ledamaged.getHealth() - dboost;
						if (healthafter > 0){
							ledamaged.setHealth(healthafter);
						}
						if (healthafter <= 0){
							ledamaged.setHealth(0);
						}
						
					}
				
					// Each hit pays startcphboost (default 2); startcpkboost is not read here.
					if (classtype.equalsIgnoreCase("mercenary")){
						Double configcost = this.getConfig().getDouble("classes." + classtype + ".startcphboost");
						
						economy.depositPlayer(attacker, configcost);
						
					}
					
      
			}
			
		}
	}
	

	
	
}
