// Stand-in for the Bukkit API's FileConfiguration: YAML through SnakeYAML, dotted paths as nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration
{
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private final Options options = new Options();
	
	public class Options
	{
		private boolean copyDefaults;
		
		/** With copyDefaults on, saving writes the defaults that the file lacks. */
		public Options copyDefaults(boolean value)
		{
			this.copyDefaults = value;
			return this;
		}
	}
	
	/** Loads the file, when it exists, over the given defaults, when there are any. */
	public FileConfiguration(File file, InputStream defaults)
	{
		try(InputStream in = file.exists() ? new FileInputStream(file) : null; InputStream jar = defaults)
		{
			this.values = read(in);
			this.defaults = read(jar);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
	
	private static Map<String, Object> read(InputStream in)
	{
		Object data = (in == null) ? null : new Yaml().load(in);
		// Content whose top level is not a mapping gives an empty map here, whereas Bukkit's YAML
		// loading rejects such a top level with an error.
		return (data instanceof Map) ? (Map<String, Object>) data : new LinkedHashMap<String, Object>();
	}
	
	public Options options()
	{
		return this.options;
	}
	
	public void addDefault(String path, Object value)
	{
		put(this.defaults, path, value);
	}
	
	public void set(String path, Object value)
	{
		// A null value is kept as a map entry, whereas Bukkit's set with null removes the key.
		put(this.values, path, value);
	}
	
	/** The value at the path, else its default, else null. */
	public Object get(String path)
	{
		Object value = find(this.values, path);
		return (value != null) ? value : find(this.defaults, path);
	}
	
	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(this.get(path));
	}
	
	public String getString(String path)
	{
		Object value = this.get(path);
		return (value != null) ? value.toString() : null;
	}
	
	/** A new list that the caller may change, empty when the path holds no list. */
	public List<String> getStringList(String path)
	{
		List<String> list = new ArrayList<>();
		Object value = this.get(path);
		
		if(value instanceof List)
		{
			for(Object item : (List<Object>) value)
			{
				list.add(String.valueOf(item));
			}
		}
		return list;
	}
	
	public void save(File file)
	{
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		
		try(Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))
		{
			new Yaml(dumper).dump(this.options.copyDefaults ? merge(this.values, this.defaults) : this.values, out);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
	
	private static Object find(Map<String, Object> section, String path)
	{
		Object node = section;
		
		for(String key : path.split("\\."))
		{
			if(!(node instanceof Map))
			{
				return null;
			}
			node = ((Map<String, Object>) node).get(key);
		}
		return node;
	}
	
	private static void put(Map<String, Object> section, String path, Object value)
	{
		String[] keys = path.split("\\.");
		
		for(int i = 0; i < keys.length - 1; i++)
		{
			Object next = section.get(keys[i]);
			
			if(!(next instanceof Map))
			{
				next = new LinkedHashMap<String, Object>();
				section.put(keys[i], next);
			}
			section = (Map<String, Object>) next;
		}
		section.put(keys[keys.length - 1], value);
	}
	
	/** The values with every default that they lack, section by section. */
	private static Map<String, Object> merge(Map<String, Object> values, Map<String, Object> defaults)
	{
		Map<String, Object> merged = new LinkedHashMap<>(values);
		
		for(Map.Entry<String, Object> entry : defaults.entrySet())
		{
			Object value = merged.get(entry.getKey());
			
			if(value == null)
			{
				merged.put(entry.getKey(), entry.getValue());
			}
			else if(value instanceof Map && entry.getValue() instanceof Map)
			{
				merged.put(entry.getKey(), merge((Map<String, Object>) value, (Map<String, Object>) entry.getValue()));
			}
		}
		return merged;
	}
}
