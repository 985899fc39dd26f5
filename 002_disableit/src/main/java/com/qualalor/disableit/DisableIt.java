/*
 * Blocks right-click use of items listed under disabled.items in the plugin config. On enable it
 * logs a banner, registers itself as the event listener, adds config defaults and hooks the
 * disableit command to a disableitCommand, which edits the same config. Each right-click rereads
 * the list from the live config, so list edits made by the command apply on the next click without
 * a restart.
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
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class DisableIt extends JavaPlugin implements Listener
{
    private PluginDescriptionFile info;
    
    @Override
    public void onEnable()
    {
        info = this.getDescription();
        
        // Send activation message
        System.out.println("[" + this.getName() + "][" + info.getVersion() + "] by " + Joiner.on(", ").join(info.getAuthors()) + " activated...");
        
        // Register events
        this.getServer().getPluginManager().registerEvents(this, this );
        
        // Create config if not exists
        this.getConfig().addDefault("disabled.info.show", true);
        // The {item} placeholder is replaced with the blocked material's name in canUseThisItem.
        this.getConfig().addDefault("disabled.info.text", ChatColor.RED + "This {item} is forbidden!");
        this.getConfig().addDefault("disabled.items", new ArrayList<String>());
        this.saveDefaultConfig();
        // With copyDefaults on, the defaults added above are written into the file by the next
        // saveConfig, such as the one in onDisable.
        this.getConfig().options().copyDefaults(true);
        
        // Register command executors
        this.getCommand("disableit").setExecutor(new disableitCommand(this));
    }
    
    @Override
    public void onDisable()
    {
        // Save config
        this.saveConfig();
        
        // Send deactivation message
        System.out.println("[" + this.getName() + "][" + info.getVersion() + "] by " + Joiner.on(", ").join(info.getAuthors()) + " deactivated...");
    }
    

    /**
     * HIGHEST runs this after listeners of lower priority, so its cancel decision takes effect
     * over theirs.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerInteract( PlayerInteractEvent e )
    {
        Action action = e.getAction();
        Player player = e.getPlayer();
        
        // Only right-clicks are checked; left clicks and physical actions always pass through.
        if(action == Action.RIGHT_CLICK_AIR || action == Action.RIGHT_CLICK_BLOCK)
        {
            if(!canUseThisItem(player)) {
                e.setCancelled(true);
            }
        }
    }
    
    /**
     * Returns false at the first entry that matches the held item, sending the info message as a
     * side effect, and true when nothing matches or the list is empty. An entry is a material name
     * or numeric id with an optional ":data" part; "WOOL:14" blocks only wool with durability 14,
     * while "WOOL" blocks wool of any durability.
     */
    private boolean canUseThisItem(Player player)
    {
        for(String item : this.getConfig().getStringList("disabled.items"))
        {
            String[] data = item.split(":");
            
            Material material = null;
            try
            {
                if(data.length > 0)
                {
                    if(pregMatch("[0-9]+", data[0])) {
                        material = Material.getMaterial(Integer.parseInt(data[0]));
                    } else {
                        material = Material.getMaterial(data[0].toUpperCase());
                    }
                }
                else
                {
                    if(pregMatch("[0-9]+", item)) {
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
                // A non-numeric data part such as "WOOL:red" leaves durability null, so that entry
                // matches every durability.
                if(data.length > 1)
                {
                    if(pregMatch("[0-9]+", data[1])) {
                        durability = Integer.parseInt(data[1]);
                    }
                }
            }
            catch(Exception err) {}
            
            if(material != null && player.getItemInHand().getType() == material)
            {
                // The short durability is unboxed and compared numerically with the Integer.
                if(durability == null ||player.getItemInHand().getDurability() == durability)
                {
                    if(this.getConfig().getBoolean("disabled.info.show")) {
                        player.sendMessage(this.getConfig().getString("disabled.info.text").replace("{item}", material.name()));
                    }
                    return false;
                }
            }
        }
        
        return true;
    }
    
    /**
     * String.matches needs the whole string to match, so "12a" is not treated as numeric and is
     * looked up as a name instead.
     */
    public static boolean pregMatch(String pattern, String content)
    {
        return content.matches(pattern);
    }
}
