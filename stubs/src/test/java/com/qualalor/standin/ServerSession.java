package com.qualalor.standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Base of the parts' tests: loads the part on the test classpath with the stand-in server's own loading code, in a
 * temporary folder, and types lines to it.
 */
public abstract class ServerSession
{
	private static final PrintStream STDOUT = System.out;
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	protected final ByteArrayOutputStream out = new ByteArrayOutputStream();
	protected StandInServer server;
	
	/** Writes config.yml when given, then loads and enables the part from its plugin.yml. */
	protected void start(String config) throws Exception
	{
		if(config != null)
		{
			this.configFile().getParentFile().mkdirs();
			Files.write(this.configFile().toPath(), config.getBytes("UTF-8"));
		}
		System.setOut(new PrintStream(this.out, true, "UTF-8"));
		this.server = new StandInServer(this.getClass().getClassLoader(), this.folder.getRoot());
	}
	
	@After
	public void restoreOutput()
	{
		System.setOut(STDOUT);
	}
	
	/** Types the lines and returns what they printed. */
	protected String type(String... lines) throws Exception
	{
		this.out.reset();
		for(String line : lines)
		{
			this.server.handle(line);
		}
		return this.out.toString("UTF-8");
	}
	
	protected File configFile()
	{
		return new File(this.folder.getRoot(), "DisableIt/config.yml");
	}
	
	protected FileConfiguration onDisk()
	{
		return new FileConfiguration(this.configFile(), null);
	}
}
