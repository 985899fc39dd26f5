// Stand-in for the Bukkit API's PluginManager: registers listeners and calls their handlers.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	// An EnumMap iterates in the order of EventPriority, so handlers run from LOWEST to MONITOR.
	private final Map<EventPriority, Map<Method, Listener>> handlers = new EnumMap<>(EventPriority.class);
	
	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		for(Method method : listener.getClass().getMethods())
		{
			EventHandler handler = method.getAnnotation(EventHandler.class);
			
			if(handler != null)
			{
				this.handlers.computeIfAbsent(handler.priority(), priority -> new LinkedHashMap<>()).put(method, listener);
			}
		}
	}
	
	/** Runs every handler whose parameter takes this event, in priority order. */
	public void callEvent(Event event)
	{
		for(Map<Method, Listener> methods : this.handlers.values())
		{
			for(Map.Entry<Method, Listener> handler : methods.entrySet())
			{
				if(handler.getKey().getParameterTypes()[0].isInstance(event))
				{
					try
					{
						handler.getKey().invoke(handler.getValue(), event);
					}
					catch(ReflectiveOperationException e)
					{
						throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
					}
				}
			}
		}
	}
}
