/*
 * Writes one dimension-properties JSON file for each of three fixed dimensions, each with physics
 * set to true. m_6865_ runs createDimensionProperties with a consumer that throws on a repeated id
 * and saves each entry to data/<namespace>/dimension_properties/<path>.json under the generator's
 * output folder. The save step skips writing an existing file whose hash the HashCache already
 * holds.
 */
package com.dratetor.gravityforce.datagen.providers;

import com.google.common.collect.Sets;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.dratetor.gravityforce.data.properties.dimension.DimensionProperties;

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

public class DimensionPropertiesProvider implements DataProvider {

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Logger LOGGER = LogManager.getLogger();

	private final DataGenerator generator;
	private final String modID;

	public DimensionPropertiesProvider(DataGenerator generator, String modID) {
		this.generator = generator;
		this.modID = modID;
	}

	@Override
	public void m_6865_(HashCache cache) {
		Path outputFolder = this.generator.m_123916_();
		// Ids seen in this run. A repeat throws IllegalStateException rather than overwriting the
		// earlier file.
		Set<ResourceLocation> set = Sets.newHashSet();

		this.createDimensionProperties(dimensionProperties -> {
			if (!set.add(dimensionProperties.id())) {
				throw new IllegalStateException("Duplicate Dimension Properties " + dimensionProperties.id());
			} else {
				saveDimensionProperties(cache, dimensionProperties.toJson(), outputFolder.resolve("data/" + dimensionProperties.id().m_135827_() + "/dimension_properties/" + dimensionProperties.id().m_135815_() + ".json"));
			}
		});
	}

	public void createDimensionProperties(Consumer<DimensionProperties> consumer) {
		// The name argument becomes the saved id under modID. The builder's own location is built
		// separately with ResourceLocation.m_135820_ from the same string.
		addDimensionProperties(consumer, "overworld", new DimensionProperties.Builder(ResourceLocation.m_135820_("overworld"))
				.physics(true));

		addDimensionProperties(consumer, "the_nether", new DimensionProperties.Builder(ResourceLocation.m_135820_("the_nether"))
				.physics(true));

		addDimensionProperties(consumer, "the_end", new DimensionProperties.Builder(ResourceLocation.m_135820_("the_end"))
				.physics(true));
	}

	/**
	 * Combines modID with the given name and hands that id and the consumer to the builder's save.
	 */
	private void addDimensionProperties(Consumer<DimensionProperties> consumer, String name, DimensionProperties.Builder builder) {
		builder.save(consumer, new ResourceLocation(modID, name));
	}

	/**
	 * The same write rule as the other providers applies: write only if the cached hash differs or
	 * the file is missing, always record the new hash, and log an IOException rather than rethrow
	 * it.
	 */
	private static void saveDimensionProperties(HashCache cache, JsonObject jsonObject, Path path) {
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
			LOGGER.error("Couldn't save Dimension Properties {}", path, ioexception);
		}

	}

	@Override
	public String m_6055_() {
		return "DimensionProperties: " + modID;
	}

}
