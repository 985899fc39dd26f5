// Stand-in for the Bukkit API's PlayerInteractEvent: a player clicks with the item in hand.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends Event
{
	private final Player player;
	private final Action action;
	private boolean cancelled;
	
	public PlayerInteractEvent(Player player, Action action)
	{
		this.player = player;
		this.action = action;
	}
	
	public Player getPlayer()
	{
		return this.player;
	}
	
	public Action getAction()
	{
		return this.action;
	}
	
	public boolean isCancelled()
	{
		return this.cancelled;
	}
	
	public void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}
}
