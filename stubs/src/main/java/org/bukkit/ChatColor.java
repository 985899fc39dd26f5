// Stand-in for the Bukkit API's ChatColor: only the colours that the plug-in uses.
package org.bukkit;

public enum ChatColor
{
	RED('c'), WHITE('f');
	
	private final char code;
	
	ChatColor(char code)
	{
		this.code = code;
	}
	
	@Override
	public String toString()
	{
		return "\u00A7" + this.code;
	}
}
