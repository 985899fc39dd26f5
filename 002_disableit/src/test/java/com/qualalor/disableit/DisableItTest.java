/*
 * Checks the DisableIt plug-in in this folder through typed lines, with type returning the printed
 * text and onDisk reading the saved config. Here the expectations are that no ignore section is
 * written, that a listed right click is cancelled even for an op with immunity, and that crafting
 * and left clicks pass. The commands work for an op without any perm lines, while a non-op gets
 * the usage.
 */
package com.qualalor.disableit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import com.qualalor.standin.ServerSession;

/**
 * The commands and item checks of 002_disableit, loaded and driven with typed lines as the stand-in server does.
 */
public class DisableItTest extends ServerSession
{
	private static final String USAGE = "/disableit add [item][:data] ...\n/disableit del [item][:data] ...\n/disableit list\n"
		+ "/disableit set [disabled.info.show] [true|false]\n/disableit set [disabled.info.text] [text]\n/disableit reload\n";
	
	@Test
	public void enableWritesTheDefaultConfig() throws Exception
	{
		this.start(null);
		
		assertEquals("[DisableIt][1.0] by qualalor activated...\n", this.out.toString("UTF-8"));
		assertTrue(this.onDisk().getBoolean("disabled.info.show"));
		assertNull(this.onDisk().get("disabled.ignore"));
	}
	
	@Test
	public void disableSavesTheDefaultsThatTheFileLacks() throws Exception
	{
		this.start("disabled:\n  items:\n  - STONE\n");
		this.server.stop();
		
		assertTrue(this.out.toString("UTF-8").endsWith("[DisableIt][1.0] by qualalor deactivated...\n"));
		assertTrue(this.onDisk().getBoolean("disabled.info.show"));
		assertEquals("\u00A7cThis {item} is forbidden!", this.onDisk().getString("disabled.info.text"));
		assertEquals(Arrays.asList("STONE"), this.onDisk().getStringList("disabled.items"));
	}
	
	@Test
	public void rightClickWithAListedItemIsCancelledForEveryPlayer() throws Exception
	{
		// Neither op nor immunity exempts the player; 46 is TNT's id, WOOL:14 needs data 14, and
		// DIRT:abc blocks DIRT with any data.
		this.start("disabled:\n  items:\n  - nothing\n  - 46\n  - WOOL:14\n  - DIRT:abc\n");
		
		assertEquals("[Player] \u00A7cThis TNT is forbidden!\nrightclick tnt: cancelled\n", this.type("op", "perm disableit.immunity", "rightclick tnt"));
		assertEquals("leftclick tnt: allowed\ncraft tnt: allowed\nrightclick wool:3: allowed\n", this.type("leftclick tnt", "craft tnt", "rightclick wool:3"));
		assertTrue(this.type("rightclick 35:14").endsWith("cancelled\n"));
		assertTrue(this.type("rightclick dirt:5").endsWith("cancelled\n"));
	}
	
	@Test
	public void opsAddDelListSetAndReload() throws Exception
	{
		// Trace: add makes WOOL, WOOL:1, STONE, WOOL:14; del wool:14 drops WOOL:14, and bare wool
		// drops WOOL and WOOL:1; so 35 finds nothing and one entry is listed.
		this.start("disabled:\n  items:\n  - WOOL\n  - WOOL:1\n");
		
		assertEquals("[Player] Added item STONE to the disabled items list\n"
			+ "[Player] Added item WOOL with data 14 to the disabled items list\n"
			+ "[Player] This is invalid: nothing\n"
			+ "[Player] Deleted item WOOL with data 14 from the disabled items list\n"
			+ "[Player] Deleted item WOOL from the disabled items list\n"
			+ "[Player] This item could not found in the disabled item list: WOOL\n"
			+ "[Player] \u00A7cDisabled items (1):\n[Player] STONE\n",
			this.type("op", "/disableit add stone 35:14 nothing", "/disableit del wool:14 wool 35", "/disableit list"));
		assertEquals("[Player] Changed disabled.info.text to No {item} here\n", this.type("/disableit set disabled.info.text No {item} here"));
		// Read without stop: after set, the items on disk already reflect add and del.
		assertEquals(Arrays.asList("STONE"), this.onDisk().getStringList("disabled.items"));
		assertEquals("[Player] \u00A7f/disableit set [disabled.info.show] [true|false]\n", this.type("/disableit set disabled.info.show maybe"));
		assertEquals(2, this.type("/disableit set disabled.items x").split("\n").length);
		assertEquals("[Player] Changed disabled.info.show to false\n", this.type("/disableit set disabled.info.show false"));
		// The new file lacks info.show, so its default true applies again and the DIRT message is
		// shown despite the earlier set to false.
		Files.write(this.configFile().toPath(), "disabled:\n  items:\n  - DIRT\n".getBytes("UTF-8"));
		assertEquals("[Player] Reloaded plugin successfully!\nrightclick stone: allowed\n[Player] \u00A7cThis DIRT is forbidden!\nrightclick dirt: cancelled\n",
			this.type("/disableit reload", "rightclick stone", "rightclick dirt"));
		this.type("/disableit add 1 2 3 4 35 46 259 261 368 35:1 35:2");
		// Eleven arguments added to one entry make twelve; 1 and 3 give STONE and a second DIRT,
		// so add keeps duplicates, and the list breaks after eleven names.
		assertEquals("[Player] \u00A7cDisabled items (12):\n[Player] DIRT, STONE, GRASS, DIRT, COBBLESTONE, WOOL, TNT, FLINT_AND_STEEL, BOW, ENDER_PEARL, WOOL:1\n"
			+ "[Player] WOOL:2\n", this.type("/disableit list"));
	}
	
	@Test
	public void consoleNonOpsAndBareCommandGetTheUsage() throws Exception
	{
		this.start(null);
		
		assertEquals(USAGE, this.type("disableit list"));
		// A non-op player with no grants gets the full usage even for list.
		assertEquals(USAGE.replaceAll("(?m)^/", "[Player] /"), this.type("/disableit list"));
		assertEquals(USAGE.replaceAll("(?m)^/", "[Player] /"), this.type("op", "/disableit"));
	}
}
