/*
 * Stops players from right-click use and from crafting items named under disabled.items in the
 * plugin config, and registers the executor that edits that list. Both event handlers call
 * canUseThisItem, which first lets players with the immunity permission through, and operators
 * when disabled.ignore.ops is set. It then compares the item against each entry, read as a
 * material name or numeric id with an optional ":data" durability. disableitCommand changes the
 * same config in memory, and onDisable writes it to disk.
 */
package com.qualalor.disableit;

import com.google.common.base.Joiner;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class DisableIt extends JavaPlugin implements Listener
{
	private PluginDescriptionFile info;
	
	public void onEnable()
	{
		this.info = this.getDescription();
		
		System.out.println("[" + this.getName() + "][" + this.info.getVersion() + "] by " + Joiner.on(", ").join(this.info.getAuthors()) + " activated...");
		
		this.getServer().getPluginManager().registerEvents(this, this);
		
		// Defaults are registered before saveDefaultConfig and copyDefaults, so keys missing from
		// the file still read as these values and are written out on the next save.
		this.getConfig().addDefault("disabled.info.show", true);
		this.getConfig().addDefault("disabled.info.text", ChatColor.RED + "This {item} is forbidden!");
		
		this.getConfig().addDefault("disabled.ignore.ops", false);
		
		this.getConfig().addDefault("disabled.items", new ArrayList<>());
		
		this.saveDefaultConfig();
		this.getConfig().options().copyDefaults(true);
		
		this.getCommand("disableit").setExecutor(new disableitCommand(this));
	}
	
	public void onDisable()
	{
		this.saveConfig();
		
		System.out.println("[" + this.getName() + "][" + this.info.getVersion() + "] by " + Joiner.on(", ").join(this.info.getAuthors()) + " deactivated...");
	}
	
	/**
	 * HIGHEST priority makes this listener run after lower-priority ones. Only right-clicks are
	 * checked, and since no item is passed, canUseThisItem tests the item in the player's hand.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerInteract(PlayerInteractEvent e)
	{
		Action action = e.getAction();
		Player player = e.getPlayer();
		
		if((action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK) && !this.canUseThisItem(player))
		{
			e.setCancelled(true);
		}
	}
	
	/**
	 * The crafted result from getCurrentItem is the item tested, so the ingredients themselves are
	 * never checked.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onCraft(CraftItemEvent e)
	{
		Player player = (Player) e.getWhoClicked();
		
		if(!this.canUseThisItem(player, e.getCurrentItem()))
		{
			e.setCancelled(true);
		}
	}
	
	/**
	 * Returns false at the first matching entry, sending the configured message with {item}
	 * replaced. A player holding disableit.bypass plus the item's numeric type id skips that
	 * entry. Returns true when nothing matches or when no item is known.
	 */
	private boolean canUseThisItem(Object...params)
	{
		ItemStack handledItem = null;
		Player player = null;
		
		if(params.length > 0 && params[0] instanceof Player)
		{
			player = (Player) params[0];
		}
		
		if(params.length > 1 && params[1] instanceof ItemStack)
		{
			handledItem = (ItemStack) params[1];
		}
		
		if(player instanceof Player)
		{
			if(player.hasPermission("disableit.immunity"))
			{
				return true;
			}
			
			if(this.getConfig().getBoolean("disabled.ignore.ops") && player.isOp())
			{
				return true;
			}
			
			if(!(handledItem instanceof ItemStack))
			{
				handledItem = player.getItemInHand();
			}
		}
		
		for(String item: this.getConfig().getStringList("disabled.items"))
		{
			// An entry such as "WOOL:14" splits into a material part and a data part. An all-digit
			// material part is looked up by numeric id, and any other by its upper-cased name.
			String[] data = item.split(":");
			
			Material material = null;
			
			try
			{
				if(data.length > 0)
				{
					if(DisableIt.pregMatch("[0-9]+", data[0]))
					{
						material = Material.getMaterial(Integer.parseInt(data[0]));
					}
					else
					{
						material = Material.getMaterial(data[0].toUpperCase());
					}
				}
				else
				{
					if(DisableIt.pregMatch("[0-9]+", item))
					{
						material = Material.getMaterial(Integer.parseInt(item));
					}
					else
					{
						material = Material.getMaterial(item.toUpperCase());
					}
				}
			}
			catch(Exception e)
			{}
			
			Integer durability = null;
			
			try
			{
				if(data.length > 1 && DisableIt.pregMatch("[0-9]+", data[1]))
				{
					durability = Integer.parseInt(data[1]);
				}
			}
			catch(Exception e)
			{}
			
			// A null durability matches the material at any durability. This comes from an entry
			// with no ":" or with a non-numeric data part.
			if(material != null && handledItem != null && handledItem.getType() == material && (durability == null || handledItem.getDurability() == durability.intValue()))
			{
				Boolean ignore = false;
				
				if(player instanceof Player && player.hasPermission("disableit.bypass." + handledItem.getTypeId()))
				{
					ignore = true;
				}
				if(!ignore)
				{
					if(player instanceof Player && this.getConfig().getBoolean("disabled.info.show"))
					{
						player.sendMessage(this.getConfig().getString("disabled.info.text").replace("{item}", material.name()));
					}
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * String.matches must cover the whole content, so "12a" does not match "[0-9]+".
	 */
	public static boolean pregMatch(String pattern, String content)
	{
		return content.matches(pattern);
	}
}
