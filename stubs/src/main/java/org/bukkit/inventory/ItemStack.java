// Stand-in for the Bukkit API's ItemStack: a material with its data (durability) value.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack
{
	private final Material type;
	private final short durability;
	
	public ItemStack(Material type, short durability)
	{
		this.type = type;
		this.durability = durability;
	}
	
	public Material getType()
	{
		return this.type;
	}
	
	public short getDurability()
	{
		return this.durability;
	}
	
	public int getTypeId()
	{
		return this.type.getId();
	}
}
