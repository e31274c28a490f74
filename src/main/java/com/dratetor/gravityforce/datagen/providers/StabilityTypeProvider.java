package com.dratetor.gravityforce.datagen.providers;

import com.google.common.collect.Sets;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.dratetor.gravityforce.data.stability.StabilityType;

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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes one pretty-printed JSON file per stability type defined in createStabilityType.
 */
public class StabilityTypeProvider implements DataProvider {

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Logger LOGGER = LogManager.getLogger();
	private final DataGenerator generator;
	private final String modID;

	public StabilityTypeProvider(DataGenerator generator, String modID) {
		this.generator = generator;
		this.modID = modID;
	}

	@Override
	public void m_6865_(HashCache cache) {
		Path outputFolder = this.generator.m_123916_();
		Set<ResourceLocation> ids = Sets.newHashSet();

		createStabilityType(stabilityType -> {
			// Ids must be unique across all registered types; a repeated id throws and stops the
			// whole run instead of silently overwriting an earlier file.
			if (!ids.add(stabilityType.id())) {
				throw new IllegalStateException("Duplicate Stability Type " + stabilityType.id());
			} else {
				// The path comes from the id, e.g. "sand_like" under the mod id gives
				// data/<modID>/stability_type/sand_like.json.
				saveStabilityTypes(cache, stabilityType.toJson(), outputFolder.resolve("data/" + stabilityType.id().m_135827_() + "/stability_type/" + stabilityType.id().m_135815_() + ".json"));
			}
		});
	}

	public void createStabilityType(Consumer<StabilityType> consumer) {
		// Each name becomes the id path under modID, so names here must stay unique.
		this.addStabilityType(consumer, "sand_like", (new StabilityType.Builder())
				.setEnablePhysics(true)
				.setSupportDist(0)
				.setMinFall(-1)
				.setMaxFall(-1)
				.setCanHang(false)
				.setHoldOther(false)
				.setCheckAbove(false));
		this.addStabilityType(consumer, "loose", (new StabilityType.Builder())
				.setEnablePhysics(true)
				.setSupportDist(1)
				.setMinFall(10)
				.setMaxFall(15)
				.setCanHang(false)
				.setHoldOther(false)
				.setCheckAbove(false));
		this.addStabilityType(consumer, "average", (new StabilityType.Builder())
				.setEnablePhysics(true)
				.setSupportDist(2)
				.setMinFall(15)
				.setMaxFall(22)
				.setCanHang(true)
				.setHoldOther(false)
				.setCheckAbove(false));
		this.addStabilityType(consumer, "strong", (new StabilityType.Builder())
				.setEnablePhysics(true)
				.setSupportDist(3)
				.setMinFall(22)
				.setMaxFall(25)
				.setCanHang(true)
				.setHoldOther(false)
				.setCheckAbove(false));
		this.addStabilityType(consumer, "none", (new StabilityType.Builder())
				.setEnablePhysics(false)
				.setSupportDist(3)
				.setMinFall(0)
				.setMaxFall(0)
				.setCanHang(true)
				.setHoldOther(false)
				.setCheckAbove(false));
		this.addStabilityType(consumer, "hanging", (new StabilityType.Builder())
				.setEnablePhysics(true)
				.setSupportDist(1)
				.setMinFall(8)
				.setMaxFall(12)
				.setCanHang(true)
				.setHoldOther(false)
				.setCheckAbove(true));
		this.addStabilityType(consumer, "glowstone", (new StabilityType.Builder())
				.setEnablePhysics(false)
				.setSupportDist(3)
				.setMinFall(0)
				.setMaxFall(0)
				.setCanHang(true)
				.setHoldOther(true)
				.setCheckAbove(false));
	}

	private void addStabilityType(Consumer<StabilityType> consumer, String name, StabilityType.Builder builder) {
		builder.save(consumer, new ResourceLocation(this.modID, name));
	}

	private static void saveStabilityTypes(HashCache cache, JsonObject object, Path path) {
		try {
			String json = GSON.toJson(object);
			String hash = f_123918_.hashUnencodedChars(json).toString();
			// Only rewrite the file when its content hash changed or it is missing
			if (!Objects.equals(cache.m_123938_(path), hash) || !Files.exists(path)) {
				// The namespace and stability_type folders may not exist yet on a fresh output
				// folder.
				Files.createDirectories(path.getParent());

				try (BufferedWriter bufferedwriter = Files.newBufferedWriter(path)) {
					bufferedwriter.write(json);
				}
			}

			// The hash is recorded whether or not the file was rewritten, so the cache holds the
			// current hash for every file written here.
			cache.m_123940_(path, hash);
		} catch (IOException ioexception) {
			// A failed write is only logged, so the remaining types are still generated.
			LOGGER.error("Couldn't save Material Properties {}", path, ioexception);
		}
	}

	@Override
	public String m_6055_() {
		return "StabilityType: " + modID;
	}
}
