/*
 * Stand-in for the host, a Bukkit server, which can't be had here: it loads one plug-in from its
 * plugin.yml, has one player, and reads typed lines that act as that player or as the console.
 */
package com.qualalor.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server
{
	private final PluginManager pluginManager = new PluginManager();
	private final JavaPlugin plugin;
	private final StandInPlayer player = new StandInPlayer();
	
	/** Loads the plug-in whose plugin.yml the loader holds, with its data folder in the given folder, and enables it. */
	public StandInServer(ClassLoader loader, File folder) throws ReflectiveOperationException
	{
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		this.plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		this.plugin.init(this, description, new File(folder, description.getName()));
		this.plugin.onEnable();
	}
	
	public static void main(String[] args) throws Exception
	{
		URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader());
		StandInServer server = new StandInServer(loader, new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		
		for(String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
		{
			try
			{
				server.handle(line);
			}
			catch(RuntimeException e)
			{
				System.out.println(e);
			}
		}
		server.stop();
	}
	
	@Override
	public PluginManager getPluginManager()
	{
		return this.pluginManager;
	}
	
	/** Acts on one typed line other than stop. */
	public void handle(String line)
	{
		String[] words = line.trim().split(" ");
		
		switch(words[0])
		{
			case "op":
			case "deop":
				this.player.op = words[0].equals("op");
				break;
			case "perm":
				this.player.permissions.add(words[1]);
				break;
			case "unperm":
				this.player.permissions.remove(words[1]);
				break;
			case "rightclick":
			case "leftclick":
				this.player.hand = item(words[1]);
				PlayerInteractEvent click = new PlayerInteractEvent(this.player, words[0].equals("rightclick") ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR);
				this.pluginManager.callEvent(click);
				System.out.println(line.trim() + ": " + (click.isCancelled() ? "cancelled" : "allowed"));
				break;
			case "craft":
				CraftItemEvent craft = new CraftItemEvent(this.player, item(words[1]));
				this.pluginManager.callEvent(craft);
				System.out.println(line.trim() + ": " + (craft.isCancelled() ? "cancelled" : "allowed"));
				break;
			default:
				boolean byPlayer = words[0].startsWith("/");
				String label = byPlayer ? words[0].substring(1) : words[0];
				PluginCommand command = this.plugin.getCommand(label.toLowerCase());
				
				if(command == null)
				{
					System.out.println("Unknown command: " + label);
					break;
				}
				command.execute(byPlayer ? this.player : new Console(), label, Arrays.copyOfRange(words, 1, words.length));
		}
	}
	
	public void stop()
	{
		this.plugin.onDisable();
	}
	
	/** A material name or numeric id, optionally followed by ":data". */
	private static ItemStack item(String text)
	{
		String[] parts = text.split(":");
		Material material = parts[0].matches("[0-9]+") ? Material.getMaterial(Integer.parseInt(parts[0])) : Material.getMaterial(parts[0].toUpperCase());
		
		if(material == null)
		{
			throw new IllegalArgumentException("Unknown item: " + text);
		}
		return new ItemStack(material, (parts.length > 1) ? Short.parseShort(parts[1]) : 0);
	}
	
	/** The one player: not op, no permissions, holding AIR at first. */
	private static class StandInPlayer implements Player
	{
		private boolean op;
		private final Set<String> permissions = new HashSet<>();
		private ItemStack hand = new ItemStack(Material.AIR, (short) 0);
		
		@Override
		public void sendMessage(String message)
		{
			// Printed to standard output with a "[Player] " prefix, which the expected texts rely
			// on, unlike Bukkit, which delivers the message to the player's chat.
			System.out.println("[Player] " + message);
		}
		
		@Override
		public boolean hasPermission(String permission)
		{
			// Only permissions added by perm count, so being op grants nothing here, unlike
			// Bukkit, where an op holds any permission whose default is op, the default for
			// undeclared ones.
			return this.permissions.contains(permission);
		}
		
		@Override
		public boolean isOp()
		{
			return this.op;
		}
		
		@Override
		public ItemStack getItemInHand()
		{
			return this.hand;
		}
	}
	
	/** The console holds every permission. */
	private static class Console implements CommandSender
	{
		@Override
		public void sendMessage(String message)
		{
			System.out.println(message);
		}
		
		@Override
		public boolean hasPermission(String permission)
		{
			return true;
		}
		
		@Override
		public boolean isOp()
		{
			return true;
		}
	}
}
