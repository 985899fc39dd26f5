// Stand-in for the Bukkit API's CraftItemEvent: a player takes an item from a crafting result.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class CraftItemEvent extends Event
{
	private final HumanEntity whoClicked;
	private final ItemStack currentItem;
	private boolean cancelled;
	
	public CraftItemEvent(HumanEntity whoClicked, ItemStack currentItem)
	{
		this.whoClicked = whoClicked;
		this.currentItem = currentItem;
	}
	
	public HumanEntity getWhoClicked()
	{
		return this.whoClicked;
	}
	
	public ItemStack getCurrentItem()
	{
		return this.currentItem;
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
