// Stand-in for the Bukkit API's HumanEntity.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface HumanEntity
{
	ItemStack getItemInHand();
}
