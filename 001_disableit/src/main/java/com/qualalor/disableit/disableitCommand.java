/*
 * Handles /disableit for players only, with subcommands reload, add, del, list and set, each gated
 * by its own disableit.* permission. add and del parse each argument as DisableIt does, a material
 * name or numeric id with optional ":data", and rewrite disabled.items in the shared plugin
 * config. set saves the file at once, while add and del changes stay in memory until the config is
 * saved. A denied permission or unknown subcommand falls through every branch and still returns
 * true, so nothing is shown.
 */
package com.qualalor.disableit;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class disableitCommand implements CommandExecutor
{
	/**
	 * The owning plugin. canUseThisItem reads this same config, so edits here apply to the next
	 * event without a reload.
	 */
	private DisableIt plugin;
	
	public disableitCommand(DisableIt plugin)
	{
		this.plugin = plugin;	
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// Non-player senders, such as the console, get false, and Bukkit then prints the command's
		// usage.
		if(sender instanceof Player)
		{
			Player p = (Player) sender;
			
			if(cmd.getName().equalsIgnoreCase("disableit") && args.length > 0)
			{
				if(args[0].equalsIgnoreCase("reload") && p.hasPermission("disableit.reload"))
				{
					// Reloading from disk replaces the in-memory config, so add or del edits not
					// yet saved are dropped.
					this.plugin.reloadConfig();
					p.sendMessage("Reloaded plugin successfully!");
				}
				else if(args[0].equalsIgnoreCase("add") && p.hasPermission("disableit.add"))
				{
					// Each argument after "add" is handled on its own. "/disableit add STONE
					// 35:14" adds two entries, and one invalid argument does not stop the rest.
					for(int x = 1; x < args.length; x++)
					{
						String item = args[x];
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
						
						// Entries are stored under the material's name even when given as an id.
						// Duplicates are not checked, so the same entry can be appended twice.
						if(material != null)
						{
							List<String> itemArray = this.plugin.getConfig().getStringList("disabled.items");
							
							if(durability != null)
							{
								itemArray.add(material.name() + ":" + durability);
							}
							else
							{
								itemArray.add(material.name());
							}
							
							this.plugin.getConfig().set("disabled.items", itemArray);
							
							p.sendMessage("Added item " + material.name() + ((durability != null) ? " with data " + durability : "") + " to the disabled items list");
						}
						else
						{
							p.sendMessage("This is invalid: " + item);
						}
					}
					
					// With no item arguments the loop does nothing, so only this usage hint is
					// sent.
					if(args.length < 2)
					{
						p.sendMessage(ChatColor.WHITE + "/disableit add [item][:data]");
					}
				}
				else if(args[0].equalsIgnoreCase("del") && p.hasPermission("disableit.del"))
				{
					for(int x = 1; x < args.length; x++)
					{
						String item = args[x];
						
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
						
						// Every stored entry is parsed again and compared as a Material, so an id
						// and its name refer to the same entry.
						if(material != null)
						{							
							List<String> itemArray = this.plugin.getConfig().getStringList("disabled.items");
							
							Boolean deleted = false;
							
							for(int y = 0; y < itemArray.size(); y++)
							{
								String yitem = itemArray.get(y);
								
								String[] ydata = yitem.split(":");
								
								Material ymaterial = null;
								
								try
								{
									if(ydata.length > 0)
									{
										if(DisableIt.pregMatch("[0-9]+", ydata[0]))
										{
											ymaterial = Material.getMaterial(Integer.parseInt(ydata[0]));
										}
										else
										{
											ymaterial = Material.getMaterial(ydata[0].toUpperCase());
										}
									}
									else
									{
										if(DisableIt.pregMatch("[0-9]+", yitem))
										{
											ymaterial = Material.getMaterial(Integer.parseInt(yitem));
										}
										else
										{
											ymaterial = Material.getMaterial(yitem.toUpperCase());
										}
									}
								}
								catch(Exception e)
								{}
								
								Integer ydurability = null;
								
								try
								{
									if(ydata.length > 1 && DisableIt.pregMatch("[0-9]+", ydata[1]))
									{
										ydurability = Integer.parseInt(ydata[1]);
									}
								}
								catch(Exception e)
								{}
								
								if(ymaterial != null && material == ymaterial)
								{
									// With data given, only entries carrying the same data value
									// are removed, and an entry without data stays. Deleting
									// "WOOL:14" removes "WOOL:14" but keeps "WOOL" and "WOOL:3".
									if(durability != null)
									{
										if(ydurability != null && durability.equals(ydurability))
										{
											itemArray.remove(y);
											// stay on this index, the next entry has moved into it
											y--;
											
											deleted = true;
										}
									}
									else
									{
										// Without data, every entry of that material is removed
										// whatever its data, so "WOOL" clears "WOOL", "WOOL:3" and
										// "WOOL:14".
										itemArray.remove(y);
										y--;
										
										deleted = true;
									}
								}
							}
							
							// The list is written back only when something was removed. The reply
							// names the argument as typed, not each removed entry.
							if(deleted)
							{
								this.plugin.getConfig().set("disabled.items", itemArray);
								
								p.sendMessage("Deleted item " + material.name() + ((durability != null) ? " with data " + durability : "") + " from the disabled items list");
							}
							else
							{
								p.sendMessage("This item could not found in the disabled item list: " + material.name() + ((durability != null) ? " with data " + durability : ""));
							}
						}
						else
						{
							p.sendMessage("This is invalid: " + item);
						}
					}
					
					if(args.length < 2)
					{
						p.sendMessage(ChatColor.WHITE + "/disableit del [item][:data]");
					}
				}
				else if(args[0].equalsIgnoreCase("list") && p.hasPermission("disableit.list"))
				{
					p.sendMessage(ChatColor.RED + "Disabled items (" + this.plugin.getConfig().getStringList("disabled.items").size() + "):");
					
					String sendIt = "";
					
					// Each line holds eleven entries (x from 0 to 10); x is reset to -1 so that
					// the increment brings the next line's first entry back to 0.
					Integer x = 0;
									
					for(String item: this.plugin.getConfig().getStringList("disabled.items"))
					{
						// Entries are shown as stored, including any that no longer resolve to a
						// material.
						sendIt += ((x == 0) ? "" : ", ") + item;
						
						if(x > 9)
						{
							p.sendMessage(sendIt);
							
							x = -1;
							
							sendIt = "";
						}
						
						x++;
					}
					p.sendMessage(sendIt);
				}
				else if(args[0].equalsIgnoreCase("set") && p.hasPermission("disableit.set"))
				{
					// Key names match case-insensitively but are always stored under the
					// lower-case keys. Fewer than three arguments, or any other key, shows both
					// usage lines.
					if(args.length < 3 || (!args[1].equalsIgnoreCase("disabled.info.show") && !args[1].equalsIgnoreCase("disabled.info.text")))
					{
						p.sendMessage(ChatColor.WHITE + "/disableit set [disabled.info.show] [true|false]");
						
						p.sendMessage(ChatColor.WHITE + "/disableit set [disabled.info.text] [string ({item} will replaced with used item)]");
						
						return true;
					}
					
					if(args[1].equalsIgnoreCase("disabled.info.show"))
					{
						if(!args[2].equalsIgnoreCase("true") && !args[2].equalsIgnoreCase("false"))
						{
							p.sendMessage(ChatColor.WHITE + "/disableit set [disabled.info.show] [true|false]");
							
							return true;
						}
						// Only "true" or "false", in any case, reach this point, so parseBoolean
						// never quietly turns a typo into false.
						this.plugin.getConfig().set("disabled.info.show", Boolean.parseBoolean(args[2]));
						
						p.sendMessage("Changed disabled.info.show to " + args[2]);
						
						this.plugin.saveConfig();
					}
					else if(args[1].equalsIgnoreCase("disabled.info.text"))
					{				
						String text = "";
						
						// Arguments from the third on are joined with single spaces. "/disableit
						// set disabled.info.text No {item} here" stores "No {item} here".
						for(int x = 2; x < args.length; x++)
							text += ((x == 2) ? "" : " ") + args[x];
						
						this.plugin.getConfig().set("disabled.info.text", text);
						
						p.sendMessage("Changed disabled.info.text to " + text);
						
						this.plugin.saveConfig();
					}
				}
				// Reached for every player command with at least one argument, whether or not a
				// branch ran.
				return true;
			}
		}
		return false;
	}
}
