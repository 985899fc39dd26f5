// Stand-in for the Bukkit API's PluginCommand: a command that a plug-in declares in its plugin.yml.
package org.bukkit.command;

public class PluginCommand extends Command
{
	private final String usage;
	private CommandExecutor executor;
	
	public PluginCommand(String name, String usage)
	{
		super(name);
		this.usage = usage;
	}
	
	public void setExecutor(CommandExecutor executor)
	{
		this.executor = executor;
	}
	
	/** Runs the executor; when it returns false, the sender gets the usage with <command> replaced by the label. */
	public void execute(CommandSender sender, String label, String[] args)
	{
		if(!this.executor.onCommand(sender, this, label, args) && this.usage != null)
		{
			for(String line : this.usage.replace("<command>", label).split("\n"))
			{
				sender.sendMessage(line);
			}
		}
	}
}
