// Stand-in for the Bukkit API's Material: a short list of real materials with their old numeric ids.
package org.bukkit;

public enum Material
{
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOL(35), TNT(46), FLINT_AND_STEEL(259), BOW(261), ENDER_PEARL(368);
	
	private final int id;
	
	Material(int id)
	{
		this.id = id;
	}
	
	public int getId()
	{
		return this.id;
	}
	
	/** Returns null for an unknown id. */
	public static Material getMaterial(int id)
	{
		for(Material material : values())
		{
			if(material.id == id)
			{
				return material;
			}
		}
		return null;
	}
	
	/** Returns null for an unknown name. */
	public static Material getMaterial(String name)
	{
		for(Material material : values())
		{
			if(material.name().equals(name))
			{
				return material;
			}
		}
		return null;
	}
}
