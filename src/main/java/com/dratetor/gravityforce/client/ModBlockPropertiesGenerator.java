/*
 * Exports block property JSON files for chosen mod ids into a "gravity_export" folder in the game
 * directory. generateBlockProperties loops over the mod ids. For each one, createBlockProperties
 * walks the block registry, and for each of that mod's blocks it builds a BlockProperties whose
 * slide, wet-slide, drop block and stability are picked from its material and class. Each result
 * goes to a consumer that rejects duplicate ids and writes the file through saveBlockProperties. A
 * single HashCache, shared across the whole run, lets unchanged files be skipped.
 */
package com.dratetor.gravityforce.client;

import com.google.common.collect.Sets;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.dratetor.gravityforce.data.properties.block.BlockProperties;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.data.HashCache;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.BarrierBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.EndPortalBlock;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.GravelBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.SpawnerBlock;
import net.minecraft.world.level.block.WebBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import static com.dratetor.gravityforce.GravityForce.MOD_ID;

public class ModBlockPropertiesGenerator {
	private static final HashFunction SHA1 = Hashing.sha1();
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Logger LOGGER = LogManager.getLogger();
	/**
	 * Resolved once when the class loads, as the folder gravity_export directly under
	 * FMLPaths.GAMEDIR.
	 */
	private static final Path exportFolder = new File(FMLPaths.GAMEDIR.get().toFile(), "gravity_export").toPath();

	public static void generateBlockProperties(List<String> modids) {
		try {
			// One cache for all mods in the call; if an IOException or the duplicate
			// IllegalStateException escapes the loop, the closing m_123937_ call at the end is
			// skipped.
			HashCache cache = new HashCache(exportFolder, "cache");
			cache.m_123952_(exportFolder.resolve("version.json"));
			for (String modid : modids) {
				// A fresh set for each mod id, so duplicates are only caught within one mod's
				// output.
				Set<ResourceLocation> set = Sets.newHashSet();
				createBlockProperties(properties -> {
					if (!set.add(properties.id())) {
						throw new IllegalStateException("Duplicate Block Properties " + properties.id());
					} else {
						// For modid foo and a block whose id gives m_135815_() "bar", the file is
						// data/foo/block_properties/bar.json under exportFolder.
						saveBlockProperties(cache, properties.toJson(), exportFolder.resolve("data/" + modid + "/block_properties/" + properties.id().m_135815_() + ".json"));
					}
				}, modid);
			}
			cache.m_123937_();
		} catch (IOException e) {
			// The IOException is only printed and not rethrown, so the calling command still
			// reports success.
			e.printStackTrace();
		}
	}

	public static void createBlockProperties(Consumer<BlockProperties> consumer, String modid) {
		for (Block block : ForgeRegistries.BLOCKS.getValues()) {
			// Null entries and air blocks are skipped; registryName is then dereferenced without a
			// null check.
			if (block == null || block instanceof AirBlock) continue;
			ResourceLocation registryName = block.getRegistryName();
			if (!registryName.m_135827_().equals(modid)) continue;

			BlockState defaultState = block.m_49966_();
			Material material = defaultState.m_60767_();
			// Computed once from the default state and may be null, which is passed to the builder
			// unchanged in every branch.
			ResourceLocation defStability = getDefaultStabilityType(defaultState);
			// Branch order matters: a FallingBlock whose material is one of these three takes this
			// branch, and slides is true only for the two named blocks.
			if (material == Material.f_76280_ || material == Material.f_76276_ || material == Material.f_76316_) {
				addBlockProperties(consumer, registryName.m_135815_(), new BlockProperties.Builder(registryName)
						.slides(block == Blocks.f_50127_ || block == Blocks.f_50125_)
						.wetSlide(false)
						.stability(defStability));
			} else if (block instanceof FallingBlock) {
				addBlockProperties(consumer, registryName.m_135815_(), new BlockProperties.Builder(registryName)
						.slides(true)
						.wetSlide(false)
						.stability(defStability));
			} else if (block == Blocks.f_50493_) {
				addBlockProperties(consumer, registryName.m_135815_(), new BlockProperties.Builder(registryName)
						.slides(false)
						.wetSlide(true)
						.stability(defStability));
			} else {
				// Stays null except for f_50069_, which drops f_50652_, and any GrassBlock, which
				// drops f_50493_.
				ResourceLocation dropBlock = null;
				if (block == Blocks.f_50069_) {
					dropBlock = Blocks.f_50652_.getRegistryName();
				} else if (block instanceof GrassBlock) {
					dropBlock = Blocks.f_50493_.getRegistryName();
				}

				addBlockProperties(consumer, registryName.m_135815_(), new BlockProperties.Builder(registryName)
						.dropBlock(dropBlock)
						.slides(false)
						.wetSlide(false)
						.stability(defStability));
			}
		}
	}

	/**
	 * Checks run top to bottom and the first match wins, giving none, glowstone, hanging,
	 * sand_like, strong or average under MOD_ID, or null when nothing matches. A block that fits
	 * the first list and is also a FallingBlock therefore gets none, not sand_like.
	 */
	public static ResourceLocation getDefaultStabilityType(BlockState defaultState) {
		ResourceLocation type;
		Block block = defaultState.m_60734_();
		Material material = defaultState.m_60767_();

		if (block instanceof SpawnerBlock || block instanceof LadderBlock || block instanceof WebBlock ||
				block instanceof SignBlock || block instanceof BedBlock || block instanceof DoorBlock ||
				block instanceof AnvilBlock || block instanceof GravelBlock ||
				block instanceof EndPortalBlock || block instanceof EndPortalFrameBlock || block == Blocks.f_50752_ ||
				block instanceof BarrierBlock || block == Blocks.f_50259_ || material == Material.f_76302_ ||
				!material.m_76334_()) {
			type = new ResourceLocation(MOD_ID, "none");
		} else if (block == Blocks.f_50141_) {
			type = new ResourceLocation(MOD_ID, "glowstone");
		} else if (block == Blocks.f_50184_ || block == Blocks.f_50681_) {
			type = new ResourceLocation(MOD_ID, "hanging");
		} else if (block instanceof FallingBlock) {
			type = new ResourceLocation(MOD_ID, "sand_like");
		} else if (material == Material.f_76279_ || material == Material.f_76320_ ||
				defaultState.m_60713_(Blocks.f_50080_) ||
				defaultState.m_60713_(Blocks.f_50222_) || block == Blocks.f_50076_ ||
				defaultState.m_60713_(Blocks.f_50333_)) {
			type = new ResourceLocation(MOD_ID, "strong");
		} else if (material == Material.f_76278_ || material == Material.f_76275_ || material == Material.f_76276_ ||
				block instanceof LeavesBlock || block == Blocks.f_152549_) {
			type = new ResourceLocation(MOD_ID, "average");
		} else {
			type = null;
		}

		return type;
	}

	private static void addBlockProperties(Consumer<BlockProperties> consumer, String name, BlockProperties.Builder builder) {
		builder.save(consumer, name);
	}

	/**
	 * Hashes the pretty-printed JSON with SHA-1 over its chars. The file is rewritten only when
	 * that hash differs from hashCache.m_123938_(path) or the file is missing. The hash is
	 * recorded after either outcome.
	 */
	private static void saveBlockProperties(HashCache hashCache, JsonObject jsonObject, Path path) {
		try {
			String json = GSON.toJson(jsonObject);
			String hash = SHA1.hashUnencodedChars(json).toString();
			if (!Objects.equals(hashCache.m_123938_(path), hash) || !Files.exists(path)) {
				// The per-mod data folders may not exist yet on the first export.
				Files.createDirectories(path.getParent());
				try (BufferedWriter bufferedwriter = Files.newBufferedWriter(path)) {
					bufferedwriter.write(json);
				}
			}

			hashCache.m_123940_(path, hash);
		} catch (IOException ioexception) {
			// Failures are logged per file, so the other files in the run are still attempted.
			LOGGER.error("Couldn't save Block Properties {}", path, ioexception);
		}
	}
}
