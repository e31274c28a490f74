/*
 * Generates one block-properties JSON file for each block in the Forge block registry whose
 * registry namespace is "minecraft", skipping null entries and air. m_6865_ drives
 * createBlockProperties with a consumer that rejects repeated ids and writes each entry to
 * data/<namespace>/block_properties/<path>.json in the generator's output folder.
 * createBlockProperties picks the slide, wet-slide, drop and intermediary settings from the
 * default state's material and the block's type. Stability comes from ModBlockPropertiesGenerator.
 * A file that already exists is not rewritten when the HashCache holds the same hash for it.
 */
package com.dratetor.gravityforce.datagen.providers;

import com.google.common.collect.Sets;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.dratetor.gravityforce.client.ModBlockPropertiesGenerator;
import com.dratetor.gravityforce.data.properties.block.BlockProperties;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.data.HashCache;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BlockPropertiesProvider implements DataProvider {

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Logger LOGGER = LogManager.getLogger();

	private final DataGenerator generator;
	private final String modID;

	public BlockPropertiesProvider(DataGenerator generator, String modID) {
		this.generator = generator;
		this.modID = modID;
	}

	@Override
	public void m_6865_(HashCache cache) {
		Path outputFolder = this.generator.m_123916_();
		// Ids seen so far in this run. A second entry with the same id throws
		// IllegalStateException out of m_6865_ instead of overwriting the first file.
		Set<ResourceLocation> set = Sets.newHashSet();

		this.createBlockProperties(blockProperties -> {
			if (!set.add(blockProperties.id())) {
				throw new IllegalStateException("Duplicate Block Properties " + blockProperties.id());
			} else {
				saveBlockProperties(cache, blockProperties.toJson(), outputFolder.resolve("data/" + blockProperties.id().m_135827_() + "/block_properties/" + blockProperties.id().m_135815_() + ".json"));
			}
		});
	}

	public void createBlockProperties(Consumer<BlockProperties> consumer) {
		for (Block block : ForgeRegistries.BLOCKS.getValues()) {
			if (block != null && !(block instanceof AirBlock)) {
				ResourceLocation resourceLocation = block.getRegistryName();
				// Blocks from any namespace other than minecraft get no file.
				if (resourceLocation.m_135827_().equals("minecraft")) {
					// Only the default state is examined, so a block whose other states differ in
					// material still gets the settings of its default state.
					BlockState blockState = block.m_49966_();
					Material material = blockState.m_60767_();
					ResourceLocation defStability = ModBlockPropertiesGenerator.getDefaultStabilityType(blockState);
					// The rules are tried in order and the first match ends with continue. These
					// three materials are checked first, so a FallingBlock with one of them lands
					// here and slides only if it is one of the two named blocks.
					if (material == Material.f_76280_ || material == Material.f_76276_ || material == Material.f_76316_) {
						addBlockProperties(consumer, resourceLocation.m_135815_(), new BlockProperties.Builder(resourceLocation)
								.slides(block == Blocks.f_50127_ || block == Blocks.f_50125_)
								.wetSlide(false)
								.stability(defStability));
						continue;
					}
					if (block instanceof FallingBlock) {
						addBlockProperties(consumer, resourceLocation.m_135815_(), new BlockProperties.Builder(resourceLocation)
								.slides(true)
								.wetSlide(false)
								.stability(defStability));
						continue;
					}
					// This one block gets wetSlide true and slides false. It is the only rule in
					// this method that sets wetSlide.
					if (block == Blocks.f_50493_) {
						addBlockProperties(consumer, resourceLocation.m_135815_(), new BlockProperties.Builder(resourceLocation)
								.slides(false)
								.wetSlide(true)
								.stability(defStability));
						continue;
					}

					// Every block not caught above gets a non-sliding entry. These two stay null
					// unless one of the two cases below sets them.
					ResourceLocation dropBlock = null;
					ResourceLocation intermediaryBlock = null;

					// For this block, drop and intermediary both point at the same other block. A
					// GrassBlock gets only a drop block, which is the same block the wet-slide
					// rule above matches.
					if (block == Blocks.f_50069_) {
						dropBlock = Blocks.f_50652_.getRegistryName();
						intermediaryBlock = Blocks.f_50652_.getRegistryName();
					} else if (block instanceof GrassBlock) {
						dropBlock = Blocks.f_50493_.getRegistryName();
					}

					addBlockProperties(consumer, resourceLocation.m_135815_(), new BlockProperties.Builder(resourceLocation)
							.intermediaryBlock(intermediaryBlock)
							.dropBlock(dropBlock)
							.slides(false)
							.wetSlide(false)
							.stability(defStability));

				}
			}
		}
	}

	/**
	 * Saves the builder under a new ResourceLocation made of modID and the block's path. For
	 * example, minecraft:x is written under <modID>:x.
	 */
	private void addBlockProperties(Consumer<BlockProperties> consumer, String name, BlockProperties.Builder builder) {
		builder.save(consumer, new ResourceLocation(modID, name));
	}

	/**
	 * Pretty-prints the JSON and hashes it with f_123918_. The file is written only if the hash
	 * cache.m_123938_ holds for this path differs or the file is missing. The hash is recorded in
	 * both cases. An IOException is logged and not rethrown, so one failed file does not stop the
	 * others.
	 */
	private static void saveBlockProperties(HashCache cache, JsonObject jsonObject, Path path) {
		try {
			String json = GSON.toJson(jsonObject);
			String hash = f_123918_.hashUnencodedChars(json).toString();
			if (!Objects.equals(cache.m_123938_(path), hash) || !Files.exists(path)) {
				Files.createDirectories(path.getParent());

				try (BufferedWriter bufferedwriter = Files.newBufferedWriter(path)) {
					bufferedwriter.write(json);
				}
			}

			cache.m_123940_(path, hash);
		} catch (IOException ioexception) {
			LOGGER.error("Couldn't save Block Properties {}", path, ioexception);
		}

	}

	@Override
	public String m_6055_() {
		return "BlockProperties: " + modID;
	}

}
