/*
 * Checks the DisableIt plug-in by typing lines and comparing what it prints and saves. Each test
 * calls start with config text or null, then type, which returns the printed lines; onDisk reads
 * the saved config and server.stop runs the plug-in's disable step. Op and perm lines change the
 * one player's state, so every later line in the same test still sees those grants.
 */
package com.qualalor.disableit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import com.qualalor.standin.ServerSession;

/**
 * The commands and item checks of 001_disableit, loaded and driven with typed lines as the stand-in server does.
 */
public class DisableItTest extends ServerSession
{
	/**
	 * Expected when the executor returns false: PluginCommand.execute sends the declared usage one
	 * message per line, and a player's copy has "[Player] " before each line.
	 */
	private static final String USAGE = "/disableit add [item][:data] ...\n/disableit del [item][:data] ...\n/disableit list\n"
		+ "/disableit set [disabled.info.show] [true|false]\n/disableit set [disabled.info.text] [text]\n/disableit reload\n";
	
	@Test
	public void enableWritesTheDefaultConfig() throws Exception
	{
		this.start(null);
		
		assertEquals("[DisableIt][1.0] by qualalor activated...\n", this.out.toString("UTF-8"));
		assertFalse(this.onDisk().getBoolean("disabled.ignore.ops"));
		assertEquals("\u00A7cThis {item} is forbidden!", this.onDisk().getString("disabled.info.text"));
	}
	
	@Test
	public void disableSavesTheDefaultsThatTheFileLacks() throws Exception
	{
		// After stop the file must also hold the info and ignore defaults it lacked; getString
		// reads the Boolean false back as "false".
		this.start("disabled:\n  items:\n  - STONE\n");
		this.server.stop();
		
		assertTrue(this.out.toString("UTF-8").endsWith("[DisableIt][1.0] by qualalor deactivated...\n"));
		assertTrue(this.onDisk().getBoolean("disabled.info.show"));
		assertEquals("false", this.onDisk().getString("disabled.ignore.ops"));
		assertEquals("\u00A7cThis {item} is forbidden!", this.onDisk().getString("disabled.info.text"));
		assertEquals(Arrays.asList("STONE"), this.onDisk().getStringList("disabled.items"));
	}
	
	@Test
	public void rightClickWithAListedItemIsCancelled() throws Exception
	{
		// Only a right click with a listed item is cancelled, with a red message naming the
		// material.
		this.start("disabled:\n  items:\n  - STONE\n");
		
		assertEquals("[Player] \u00A7cThis STONE is forbidden!\nrightclick stone: cancelled\n", this.type("rightclick stone"));
		assertEquals("leftclick stone: allowed\nrightclick dirt: allowed\n", this.type("leftclick stone", "rightclick dirt"));
	}
	
	@Test
	public void entriesMatchByNameIdAndData() throws Exception
	{
		// "nothing" matches no material, so STONE stays allowed; 46 is TNT's id; WOOL:14 matches
		// data 14 by name or as 35:14, but not data 3; DIRT:abc, with non-numeric data, still
		// blocks DIRT with data 5.
		this.start("disabled:\n  items:\n  - nothing\n  - 46\n  - WOOL:14\n  - DIRT:abc\n");
		
		assertTrue(this.type("rightclick tnt").endsWith("cancelled\n"));
		assertEquals("rightclick wool:3: allowed\n", this.type("rightclick wool:3"));
		assertTrue(this.type("rightclick 35:14").endsWith("cancelled\n"));
		assertTrue(this.type("rightclick dirt:5").endsWith("cancelled\n"));
		assertEquals("rightclick stone: allowed\n", this.type("rightclick stone"));
	}
	
	@Test
	public void craftingAListedItemIsCancelled() throws Exception
	{
		this.start("disabled:\n  items:\n  - STONE\n");
		
		assertEquals("[Player] \u00A7cThis STONE is forbidden!\ncraft stone: cancelled\n", this.type("craft stone"));
		assertEquals("craft dirt: allowed\n", this.type("craft dirt"));
	}
	
	@Test
	public void immunityOpsAndBypassAreExempt() throws Exception
	{
		// Grants pile up: bypass by the name WOOL does not exempt, immunity does, op does because
		// ignore.ops is true, and after deop bypass by the numeric id 35 does.
		this.start("disabled:\n  ignore:\n    ops: true\n  items:\n  - WOOL\n");
		
		assertTrue(this.type("perm disableit.bypass.WOOL", "rightclick wool").endsWith("cancelled\n"));
		assertEquals("rightclick wool: allowed\n", this.type("perm disableit.immunity", "rightclick wool"));
		assertEquals("rightclick wool: allowed\n", this.type("unperm disableit.immunity", "op", "rightclick wool"));
		assertEquals("rightclick wool: allowed\n", this.type("deop", "perm disableit.bypass.35", "rightclick wool"));
	}
	
	@Test
	public void addAppendsEachValidItem() throws Exception
	{
		this.start(null);
		
		// One reply per argument, in order: 35:14 is stored as WOOL:14, an unknown name is
		// refused, and dirt:abc is added as plain DIRT.
		assertEquals("[Player] Added item STONE to the disabled items list\n"
			+ "[Player] Added item WOOL with data 14 to the disabled items list\n"
			+ "[Player] This is invalid: nothing\n"
			+ "[Player] Added item DIRT to the disabled items list\n",
			this.type("perm disableit.add", "/disableit add stone 35:14 nothing dirt:abc"));
		assertEquals("[Player] \u00A7f/disableit add [item][:data]\n", this.type("/disableit add"));
		this.server.stop();
		assertEquals(Arrays.asList("STONE", "WOOL:14", "DIRT"), this.onDisk().getStringList("disabled.items"));
	}
	
	@Test
	public void delRemovesTheMatchingEntries() throws Exception
	{
		// Trace: wool:14 removes WOOL:14; bare wool removes WOOL and WOOL:1 alike, leaving STONE;
		// so 35 then finds no WOOL entry.
		this.start("disabled:\n  items:\n  - STONE\n  - WOOL\n  - WOOL:1\n  - WOOL:14\n");
		
		assertEquals("[Player] Deleted item WOOL with data 14 from the disabled items list\n"
			+ "[Player] Deleted item WOOL from the disabled items list\n"
			+ "[Player] This item could not found in the disabled item list: WOOL\n"
			+ "[Player] This is invalid: nothing\n",
			this.type("perm disableit.del", "/disableit del wool:14 wool 35 nothing"));
		this.server.stop();
		assertEquals(Arrays.asList("STONE"), this.onDisk().getStringList("disabled.items"));
	}
	
	@Test
	public void listShowsTheEntries() throws Exception
	{
		this.start("disabled:\n  items:\n  - STONE\n  - WOOL:14\n");
		
		assertEquals("[Player] \u00A7cDisabled items (2):\n[Player] STONE, WOOL:14\n", this.type("perm disableit.list", "/disableit list"));
		this.type("perm disableit.add", "/disableit add 2 3 4 35 46 259 261 368 35:1 35:2");
		// Twelve entries, stored by material name, are expected as eleven in one message and
		// WOOL:2 in the next.
		assertEquals("[Player] \u00A7cDisabled items (12):\n[Player] STONE, WOOL:14, GRASS, DIRT, COBBLESTONE, WOOL, TNT, FLINT_AND_STEEL, BOW, ENDER_PEARL, WOOL:1\n"
			+ "[Player] WOOL:2\n", this.type("/disableit list"));
	}
	
	@Test
	public void setChangesAndSavesTheInfoSettings() throws Exception
	{
		this.start("disabled:\n  items:\n  - STONE\n");
		
		// set saves at once, since the file is read without stop; with show false the click is
		// cancelled without a message.
		assertEquals("[Player] Changed disabled.info.show to false\n", this.type("perm disableit.set", "/disableit set disabled.info.show false"));
		assertFalse(this.onDisk().getBoolean("disabled.info.show"));
		assertEquals("rightclick stone: cancelled\n", this.type("rightclick stone"));
		assertEquals("[Player] Changed disabled.info.text to No {item} here\n", this.type("/disableit set disabled.info.text No {item} here"));
		assertEquals("No {item} here", this.onDisk().getString("disabled.info.text"));
		assertEquals("[Player] \u00A7f/disableit set [disabled.info.show] [true|false]\n", this.type("/disableit set disabled.info.show maybe"));
		// disabled.items is not a settable key: two reply lines come back, and the text on disk is
		// unchanged.
		assertEquals(2, this.type("/disableit set disabled.items x").split("\n").length);
		assertEquals("No {item} here", this.onDisk().getString("disabled.info.text"));
	}
	
	@Test
	public void reloadRereadsTheFile() throws Exception
	{
		this.start("disabled:\n  items:\n  - STONE\n");
		// The file is replaced under the running plug-in, so only reload can make DIRT blocked and
		// STONE free.
		Files.write(this.configFile().toPath(), "disabled:\n  items:\n  - DIRT\n".getBytes("UTF-8"));
		
		assertEquals("[Player] Reloaded plugin successfully!\n", this.type("perm disableit.reload", "/disableit reload"));
		assertEquals("rightclick stone: allowed\n", this.type("rightclick stone"));
		assertTrue(this.type("rightclick dirt").endsWith("cancelled\n"));
	}
	
	@Test
	public void consoleAndBareCommandGetTheUsage() throws Exception
	{
		this.start(null);
		
		// A line without a slash comes from the console, which holds every permission yet gets the
		// unprefixed usage; a bare player command gets it prefixed, and /disableit list without
		// disableit.list prints nothing.
		assertEquals(USAGE, this.type("disableit list"));
		assertEquals(USAGE.replaceAll("(?m)^/", "[Player] /"), this.type("/disableit"));
		assertEquals("", this.type("/disableit list"));
	}
}
