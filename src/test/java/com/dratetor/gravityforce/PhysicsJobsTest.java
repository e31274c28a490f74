/*
 * Drives a whole game host from a temporary directory and checks block physics through text
 * commands. start writes a config with worldDelay 30 and chunkDelay 10, starts the host once for
 * the class and clears a strip at y 70 from x 0 to 140. The helpers run command lines, read single
 * blocks from the show output, rewrite config keys and add or remove datapack files, and each ends
 * with a host command. Tests share the host, the world and the static state of PhysicManager, so
 * each builds at its own x range. Under OrderAnnotation, Order(1) runs first and Order(2) second,
 * then the unannotated tests (default order Integer.MAX_VALUE / 2), then the failsafe and quit
 * tests.
 */
package com.dratetor.gravityforce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dratetor.gravityforce.physics.PhysicManager;
import com.dratetor.gravityforce.physics.PhysicTypes;
import com.dratetor.gravityforce.physics.ScheduledEntry;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import net.minecraft.core.BlockPos;
import net.minecraftforge.server.HostStart;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Block physics played through the host, one game for the class; each test builds in its own place. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PhysicsJobsTest {
	@TempDir
	static Path gameDir;
	static HostStart host;
	/**
	 * Counts config edits; config uses it to push each new file time one second further ahead.
	 */
	static int edits;

	@BeforeAll
	static void start() throws Exception {
		Files.createDirectories(gameDir.resolve("config"));
		Files.writeString(gameDir.resolve("config/gravityforce-common.toml"), "[Settings]\nworldDelay = 30\nchunkDelay = 10\n");
		host = new HostStart(gameDir);
		host.start();
		run("fill 0 70 0 140 70 0 air");
	}

	/**
	 * Joins the output of each line in the order given; no lines give an empty string.
	 */
	static String run(String... lines) {
		StringBuilder out = new StringBuilder();
		for (String line : lines) out.append(host.run(line));
		return out.toString();
	}

	/**
	 * Shows a one-block box and returns the text after the first " = ", which is on the legend
	 * line, so a legend reading S = minecraft:sand gives minecraft:sand; output with no legend
	 * gives air.
	 */
	static String block(int x, int y, int z) {
		String out = run("show " + x + " " + y + " " + z + " " + x + " " + y + " " + z);
		return out.contains(" = ") ? out.substring(out.indexOf(" = ") + 3).trim() : "air";
	}

	static void config(String key, Object value) throws IOException {
		Path file = gameDir.resolve("config/gravityforce-common.toml");
		// The pattern stops at the end of the line, so only the value after "key = " changes; a
		// key not already written in the file leaves the file as it was.
		Files.writeString(file, Files.readString(file).replaceAll(key + " = .*", key + " = " + value));
		// Stamps the file with now plus edits seconds (the third edit is 3 s ahead), so each edit
		// is later than the one before even when two fall in the same millisecond.
		Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() + ++edits * 1000L));
		run("");
	}

	static void datapack(String path, String json) throws IOException {
		Path file = gameDir.resolve("datapacks/test/data/" + path);
		Files.createDirectories(file.getParent());
		// A null json removes the file, which must exist because Files.delete throws otherwise;
		// reload follows in both cases.
		if (json == null) Files.delete(file);
		else Files.writeString(file, json);
		run("reload");
	}

	static long count(String text, String part) {
		// The limit -1 keeps trailing empty pieces, so a match at the very end still counts: "a b
		// a" split on "a" gives 3 pieces, count 2. The part is read as a regex, and matches do not
		// overlap.
		return text.split(part, -1).length - 1;
	}

	/**
	 * Runs first so the world-delay checks see the world soon after start.
	 */
	@Test
	@Order(1)
	void fallingSandBecomesAPhysicsBlockOnlyAfterTheWorldAndChunkDelays() {
		// After 15 ticks, below worldDelay 30, the hit sand stays and a new falling sand is a
		// vanilla falling block; 20 ticks later, 35 in all, a new one becomes a physics block.
		run("setblock 0 80 0 sand", "setblock 2 70 0 sand", "hit 2 70 0", "tick 15", "spawnfalling 0 80 0");
		assertTrue(run("entities").contains("minecraft:falling_block minecraft:sand"), "world delay");
		assertEquals("minecraft:sand", block(2, 70, 0));
		run("tick 20", "setblock 0 90 0 sand", "spawnfalling 0 90 0");
		assertTrue(run("entities").contains("gravityforce:physics_block minecraft:sand at 0.5 90.0 0.5, drawn by FallingBlockRenderer"));
		// Nothing before this touches x 1000, so the chunk delay of 10 applies: after 8 ticks the
		// hit sand stays and a falling sand is vanilla, and after 3 more, 11 in all, it becomes a
		// physics block.
		run("setblock 1000 80 0 sand", "setblock 1002 70 0 sand", "hit 1002 70 0", "spawnfalling 1000 80 0", "tick 8");
		assertTrue(run("entities").contains("minecraft:falling_block minecraft:sand at 1000.5"), "chunk delay");
		assertEquals("minecraft:sand", block(1002, 70, 0));
		run("tick 3", "setblock 1000 90 0 sand", "spawnfalling 1000 90 0");
		assertTrue(run("entities").contains("gravityforce:physics_block minecraft:sand at 1000.5"));
		run("tick 40");
		// After 40 more ticks both hit sands have fallen to y 64.
		assertEquals("minecraft:sand", block(2, 64, 0));
		assertEquals("minecraft:sand", block(1002, 64, 0));
	}

	@Test
	void anOverhangWithoutSupportCracksFallsAndLands() {
		run("fill 10 64 0 10 65 0 stone", "fill 11 65 0 13 65 0 stone", "break 10 64 0", "tick 6");
		// After 6 ticks only the stone at the base of the overhang, at x 10, has turned to
		// cobblestone; 100 ticks later the whole row lies on y 64 as cobblestone.
		assertEquals("y=65 z=0 CSSS\ny=64 z=0 ....\nC = minecraft:cobblestone\nS = minecraft:stone\n", run("show 10 65 0 13 64 0"));
		run("tick 100");
		assertEquals("y=65 z=0 ....\ny=64 z=0 CCCC\nC = minecraft:cobblestone\n", run("show 10 65 0 13 64 0"));
	}

	@Test
	void clicksAndLandingScheduleChecksButCreativeBreaksDoNot() {
		run("setblock 20 66 0 sand", "tick 20");
		assertEquals("minecraft:sand", block(20, 66, 0), "nothing checks it");
		// Both the hit on the sand at x 20 and placing dirt on the stone beside the sand at x 22
		// make that sand fall to y 64.
		run("hit 20 66 0", "setblock 22 65 0 sand", "setblock 23 64 0 stone", "place 23 64 0 up dirt", "tick 40");
		assertEquals("minecraft:sand", block(20, 64, 0));
		assertEquals("minecraft:sand", block(22, 64, 0));

		// Breaking the block under the sand in creative mode leaves the sand where it is.
		run("setblock 25 64 0 sand", "gamemode creative", "break 25 63 0", "tick 20", "gamemode survival");
		assertEquals("minecraft:sand", block(25, 64, 0));

		// One landing in five schedules a check of the block below.
		for (int i = 0; i < 200 && PhysicManager.physSchedule.stream().noneMatch(entry -> entry.type() == PhysicTypes.JUMP); i++)
			run("land 25 65 0");
		// At one in five per landing, all 200 landings failing has a chance of 0.8^200, about
		// 4e-20; contains compares the expected entry by equals.
		assertTrue(PhysicManager.physSchedule.contains(new ScheduledEntry(host.level(), new BlockPos(25, 64, 0), true, PhysicTypes.JUMP)));
		run("tick 30");
		assertEquals("minecraft:sand", block(25, 63, 0));
	}

	@Test
	void physicsOffInTheConfigOrTheDimensionStopsEverything() throws IOException {
		// Physics is switched off first in the config and then by a dimension file; the same sand
		// falls only once the file is removed.
		config("enablePhysics", false);
		run("setblock 30 66 0 sand", "hit 30 66 0", "tick 20");
		assertEquals("minecraft:sand", block(30, 66, 0));
		config("enablePhysics", true);
		datapack("gravityforce/dimension_properties/overworld.json", "{\"dimension\": \"minecraft:overworld\", \"physics\": false}");
		run("hit 30 66 0", "tick 20");
		assertEquals("minecraft:sand", block(30, 66, 0));
		datapack("gravityforce/dimension_properties/overworld.json", null);
		run("hit 30 66 0", "tick 20");
		assertEquals("minecraft:sand", block(30, 64, 0));
	}

	@Test
	void supportDistanceHangingCheckAboveAndHoldOther() {
		// Stone (average): two blocks sideways from support, hangs; dirt (loose): one block, no hanging.
		run("fill 40 64 0 40 65 0 stone", "fill 41 65 0 43 65 0 stone", "fill 45 66 0 45 67 0 stone", "fill 47 66 0 47 67 0 dirt");
		// Of the stone row off the pillar at x 40, the blocks one and two out stay and the third
		// falls; the stone at x 45 stays and the dirt at x 47 falls.
		run("hit 41 65 0", "hit 42 65 0", "hit 43 65 0", "hit 45 66 0", "hit 47 66 0", "tick 100");
		assertEquals("y=65 z=0 SSS.\nS = minecraft:stone\n", run("show 40 65 0 43 65 0"));
		assertEquals("minecraft:stone", block(45, 66, 0));
		assertEquals("air", block(47, 67, 0));
		// Glowstone holds what is beside it; a lantern (checkAbove) hangs under a block and falls from the ground.
		run("setblock 50 66 0 glowstone", "setblock 51 66 0 dirt", "setblock 53 67 0 stone", "setblock 53 66 0 lantern", "setblock 55 64 0 lantern", "hit 51 66 0", "hit 53 66 0", "hit 55 64 0");
		String seen = "";
		// Entities are read after each of 7 single ticks, because the falling lantern is a physics
		// block only until it lands.
		for (int i = 0; i < 7; i++) seen += run("tick 1", "entities");
		assertEquals("minecraft:dirt", block(51, 66, 0));
		assertEquals("minecraft:lantern", block(53, 66, 0));
		assertTrue(seen.contains("physics_block minecraft:lantern at 55.5 64.0"), seen);
	}

	@Test
	void aLongFallBreaksTheBlockIntoItsDrops() {
		// From y 100 the grass block breaks into one dirt item; from y 66 it lands whole at y 64.
		run("setblock 60 100 0 grass_block", "setblock 62 66 0 grass_block", "hit 60 100 0", "hit 62 66 0", "tick 120");
		assertEquals("air", block(60, 64, 0));
		assertTrue(run("entities").contains("minecraft:item 1 minecraft:dirt at 60.5"));
		assertEquals("minecraft:grass_block", block(62, 64, 0));
		// Gravel's type has physics off: it lands from any height, as a vanilla falling block does.
		run("setblock 61 100 0 gravel", "spawnfalling 61 100 0");
		assertTrue(run("entities").contains("physics_block minecraft:gravel"));
		run("tick 120");
		assertEquals("minecraft:gravel", block(61, 64, 0));
		assertFalse(run("entities").contains("minecraft:gravel"));
	}

	@Test
	void stoneCracksIntoItsIntermediaryBlockFirstUnlessSwitchedOff() throws IOException {
		run("setblock 70 66 0 stone", "hit 70 66 0", "tick 6");
		// The hit stone is cobblestone after 6 ticks; with stoneCracks off, the stone at x 72
		// falls intact.
		assertEquals("minecraft:cobblestone", block(70, 66, 0));
		config("stoneCracks", false);
		run("setblock 72 66 0 stone", "hit 72 66 0", "tick 40");
		// The setting is restored before the assertion, so a failure does not leave it off for the
		// tests that follow; the other config tests do the same.
		config("stoneCracks", true);
		assertEquals("minecraft:stone", block(72, 64, 0));
	}

	@Test
	void sandSlidesDownASlopeAndDirtOnlyWhenWet() throws IOException {
		run("fill 80 64 0 80 65 0 sand", "fill 83 64 0 83 65 0 dirt", "fill 86 64 0 86 65 0 dirt", "setblock 85 65 0 water");
		run("hit 80 65 0", "hit 83 65 0", "hit 86 65 0", "tick 40");
		// The sand at x 80 and the wet dirt at x 86 each end one block over at z -1, while the dry
		// dirt at x 83 stays at y 65.
		assertEquals("minecraft:sand", block(80, 64, -1));
		assertEquals("minecraft:dirt", block(83, 65, 0));
		assertEquals("minecraft:dirt", block(86, 64, -1));
		config("enableLandslide", false);
		run("fill 90 64 0 90 65 0 sand", "hit 90 65 0", "tick 40");
		config("enableLandslide", true);
		assertEquals("minecraft:sand", block(90, 65, 0));
	}

	@Test
	void fallingIceBreaksItsIceNeighboursWithSpreadIce() throws IOException {
		config("spreadIce", true);
		// Only the first block is further than supportDist from the pillar under the last one.
		run("fill 103 64 0 103 65 0 stone", "fill 100 66 0 103 66 0 ice", "hit 100 66 0", "tick 60");
		config("spreadIce", false);
		// Ice at x 101, 102 and 103 breaks into three items, and the ice at x 100 lands whole at y
		// 64.
		assertEquals(3, count(run("entities"), "minecraft:item 1 minecraft:ice"));
		assertEquals("y=66 z=0 ....\ny=65 z=0 ...S\ny=64 z=0 I..S\nS = minecraft:stone\nI = minecraft:ice\n", run("show 100 66 0 103 64 0"));
	}

	@Test
	void aLandingBlockNeverReplacesANonReplaceableBlock() throws IOException {
		datapack("gravityforce/tags/blocks/non_replaceable.json", "{\"values\": [\"minecraft:grass\"]}");
		// Sand over grass tagged non_replaceable drops as an item, while sand over water takes its
		// place.
		run("setblock 110 64 0 grass", "setblock 110 66 0 sand", "setblock 112 64 0 water", "setblock 112 66 0 sand", "hit 110 66 0", "hit 112 66 0", "tick 40");
		datapack("gravityforce/tags/blocks/non_replaceable.json", null);
		assertEquals("minecraft:grass", block(110, 64, 0));
		assertTrue(run("entities").contains("minecraft:item 1 minecraft:sand at 110.5"));
		assertEquals("minecraft:sand", block(112, 64, 0));
	}

	@Test
	@Order(2)
	void updateCapAndPhysIntervalLimitThePasses() throws IOException {
		run("tick 100");
		config("physInterval", 10);
		config("updateCap", 1);
		// With updateCap 1 and physInterval 10, the three hit sands start one at a time: one
		// physics block after 10 ticks, two after 20.
		run("setblock 120 150 0 sand", "setblock 124 150 0 sand", "setblock 128 150 0 sand", "hit 120 150 0", "hit 124 150 0", "hit 128 150 0");
		assertEquals(1, count(run("tick 10", "entities"), "physics_block"));
		assertEquals(2, count(run("tick 10", "entities"), "physics_block"));
		// Sets the values back to 6 and 128 and ticks 100, so the tests that follow run with
		// those.
		config("physInterval", 6);
		config("updateCap", 128);
		run("tick 100");
	}

	@Test
	@Order(Integer.MAX_VALUE - 1)
	void entityFailsafeStopsSpawningOrDumpsTheSchedule() throws IOException {
		// The fill and the spawn loop make 5 × 4 × 5 = 100 falling sands.
		run("fill 130 200 0 134 203 4 sand");
		for (int x = 130; x <= 134; x++)
			for (int y = 200; y <= 203; y++)
				for (int z = 0; z <= 4; z++)
					run("spawnfalling " + x + " " + y + " " + z);
		// With those 100 physics blocks present, the hit sand does not fall.
		run("setblock 132 70 2 sand", "hit 132 70 2", "tick 6");
		assertEquals("minecraft:sand", block(132, 70, 2));
		assertEquals(100, count(run("entities"), "physics_block"));
		// Raising entityFailsafe to 2 for 6 ticks leaves 99 physics blocks, an empty schedule and
		// the hit sand still in place; the key is set to 1 before the assertions.
		config("entityFailsafe", 2);
		run("tick 6");
		config("entityFailsafe", 1);
		assertEquals(99, count(run("entities"), "physics_block"));
		assertTrue(PhysicManager.physSchedule.isEmpty());
		assertEquals("minecraft:sand", block(132, 70, 2));
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void quittingUnloadsTheWorldAndForgetsItsTimes() {
		// Runs last, as quitting ends the host shared by the class.
		assertTrue(PhysicManager.worldStartTime >= 0 && !PhysicManager.chunkDelay.isEmpty());
		run("quit");
		assertEquals(-1, PhysicManager.worldStartTime);
		assertTrue(PhysicManager.chunkDelay.isEmpty());
	}
}
