// Stands in for org.bukkit.Server and a Minecraft server: loads plug-ins into one flat world, played from a typed console (main).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final World world = new World();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Economy economy = new Economy();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private List<String> said = new ArrayList<>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print(message);
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};

	// The economy is served before any plug-in is enabled.
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		// Each new Server replaces the static one, whereas Bukkit's own setServer refuses to be
		// called twice.
		Bukkit.server = this;
		servicesManager.register(Economy.class, economy);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
		for (String file : args) {
			server.load(new File(file));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.execute(line);
		}
		for (JavaPlugin plugin : server.plugins) {
			plugin.onDisable();
		}
	}

	// Loads and enables the plug-in in a jar or classes folder, as its plugin.yml describes it.
	public void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor()
				.newInstance();
		plugin.init(name, this, new File(folder, "plugins/" + name));
		if (description.get("commands") instanceof Map<?, ?> declared) {
			for (Object command : declared.keySet()) {
				commands.put(command.toString(), plugin);
			}
		}
		plugins.add(plugin);
		plugin.onEnable();
		print("Enabled " + name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public List<World> getWorlds() {
		return List.of(world);
	}

	/**
	 * Any name gets a Player here, made on first request and then kept. Bukkit returns null when
	 * no online player matches.
	 */
	public Player getPlayer(String name) {
		return players.computeIfAbsent(name, n -> new Player(this, n));
	}

	/**
	 * Here the message is only printed with a [broadcast] prefix. Bukkit sends it to each online
	 * player and returns how many got it.
	 */
	public void broadcastMessage(String message) {
		print("[broadcast] " + message);
	}

	public void print(String line) {
		said.add(line);
		out.println(line);
	}

	// Runs one console line and returns the lines it printed.
	public List<String> execute(String line) {
		said = new ArrayList<>();
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "join" -> join(getPlayer(words[1]), words.length > 4 ? location(words, 2) : new Location(world, 0.5, 64, 0.5));
			case "perm" -> getPlayer(words[1]).addPermission(words[2]);
			case "money" -> {
				if (words.length > 2) {
					economy.withdrawPlayer(words[1], economy.getBalance(words[1]));
					economy.depositPlayer(words[1], Double.parseDouble(words[2]));
				}
				print(words[1] + " has " + economy.getBalance(words[1]));
			}
			case "hit" -> hit(getPlayer(words[1]), getPlayer(words[2]), Double.parseDouble(words[3]));
			case "health" -> {
				Player player = getPlayer(words[1]);
				print(player.getName() + " health " + player.getHealth() + " of " + player.getMaxHealth());
			}
			case "land" -> land();
			case "block" -> block(location(words, 1).getBlock());
			case "" -> {
			}
			default -> {
				if (words.length > 1 && words[1].startsWith("/")) {
					dispatchCommand(words[0].equals("console") ? console : getPlayer(words[0]),
							line.substring(line.indexOf('/') + 1));
				} else {
					print("Unknown command");
				}
			}
			}
		} catch (RuntimeException e) {
			print("Error: " + e);
		}
		return said;
	}

	// Hands the command to the plug-in that declares it; an exception it throws only tells the sender.
	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		String name = words[0].toLowerCase();
		JavaPlugin plugin = commands.get(name);
		if (plugin == null) {
			sender.sendMessage("Unknown command");
			return;
		}
		try {
			// The boolean onCommand returns is ignored here. Bukkit sends the sender the command's
			// plugin.yml usage when it is false and a usage is declared.
			plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
		}
	}

	private Location location(String[] words, int from) {
		return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]),
				Double.parseDouble(words[from + 2]));
	}

	private void join(Player player, Location location) {
		player.teleport(location);
		player.setMaxHealth(20);
		player.setHealth(20);
		PlayerJoinEvent event = new PlayerJoinEvent(player, player.getName() + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) {
			broadcastMessage(event.getJoinMessage());
		}
	}

	private void hit(Player attacker, Player victim, double damage) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(attacker, victim, damage);
		pluginManager.callEvent(event);
		victim.setHealth(Math.max(0, victim.getHealth() - event.getDamage()));
		print(victim.getName() + " took " + event.getDamage() + " damage, health " + victim.getHealth());
	}

	// Each fireball falls to the first solid block and explodes in the air block above it; the blocks
	// left in the explosion's list become air.
	private void land() {
		for (Entity entity : new ArrayList<>(world.getEntities())) {
			Fireball fireball = (Fireball) entity;
			Location at = fireball.getLocation();
			at.setY(Math.floor(at.getY()));
			while (at.getBlock().getType() == Material.AIR) {
				at.setY(at.getY() - 1);
			}
			at.setY(at.getY() + 1);
			float radius = fireball.getYield() / 7;
			List<Block> blocks = new ArrayList<>();
			int x = (int) Math.floor(at.getX()), y = (int) at.getY(), z = (int) Math.floor(at.getZ());
			for (int dx = (int) -radius; dx <= radius; dx++) {
				for (int dy = (int) -radius; dy <= radius; dy++) {
					for (int dz = (int) -radius; dz <= radius; dz++) {
						if (dx * dx + dy * dy + dz * dz <= radius * radius) {
							Block block = world.getBlockAt(x + dx, y + dy, z + dz);
							if (block.getType() != Material.AIR) {
								blocks.add(block);
							}
						}
					}
				}
			}
			pluginManager.callEvent(new EntityExplodeEvent(fireball, at, blocks));
			for (Block block : blocks) {
				block.setType(Material.AIR);
			}
			world.getEntities().remove(fireball);
		}
	}

	private void block(Block block) {
		StringBuilder text = new StringBuilder(block.getType().name());
		if (block.getState() instanceof Chest chest) {
			for (ItemStack item : chest.getInventory().getContents()) {
				text.append(", ").append(item.getAmount()).append(' ').append(item.getType())
						.append(" (durability ").append(item.getDurability()).append(')');
			}
		}
		print(text.toString());
	}
}
