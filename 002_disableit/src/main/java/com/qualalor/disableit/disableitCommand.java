/*
 * Handles /disableit for operator players, editing the disabled.items list and the message
 * settings that DisableIt reads on each right-click. The first argument selects reload, add, del,
 * list or set. Add and del parse every further argument with the same name-or-id[:data] rules the
 * listener uses, sharing DisableIt.pregMatch. Add and del change only the in-memory config, which
 * is written to disk by set or by the plugin's onDisable. A reload before that rereads the file
 * and drops those changes.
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
     * The plugin supplies the config shared with the listener.
     */
    private DisableIt plugin;
    
    public disableitCommand(DisableIt plugin)
    {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        if(sender instanceof Player)
        {
            Player p = (Player)sender;
            
            // Non-op players skip every branch and get false.
            if (cmd.getName().equalsIgnoreCase("disableit") && p.isOp())
            {
                if(args.length > 0)
            	{
	                if(args[0].equalsIgnoreCase("reload"))
	                {
	                    // reloadConfig rereads the file from disk, replacing any unsaved add or
	                    // del changes.
	                    plugin.reloadConfig();
	                    p.sendMessage("Reloaded plugin successfully!");
	                    return true;
	                }
	                else if(args[0].equalsIgnoreCase("add"))
	                {
	                	// Each argument after "add" is one entry; an invalid one is reported and
	                	// the rest are still processed.
	                	for(int x = 1; x < args.length; x++)
	                	{
	                    	String item = args[x];
	                    	String[] data = item.split(":");
	                    	
	                    	Material material = null;
	                    	try
	                    	{
	                    		if(data.length > 0)
	                    		{
		                    		if(DisableIt.pregMatch("[0-9]+", data[0])) {
		                        		material = Material.getMaterial(Integer.parseInt(data[0]));
		                    		} else {
		                    			material = Material.getMaterial(data[0].toUpperCase());
		                    		}
	                    		}
	                    		else
	                    		{
	                    			if(DisableIt.pregMatch("[0-9]+", item)) {
		                        		material = Material.getMaterial(Integer.parseInt(item));
		                    		} else {
		                    			material = Material.getMaterial(item.toUpperCase());
		                    		}
	                    		}
	                    	}
	                    	catch(Exception err) {}
	                    	
	                    	Integer durability = null;
	                    	try
	                    	{
	                    		if(data.length > 1)
	                    		{
	                    			if(DisableIt.pregMatch("[0-9]+", data[1])) {
	                        			durability = Integer.parseInt(data[1]);
	                        		}
	                    		}
	                    	}
	                    	catch(Exception err) {}
	                    	
	                    	// Entries are stored in canonical form: a numeric id is saved as the
	                    	// material name, and data is kept only when numeric, so "wool:abc" is
	                    	// stored as "WOOL". There is no duplicate check, so adding the same
	                    	// item twice stores it twice.
	                    	if(material != null)
	                    	{
	                    		List<String> itemArray = plugin.getConfig().getStringList("disabled.items");
	                    		
	                    		if(durability != null) {
	                    			itemArray.add(material.name() + ":" + durability);
	                    		} else {
	                    			itemArray.add(material.name());
	                    		}
	                    		
	                    		// Writing the list back makes the listener's next getStringList
	                    		// see it.
	                    		plugin.getConfig().set("disabled.items", itemArray);
		                        p.sendMessage("Added item " + material.name() + (durability != null ? " with data " + durability : "") + " to the disabled items list");
	                    	}
	                    	else
	                    	{
	                    		p.sendMessage("This is invalid: " + item);
	                    	}
	                	}
	                	
	                	// With no items given the loop never ran, so the usage line is shown
	                	// instead.
	                	if(args.length < 2) {
	                		p.sendMessage(ChatColor.WHITE + "/disableit add [item][:data]");
	                	}
	                	
	                    return true;
	                }
	                else if(args[0].equalsIgnoreCase("del"))
	                {
	                	// Each argument is a query, and every stored entry matching it is removed.
	                	for(int x = 1; x < args.length; x++)
	                	{
	                    	String item = args[x];
	                    	String[] data = item.split(":");
	                    	
	                    	Material material = null;
	                    	try
	                    	{
	                    		if(data.length > 0)
	                    		{
		                    		if(DisableIt.pregMatch("[0-9]+", data[0])) {
		                        		material = Material.getMaterial(Integer.parseInt(data[0]));
		                    		} else {
		                    			material = Material.getMaterial(data[0].toUpperCase());
		                    		}
	                    		}
	                    		else
	                    		{
	                    			if(DisableIt.pregMatch("[0-9]+", item)) {
		                        		material = Material.getMaterial(Integer.parseInt(item));
		                    		} else {
		                    			material = Material.getMaterial(item.toUpperCase());
		                    		}
	                    		}
	                    	}
	                    	catch(Exception err) {}
	                    	
	                    	Integer durability = null;
	                    	try
	                    	{
	                    		if(data.length > 1)
	                    		{
	                    			if(DisableIt.pregMatch("[0-9]+", data[1])) {
	                        			durability = Integer.parseInt(data[1]);
	                        		}
	                    		}
	                    	}
	                    	catch(Exception err) {}
	                    	
	                    	if(material != null)
	                    	{
	                    		List<String> itemArray = plugin.getConfig().getStringList("disabled.items");
	                    		
	                    		Boolean deleted = false;
	                    		// Every stored entry is reparsed, so entries saved by id or in
	                    		// lowercase still match a query written in another form.
	                    		for(int y = 0; y < itemArray.size(); y++)
	                    		{
	                    			String yitem = itemArray.get(y);
	                    			String[] ydata = yitem.split(":");
	                    			
	                    			Material ymaterial = null;
	                    			try
	        	                    {
	                    				if(ydata.length > 0)
		                    			{
		        	                        if(DisableIt.pregMatch("[0-9]+", ydata[0])) {
		        	                            ymaterial = Material.getMaterial(Integer.parseInt(ydata[0]));
		        	                        } else {
		        	                            ymaterial = Material.getMaterial(ydata[0].toUpperCase());
		        	                        }
		                    			}
		                    			else
		                    			{
		                    				if(DisableIt.pregMatch("[0-9]+", yitem)) {
		        	                            ymaterial = Material.getMaterial(Integer.parseInt(yitem));
		        	                        } else {
		        	                            ymaterial = Material.getMaterial(yitem.toUpperCase());
		        	                        }
		                    			}
	        	                    }
	        	                    catch(Exception err) {}
	        	                    
	        	                    Integer ydurability = null;
	        	                    try
	        	                    {
	        	                        if(ydata.length > 1)
	        	                        {
	        	                            if(DisableIt.pregMatch("[0-9]+", ydata[1])) {
	        	                                ydurability = Integer.parseInt(ydata[1]);
	        	                            }
	        	                        }
	        	                    }
	        	                    catch(Exception err) {}
	        	                    
	        	                    if(ymaterial != null)
	        	                    {
	        	                    	if(material == ymaterial)
		        	                    {
		        	                    	// A query with data removes only entries with equal
		        	                    	// numeric data; a query without data removes every
		        	                    	// entry of that material. With [WOOL, WOOL:14, STONE],
		        	                    	// "del WOOL:14" removes only WOOL:14, while "del WOOL"
		        	                    	// removes both wool entries.
		        	                    	if(durability != null) {
			        	                        // An entry stored without data is never removed by a
			        	                        // query that has data.
			        	                        if(ydurability != null) {
			        	                            if(durability.equals(ydurability))
			        	                            {
			        	                            	itemArray.remove(y);
			        	                            	// Removal shifts later elements left, so stepping
			        	                            	// back makes the loop re-read this index instead of
			        	                            	// skipping the next entry.
			        	                            	y--;
			        	                            	deleted = true;
			        	                            }
			        	                        }
		                    				} else {
		                    					itemArray.remove(y);
		                    					y--;
		                    					deleted = true;
		                    				}
		        	                    }
	        	                    }
	                    		}
	                    		
	                    		// The list is written back only when at least one entry was
	                    		// removed.
	                    		if(deleted)
	                    		{
	                    			plugin.getConfig().set("disabled.items", itemArray);
			                        p.sendMessage("Deleted item " + material.name() + (durability != null ? " with data " + durability : "") + " from the disabled items list");
	                    		}
	                    		else
	                    		{
	                    			p.sendMessage("This item could not found in the disabled item list: " + material.name() + (durability != null ? " with data " + durability : ""));
	                    		}
	                    	}
	                    	else
	                    	{
	                    		p.sendMessage("This is invalid: " + item);
	                    	}
	                	}
	                	
	                	if(args.length < 2) {
	                		p.sendMessage(ChatColor.WHITE + "/disableit del [item][:data]");
	                	}
	                	
	                    return true;
	                }
	                else if(args[0].equalsIgnoreCase("list"))
	            	{
	            		// The header shows the total entry count before the entries are printed in
	            		// lines.
	            		p.sendMessage(ChatColor.RED + "Disabled items (" + plugin.getConfig().getStringList("disabled.items").size() + "):");
	            		
	            		String sendIt = "";
	            		// x reaches 10 only after the eleventh entry is appended, so each full
	            		// line carries 11 entries; x is reset to -1 as the increment follows.
	            		Integer x = 0;
	            		for(String item : plugin.getConfig().getStringList("disabled.items"))
	            		{
	            			sendIt += (x == 0 ? "" : ", ") + item;
	            			if(x>9)
	            			{
	            				p.sendMessage(sendIt);
	            				sendIt = "";
	            				x = -1;
	            			}
	            			x++;
	            		}
	            		// Sends the leftover entries; for an empty list, or a count that is a
	            		// multiple of 11, this is an empty message.
	            		p.sendMessage(sendIt);
	            	}
	            	else if(args[0].equalsIgnoreCase("set"))
	            	{
	            		// The key is compared case-insensitively, but the value is always stored
	            		// under the fixed lowercase key.
	            		if(args.length < 3 || (!args[1].equalsIgnoreCase("disabled.info.show") && !args[1].equalsIgnoreCase("disabled.info.text"))) {
	            			p.sendMessage(ChatColor.WHITE + "/disableit set [disabled.info.show] [true|false]");
	            			p.sendMessage(ChatColor.WHITE + "/disableit set [disabled.info.text] [string ({item} will replaced with used item)]");
	                		return true;
	            		}
	            		
	            		if(args[1].equalsIgnoreCase("disabled.info.show"))
	            		{
	            			// Only the words true and false, in any case, are accepted;
	            			// Boolean.parseBoolean also ignores case.
	            			if(!args[2].equalsIgnoreCase("true") && !args[2].equalsIgnoreCase("false")) {
	                			p.sendMessage(ChatColor.WHITE + "/disableit set [disabled.info.show] [true|false]");
	                    		return true;
	                		}
	            			
	            			plugin.getConfig().set("disabled.info.show", Boolean.parseBoolean(args[2]));
			            	p.sendMessage("Changed disabled.info.show to " + args[2]);
	                		// saveConfig writes the whole config, so pending add and del changes
	                		// are saved here too.
	                		plugin.saveConfig();
	                		return true;
	            		}
	            		else if(args[1].equalsIgnoreCase("disabled.info.text"))
	            		{
	            			String text = "";
	            			// Joins the arguments from the third one onward with single spaces, so
	            			// the message may contain several words; "set disabled.info.text No
	            			// {item} here" stores "No {item} here".
	            			for(int x = 2; x < args.length; x++)
	                    	{
	            				text += (x == 2 ? "" : " ") + args[x];
	                    	}
	            			plugin.getConfig().set("disabled.info.text", text);
		                	p.sendMessage("Changed disabled.info.text to " + text);
		            		plugin.saveConfig();
		            		return true;
	            		}
	            	}
	                // Reached by list, by an unknown subcommand or by no argument at all, each of
	                // which returns true without a usage hint.
	                return true;
                }
            }
        }
        
        // False is returned for non-players, non-ops and other command names, which Bukkit treats
        // as a failed command.
        return false;
    }

}
