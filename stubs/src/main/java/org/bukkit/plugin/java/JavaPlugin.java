// Stand-in for the Bukkit API's JavaPlugin: a plug-in's main class, with its commands and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin
{
	private Server server;
	private PluginDescriptionFile description;
	private File configFile;
	private FileConfiguration config;
	private final Map<String, PluginCommand> commands = new HashMap<>();
	
	/** Called by the server once, before onEnable. */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder)
	{
		this.server = server;
		this.description = description;
		this.configFile = new File(dataFolder, "config.yml");
		
		for(Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet())
		{
			this.commands.put(command.getKey(), new PluginCommand(command.getKey(), (String) command.getValue().get("usage")));
		}
	}
	
	public void onEnable()
	{
	}
	
	public void onDisable()
	{
	}
	
	public PluginDescriptionFile getDescription()
	{
		return this.description;
	}
	
	public String getName()
	{
		return this.description.getName();
	}
	
	public Server getServer()
	{
		return this.server;
	}
	
	/** The command that plugin.yml declares under this name, else null. */
	public PluginCommand getCommand(String name)
	{
		return this.commands.get(name);
	}
	
	public FileConfiguration getConfig()
	{
		if(this.config == null)
		{
			this.reloadConfig();
		}
		return this.config;
	}
	
	/** Reads config.yml afresh, with the jar's own config.yml as its defaults. */
	public void reloadConfig()
	{
		this.config = new FileConfiguration(this.configFile, this.getClass().getClassLoader().getResourceAsStream("config.yml"));
	}
	
	public void saveConfig()
	{
		this.getConfig().save(this.configFile);
	}
	
	/** Copies the jar's config.yml into the data folder when the file is missing. */
	public void saveDefaultConfig()
	{
		if(!this.configFile.exists())
		{
			try(InputStream in = this.getClass().getClassLoader().getResourceAsStream("config.yml"))
			{
				this.configFile.getParentFile().mkdirs();
				Files.copy(in, this.configFile.toPath());
			}
			catch(IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
	}
}
