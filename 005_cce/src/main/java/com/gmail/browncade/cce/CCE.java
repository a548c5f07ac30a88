/*
 * Bukkit plugin that registers itself as the listener for combat, explosion and join events, and
 * handles the meteor command. The command spawns a high-yield fireball above a chosen or random
 * spot. When a fireball with yield above 10 explodes, the explosion handler reshapes the ground
 * below it into an ore-strewn bowl, keeps those blocks out of the blast, and places a loot chest
 * on a diamond block. Damage events apply permission-based chance modifiers, and join events pick
 * a ranked join message.
 */
package com.gmail.browncade.cce;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class CCE extends JavaPlugin implements Listener
{
	
	public void onEnable()
	{
		// Without this registration none of the event handlers below fire; the same object serves
		// as both plugin and listener.
		Bukkit.getPluginManager().registerEvents(this, this);
	}
	
	/**
	 * HIGHEST priority runs after lower-priority handlers, so these multipliers act on the damage
	 * they leave. When a player hits a player, both checks can pass: 10 damage becomes 15, then
	 * 9.9.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onDamage(EntityDamageByEntityEvent e)
	{
		if (e.getDamager() instanceof Player) 
		{
			Player attacker = (Player)e.getDamager();
			
			if(attacker.hasPermission("moreperks.luckyattack"))
			{
				Random r = new Random();
				Double d = r.nextDouble();
				
				// nextDouble is uniform in [0,1), so this passes about 20% of the time; the defend
				// check below has the same odds.
				if(d >= 0.80)
				{
					e.setDamage(e.getDamage() * 1.5);
				}
			}
		}
		if (e.getEntity() instanceof Player) 
		{
			Player defender = (Player)e.getEntity();
			
			if(defender.hasPermission("moreperks.luckydefend"))
			{
				Random r = new Random();
				Double d = r.nextDouble();
				
				if(d >= 0.80)
				{
					e.setDamage(e.getDamage() * 0.66);
				}
			}
		}
	}
	
	
	/**
	 * Only fireballs with yield above 10 are handled, which the 70 set by spawnMeteor meets;
	 * ordinary fireballs explode unchanged.
	 */
	@EventHandler (ignoreCancelled = true)
	public void crash(EntityExplodeEvent e)
	{
		if(e.getEntity() instanceof Fireball)
		{
			Fireball fb = (Fireball)e.getEntity();
			
			if(fb.getYield() > 10F)
			{
			
			
				Random r = new Random();
				
				Location loc = e.getLocation();
				
				
				List<Block> blocks = e.blockList();
				
				int radius = 11;
				int slop = 1;
				
				
				// x and z run from -14 to 11, and y from -14 to 0, relative to the impact point.
				for(int x = (-radius-3); x <= radius; x++)
				{
					for(int z = (-radius-3); z <= radius; z++)
					{
						for(int y =(-radius-3); y <= 0; y++)
						{

							// Only blocks below the impact lying outside the crater sphere are reshaped
							if((-y) >= (Math.sqrt((-(x*x)-(z*z))+(radius*radius))+slop))
							{
								
								// Math.sqrt of a negative gives NaN, so columns with x²+z² above
								// 121 never pass the test above. Traced: at x=z=0 the bound is
								// 11+1=12, so only y from -12 to -14 qualify; at x=11, z=0 it is
								// 1, so y from -1 down qualify, forming a bowl shell.
								Location current = new Location(loc.getWorld(), loc.getX()+x, loc.getY()+y, loc.getZ()+z);
								
								// Taking the block out of the explosion's list stops the blast
								// from destroying it, so the type set below remains.
								blocks.remove(current.getBlock());
								
								
								// One draw picks the type: 40% obsidian, 20% air, 25% iron ore, 4%
								// diamond ore, 7.5% glowstone; seeds from 0.075 up to below 0.11
								// match no branch and keep the block as it was.
								Double seed = r.nextDouble();
								if(seed >= 0.6)
									current.getBlock().setType(Material.OBSIDIAN);
								
								if((seed < 0.6) && (seed >= 0.4))
									current.getBlock().setType(Material.AIR);
								
								if((seed < 0.40) && (seed >= 0.15))
									current.getBlock().setType(Material.IRON_ORE);
								
								if((seed < 0.15) && (seed >= 0.11))
									current.getBlock().setType(Material.DIAMOND_ORE);
								
								if((seed < 0.075))
									current.getBlock().setType(Material.GLOWSTONE);
								
							}
			
						}
					}
				}
				
				// The casts to int truncate toward zero, so an X of -3.7 prints as -3.
				Bukkit.broadcastMessage(ChatColor.DARK_BLUE+" > "+ChatColor.GRAY+ChatColor.BOLD+"["+
						ChatColor.AQUA+ChatColor.BOLD+"More"+ChatColor.RED+ChatColor.BOLD+"Meteors"+ChatColor.GRAY+ChatColor.BOLD+"]"+
						ChatColor.YELLOW+ChatColor.BOLD+" A meteor has landed, and mysterious chest appears at (x, y, z): "+ChatColor.BLUE+ChatColor.BOLD+
						(int)loc.getX()+", "+(int)loc.getY()+", "+(int)loc.getZ());
			
				// This moves the event's own location: with radius 11 the chest goes 8 blocks
				// below the impact, and is removed from the blast list so the explosion does not
				// break it.
				loc.setY(loc.getY() + 3 - radius);
			
				blocks.remove(loc.getBlock());
			
				loc.getBlock().setType(Material.CHEST);
			
				// The cast relies on setType having just made the block a chest, so its state is a
				// Chest.
				Chest c = (Chest) loc.getBlock().getState();
			
				ArrayList<ItemStack> rewards = new ArrayList<ItemStack>();
			
				rewards.add(new ItemStack(Material.DIAMOND_BLOCK, 6));
			
				ItemStack cegg = new ItemStack(Material.MONSTER_EGG, 1);
				cegg.setDurability((short) 50);
			
				rewards.add(cegg);
			
				rewards.add(new ItemStack(Material.MOB_SPAWNER,  1));
			
				c.getInventory().addItem(rewards.get(0));
				c.getInventory().addItem(rewards.get(1));
				c.getInventory().addItem(rewards.get(2));
			
				// The block just under the chest becomes a diamond block, again removed from the
				// blast list first.
				loc.setY(loc.getY() - 1);
			
				blocks.remove(loc.getBlock());
			
				loc.getBlock().setType(Material.DIAMOND_BLOCK);
			
			}
		}
	}
	
	/**
	 * Mutates the passed Location in place: Y becomes 100 with pitch 90 and a random yaw, and the
	 * chunk is force-loaded before the spawn. With ishere false, x and z are each (d+0.2)*2000 for
	 * d in [0,1), so from 400 up to below 2400, keeping the caller's world.
	 */
	public void spawnMeteor(Location loc, Boolean ishere)
	{
		if(ishere)
		{
			Random r = new Random();
			
			loc.setPitch(90F);
			loc.setYaw(r.nextFloat() * 360F);
			loc.setY(100);
			loc.getChunk().load(true);
			Fireball fb = loc.getWorld().spawn(loc, Fireball.class);
			
			
			Bukkit.broadcastMessage("Fireball at: " + loc.getX() + ", " + loc.getZ() + "   Chunk loaded: " + loc.getChunk().isLoaded());
			// A yield of 70 exceeds the threshold of 10 in the explosion handler, so this fireball
			// triggers the crater and chest.
			fb.setYield(70F);
			fb.setIsIncendiary(false);
		}
		else
		{
			Random r = new Random();
			Double x = (r.nextDouble() + 0.2) * 2000;
			Double z = (r.nextDouble() + 0.2) * 2000;
			
			loc.setX(x);
			loc.setZ(z);
			loc.setPitch(90F);
			loc.setYaw(r.nextFloat() * 360F);
			loc.setY(100);
			loc.getChunk().load(true);
			Fireball fb = loc.getWorld().spawn(loc, Fireball.class);
			
			
			Bukkit.broadcastMessage("Fireball at: " + loc.getX() + ", " + loc.getZ() + "   Chunk loaded: " + loc.getChunk().isLoaded());
			fb.setYield(70F);
			fb.setIsIncendiary(false);
		}
	}
	
	/**
	 * Returns true only when a player holding the permission runs meteor; any other case returns
	 * false, which makes Bukkit show the command's usage.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if(cmd.getName().equalsIgnoreCase("meteor"))
		{
			if(sender.hasPermission("moremeteors.meteor"))
			{
				if(sender instanceof Player)
				{
					// Any first argument other than here, or no argument at all, picks a random
					// landing spot.
					if((args.length >= 1) && (args[0].equalsIgnoreCase("here")))
						spawnMeteor(((Player) sender).getLocation(), true);
					else
						spawnMeteor(((Player) sender).getLocation(), false);
					return true;
				}
			}
		}
		
		return false;
	}
	
	@EventHandler ( priority = EventPriority.HIGHEST )
	public void onJoin(PlayerJoinEvent e) throws InterruptedException
	{
		// Permissions are checked from the highest rank down, and the first match sets the
		// message, so a player holding several ranks gets only the top one.
		if ( e.getPlayer().hasPermission("moreads.tzar")) {
			e.setJoinMessage(" "+ChatColor.DARK_BLUE+ChatColor.BOLD+ "> "+ChatColor.GRAY+ChatColor.BOLD+"["
		+ChatColor.GOLD+ChatColor.BOLD+ChatColor.MAGIC+";"+ChatColor.LIGHT_PURPLE+ChatColor.BOLD+"T"+
		ChatColor.YELLOW+ChatColor.BOLD+"z"+ChatColor.GREEN+ChatColor.BOLD+"a"+ChatColor.AQUA+ChatColor.BOLD+"r"+
		ChatColor.GOLD+ChatColor.BOLD+ChatColor.MAGIC+";"+ChatColor.GRAY+ChatColor.BOLD+"]"+ChatColor.BLUE+ChatColor.BOLD+ChatColor.ITALIC+" " +e.getPlayer().getName()+ChatColor.GRAY+ChatColor.BOLD+" has just joined!");}
		
		else if ( e.getPlayer().hasPermission("moreads.king")) {
			e.setJoinMessage(" "+ChatColor.DARK_BLUE+ChatColor.BOLD+ "> "+ChatColor.GRAY+ChatColor.BOLD+"["
					+ChatColor.GOLD+ChatColor.BOLD+"King"+ChatColor.GRAY+ChatColor.BOLD+"]"+ChatColor.BLUE+ChatColor.BOLD+ChatColor.ITALIC+" " +e.getPlayer().getName()+ChatColor.GRAY+ChatColor.BOLD+" has just joined!");}
		
		else if ( e.getPlayer().hasPermission("moreads.lord")){
			e.setJoinMessage(" "+ChatColor.DARK_BLUE+ChatColor.BOLD+ "> "+ChatColor.GRAY+ChatColor.BOLD+"["
					+ChatColor.LIGHT_PURPLE+ChatColor.BOLD+"Lord"+ChatColor.GRAY+ChatColor.BOLD+"]"+ChatColor.BLUE+ChatColor.BOLD+ChatColor.ITALIC+" " +e.getPlayer().getName()+ChatColor.GRAY+ChatColor.BOLD+" has just joined!");}
		
		else if ( e.getPlayer().hasPermission("moreads.duke")){
			e.setJoinMessage(" "+ChatColor.DARK_BLUE+ChatColor.BOLD+ "> "+ChatColor.GRAY+ChatColor.BOLD+"["
					+ChatColor.YELLOW+ChatColor.BOLD+"Duke"+ChatColor.GRAY+ChatColor.BOLD+"]"+ChatColor.BLUE+ChatColor.BOLD+ChatColor.ITALIC+" " +e.getPlayer().getName()+ChatColor.GRAY+ChatColor.BOLD+" has just joined!");}
		
		else if ( e.getPlayer().hasPermission("moreads.vidame")){
			e.setJoinMessage(" "+ChatColor.DARK_BLUE+ChatColor.BOLD+ "> "+ChatColor.GRAY+ChatColor.BOLD+"["
					+ChatColor.AQUA+ChatColor.BOLD+"Vidame"+ChatColor.GRAY+ChatColor.BOLD+"]"+ChatColor.BLUE+ChatColor.BOLD+ChatColor.ITALIC+" " +e.getPlayer().getName()+ChatColor.GRAY+ChatColor.BOLD+" has just joined!");}
		
		else if ( e.getPlayer().hasPermission("moreads.donorplus")){
			e.setJoinMessage(" "+ChatColor.DARK_BLUE+ChatColor.BOLD+ "> "+ChatColor.GRAY+ChatColor.BOLD+"["
					+ChatColor.GREEN+ChatColor.BOLD+"Donor +"+ChatColor.GRAY+ChatColor.BOLD+"]"+ChatColor.BLUE+ChatColor.BOLD+ChatColor.ITALIC+" " +e.getPlayer().getName()+ChatColor.GRAY+ChatColor.BOLD+" has just joined!");}
		
		else if ( e.getPlayer().hasPermission("moreads.donor")){
			e.setJoinMessage(" "+ChatColor.DARK_BLUE+ChatColor.BOLD+ "> "+ChatColor.GRAY+ChatColor.BOLD+"["
					+ChatColor.GREEN+ChatColor.BOLD+"Donor"+ChatColor.GRAY+ChatColor.BOLD+"]"+ChatColor.BLUE+ChatColor.BOLD+ChatColor.ITALIC+" " +e.getPlayer().getName()+ChatColor.GRAY+ChatColor.BOLD+" has just joined!");}
		
		else{
			// Players with none of the rank permissions get a private hint and a plain join
			// message instead.
			e.getPlayer().sendMessage("Go to server.example/shop to see donation ranks! Donor is just  $1!");

		e.setJoinMessage(ChatColor.GRAY+"["+ChatColor.DARK_AQUA+e.getPlayer().getName()+ChatColor.GRAY+"]"+ChatColor.RED+ChatColor.DARK_GRAY+" Has just joined");
		}
	}
}
