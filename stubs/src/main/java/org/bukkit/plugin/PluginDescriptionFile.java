// Stand-in for the Bukkit API's PluginDescriptionFile: what a plug-in's plugin.yml declares.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class PluginDescriptionFile
{
	private final Map<String, Object> yaml;
	
	public PluginDescriptionFile(InputStream in)
	{
		this.yaml = new Yaml().load(in);
	}
	
	public String getName()
	{
		return (String) this.yaml.get("name");
	}
	
	public String getMain()
	{
		return (String) this.yaml.get("main");
	}
	
	public String getVersion()
	{
		return String.valueOf(this.yaml.get("version"));
	}
	
	public List<String> getAuthors()
	{
		return (List<String>) this.yaml.get("authors");
	}
	
	/** Each declared command's name with its settings, such as usage. */
	public Map<String, Map<String, Object>> getCommands()
	{
		return (Map<String, Map<String, Object>>) this.yaml.get("commands");
	}
}
