/*
 * Starts one game in @BeforeAll and shares it, together with its boot log, across all tests. The
 * tests cover config writing and reload, the login sync messages, the stability and export
 * commands, and datapack reloads. Because state is shared and test order is not fixed, each test
 * that changes files restores them and reloads, so later tests see the default data.
 */
package com.dratetor.gravityforce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dratetor.gravityforce.config.GravityConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.stream.Stream;

import net.minecraftforge.server.HostStart;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod started by the host as a player would start it; one game for the whole class. */
class HostJobsTest {
	@TempDir
	static Path gameDir;
	static HostStart host;
	static String boot;

	@BeforeAll
	static void start() throws Exception {
		host = new HostStart(gameDir);
		boot = host.start();
	}

	@Test
	void bootWritesTheConfigAndReadsHandEditedValuesBack() throws Exception {
		// These counts come from the log produced while booting.
		assertTrue(boot.contains("Loaded 7 Stability Types") && boot.contains("Loaded 42 Material Properties"), boot);
		Path file = gameDir.resolve("config/gravityforce-common.toml");
		String text = Files.readString(file);
		assertTrue(text.contains("#Turn physics On/Off") && text.contains("worldDelay = 1000"), text);

		// Three edits: worldDelay 5 is valid, entityFailsafe 9 is expected to be rejected, and
		// loose becomes nope, a stability type that does not exist.
		Files.writeString(file, text.replace("worldDelay = 1000", "worldDelay = 5").replace("entityFailsafe = 1", "entityFailsafe = 9")
				.replace("gravityforce:loose", "gravityforce:nope"));
		// The modification time is moved ahead so the file reads as newer than the one the host
		// wrote.
		Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() + 5000));
		host.run("tick");
		assertEquals(5, GravityConfig.COMMON.worldDelay.get());
		// The rejected 9 falls back to 1, and the next assertion shows the file itself is
		// rewritten with 1.
		assertEquals(1, GravityConfig.COMMON.entityFailsafe.get());
		assertTrue(Files.readString(file).contains("entityFailsafe = 1"));
		// A default that names no loaded type is logged.
		assertTrue(host.run("/gravityforce stability minecraft:dirt").contains("[ERROR] Stability Type gravityforce:nope does not exist"));
		// Restores the original text with a later time than the earlier edit, so it again counts
		// as changed.
		Files.writeString(file, text);
		Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() + 10000));
		host.run("");
	}

	@Test
	void loginSendsTheFourMapsThroughTheChannel() {
		// Each of the four message types must be logged as delivered on the main channel during
		// boot.
		for (String message : new String[] {"UpdateStabilityMessage", "UpdateMaterialPropertiesMessage", "UpdateBlockPropertiesMessage", "UpdateDimensionPropertiesMessage"})
			assertTrue(boot.contains("gravityforce:main delivered " + message), message);
	}

	@Test
	void stabilityCommandReportsKnownBlocksAndRejectsUnknownOnes() {
		assertEquals("Block{minecraft:stone} has stability gravityforce:average (default gravityforce:average)\n", host.run("/gravityforce stability minecraft:stone"));
		assertEquals("Unknown block type 'minecraft:nope'\n", host.run("/gravityforce stability minecraft:nope"));
	}

	@Test
	void reloadOfAChangedPackChangesTheReportedStability() throws Exception {
		Path file = gameDir.resolve("datapacks/harder/data/gravityforce/block_properties/dirt.json");
		Files.createDirectories(file.getParent());
		host.run("/gravityforce stability minecraft:dirt");
		// Only block and stability are given, and fromJson fills the rest with its defaults.
		Files.writeString(file, "{\"block\": \"minecraft:dirt\", \"stability\": \"gravityforce:strong\"}");
		host.run("reload");
		assertEquals("Block{minecraft:dirt} has stability gravityforce:strong (default gravityforce:strong)\n", host.run("/gravityforce stability minecraft:dirt"));
		Files.delete(file);
		host.run("reload");
		// With the pack gone, dirt reports loose again, so removing a pack fully undoes it.
		assertEquals("Block{minecraft:dirt} has stability gravityforce:loose (default gravityforce:loose)\n", host.run("/gravityforce stability minecraft:dirt"));
	}

	@Test
	void aSnowLayerWithoutBlockPropertiesTakesTheTopSnowMaterial() throws Exception {
		Path pack = gameDir.resolve("datapacks/snowy/data/gravityforce");
		Files.createDirectories(pack.resolve("block_properties"));
		Files.createDirectories(pack.resolve("material_properties"));
		// "{}" has no "block" key, which fromJson rejects, so snow is left without block
		// properties.
		Files.writeString(pack.resolve("block_properties/snow.json"), "{}");
		Files.writeString(pack.resolve("material_properties/top_snow.json"), "{\"material\": \"gravityforce:top_snow\", \"stability\": \"gravityforce:strong\"}");
		host.run("reload");
		// The reported stability (strong, from the material) differs from the default (none).
		assertEquals("Block{minecraft:snow} has stability gravityforce:strong (default gravityforce:none)\n", host.run("/gravityforce stability minecraft:snow"));
		Files.delete(pack.resolve("block_properties/snow.json"));
		Files.delete(pack.resolve("material_properties/top_snow.json"));
		host.run("reload");
	}

	@Test
	void exportWritesBlockPropertiesForAPlayerOnly() throws Exception {
		assertEquals("Exported the block properties of minecraft to gravity_export\n", host.run("/gravityforce export minecraft"));
		Path stone = gameDir.resolve("gravity_export/data/minecraft/block_properties/stone.json");
		// toJson writes dropBlock because stone has one.
		assertTrue(Files.readString(stone).contains("\"dropBlock\": \"minecraft:cobblestone\""));
		assertEquals("No mod with id nosuchmod is loaded\n", host.run("/gravityforce export nosuchmod"));
		// The console source is refused, while the same export run as a player succeeds.
		assertEquals("Only a player can export block properties\n", host.run("console gravityforce export minecraft"));
		assertEquals("- minecraft forge gravityforce\n", host.run("complete gravityforce export "));
		try (Stream<Path> files = Files.list(stone.getParent())) {
			// The minecraft export yields exactly 37 block property files.
			assertEquals(37, files.count());
		}
		// Without a mod id, no export happens.
		assertFalse(host.run("/gravityforce export").contains("Exported"));
	}
}
