/*
 * Writes JSON entries into a temporary pack under data/test/<folder>, reloads the four data
 * managers from a ResourceManager over that pack and checks which entries each one kept. It then
 * empties each manager, sends the loaded maps through GravityPacketHandler.CHANNEL to one player
 * and checks that the maps are back. The managers are static INSTANCE singletons, so whatever this
 * test leaves in them stays for later tests in the same JVM.
 */
package com.dratetor.gravityforce.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dratetor.gravityforce.network.GravityPacketHandler;
import com.dratetor.gravityforce.network.message.UpdateBlockPropertiesMessage;
import com.dratetor.gravityforce.network.message.UpdateDimensionPropertiesMessage;
import com.dratetor.gravityforce.network.message.UpdateMaterialPropertiesMessage;
import com.dratetor.gravityforce.network.message.UpdateStabilityMessage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataReloadTest {
	@TempDir
	Path pack;

	private void write(String folder, String name, String json) throws IOException {
		// A name with a slash makes a subfolder and the id keeps that path: sub/mud loads as
		// test:sub/mud.
		Path file = pack.resolve("data/test/" + folder + "/" + name + ".json");
		Files.createDirectories(file.getParent());
		Files.writeString(file, json);
	}

	/** Per folder: a good entry, one under "_", an empty object and a malformed one; only the good one loads. */
	@Test
	void reloadSkipsHiddenEmptyAndMalformedEntriesAndSyncsTheMaps() throws IOException {
		write("stability_type", "soft", "{\"supportDist\": 4, \"canHang\": true}");
		// Each bad entry fails in its own way: supportDist is a string, the material and block
		// entries lack their material and block keys, and the dimension entry is an array.
		write("stability_type", "bad", "{\"supportDist\": \"far\"}");
		write("material_properties", "sub/mud", "{\"material\": \"gravityforce:dirt\", \"dropCount\": 2}");
		write("material_properties", "bad", "{\"slides\": true}");
		write("block_properties", "stone", "{\"block\": \"minecraft:stone\", \"intermediaryBlock\": \"minecraft:cobblestone\"}");
		write("block_properties", "bad", "{\"slides\": true}");
		write("dimension_properties", "overworld", "{\"dimension\": \"minecraft:overworld\", \"physics\": false}");
		write("dimension_properties", "bad", "[1]");
		for (String folder : List.of("stability_type", "material_properties", "block_properties", "dimension_properties")) {
			// The hidden entry holds the block, material and dimension keys that the good entries
			// use, so only the leading _ in its name sets it apart from them.
			write(folder, "_hidden", "{\"block\": \"minecraft:dirt\", \"material\": \"gravityforce:dirt\", \"dimension\": \"minecraft:the_end\"}");
			write(folder, "empty", "{}");
		}
		ResourceManager resources = new ResourceManager(List.of(pack));
		List.of(StabilityManager.INSTANCE, MaterialPropertiesManager.INSTANCE, BlockPropertiesManager.INSTANCE, DimensionPropertiesManager.INSTANCE)
				.forEach(manager -> manager.reload(resources));

		ResourceLocation soft = new ResourceLocation("test", "soft");
		assertEquals(4, StabilityManager.INSTANCE.getStability(soft).supportDist());
		// A malformed stability entry gives null rather than a partly filled type.
		assertEquals(null, StabilityManager.INSTANCE.getStability(new ResourceLocation("test", "bad")));
		Map<ResourceLocation, ?> materials = MaterialPropertiesManager.INSTANCE.getPropertiesMap();
		// A key set of exactly sub/mud means the bad, hidden and empty material entries were all
		// left out.
		assertEquals(Set.of(new ResourceLocation("test", "sub/mud")), materials.keySet());
		assertEquals(2, MaterialPropertiesManager.INSTANCE.getPropertiesMap().get(new ResourceLocation("test", "sub/mud")).dropCount());
		assertEquals(Set.of(new ResourceLocation("test", "stone")), BlockPropertiesManager.INSTANCE.getPropertiesMap().keySet());
		assertEquals(new ResourceLocation("minecraft", "cobblestone"), BlockPropertiesManager.INSTANCE.getPropertiesMap().get(new ResourceLocation("test", "stone")).intermediaryBlock());
		// Size 1 means the bad, empty and hidden dimension entries were left out.
		assertEquals(1, DimensionPropertiesManager.INSTANCE.getPropertiesMap().size());
		// The lookup uses the dimension named inside the file, minecraft:overworld, while the
		// file's own id is test:overworld.
		assertFalse(DimensionPropertiesManager.INSTANCE.getByLocation(new ResourceLocation("overworld")).physics());

		// Each map goes through the channel as bytes and replaces the (emptied) map on the receiving side.
		GravityPacketHandler.init();
		ServerPlayer player = new ServerPlayer(new ServerLevel(new MinecraftServer(), Level.f_46428_, new LevelData(0)), "Dev");
		// A one-entry map holding only soft, read back through getStability.
		var stability = Map.of(soft, StabilityManager.INSTANCE.getStability(soft));
		var material = MaterialPropertiesManager.INSTANCE.getPropertiesMap();
		var block = BlockPropertiesManager.INSTANCE.getPropertiesMap();
		var dimension = DimensionPropertiesManager.INSTANCE.getPropertiesMap();
		// Emptying the maps first means the checks below pass only if the messages put the entries
		// back.
		StabilityManager.INSTANCE.setTypes(Map.of());
		MaterialPropertiesManager.INSTANCE.setProperties(Map.of());
		BlockPropertiesManager.INSTANCE.setProperties(Map.of());
		DimensionPropertiesManager.INSTANCE.setProperties(Map.of());
		PacketDistributor.PacketTarget target = PacketDistributor.PLAYER.with(() -> player);
		GravityPacketHandler.CHANNEL.send(target, new UpdateStabilityMessage(stability));
		GravityPacketHandler.CHANNEL.send(target, new UpdateMaterialPropertiesMessage(material));
		GravityPacketHandler.CHANNEL.send(target, new UpdateBlockPropertiesMessage(block));
		GravityPacketHandler.CHANNEL.send(target, new UpdateDimensionPropertiesMessage(dimension));
		// The maps are read right after the sends, so each message must already be handled by the
		// time send returns.
		assertEquals(stability.get(soft), StabilityManager.INSTANCE.getStability(soft));
		assertEquals(material, MaterialPropertiesManager.INSTANCE.getPropertiesMap());
		assertEquals(block, BlockPropertiesManager.INSTANCE.getPropertiesMap());
		assertEquals(dimension, DimensionPropertiesManager.INSTANCE.getPropertiesMap());
	}
}
