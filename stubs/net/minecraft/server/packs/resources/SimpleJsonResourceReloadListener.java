// Stand-in for Minecraft's SimpleJsonResourceReloadListener: hands apply the JSON of every data/<ns>/<folder>/**.json, later packs overriding.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
	private static final Logger LOGGER = LogManager.getLogger();
	private final Gson gson;
	private final String directory;

	public SimpleJsonResourceReloadListener(Gson gson, String directory) {
		this.gson = gson;
		this.directory = directory;
	}

	@Override
	public void reload(ResourceManager resourceManager) {
		// Loads at once on the calling thread with a null profiler; Minecraft prepares
		// asynchronously.
		apply(prepare(resourceManager), resourceManager, null);
	}

	protected Map<ResourceLocation, JsonElement> prepare(ResourceManager resourceManager) {
		Map<ResourceLocation, JsonElement> map = new HashMap<>();
		try {
			for (Map.Entry<ResourceLocation, Path> resource : resourceManager.listResources(directory)) {
				try (Reader reader = Files.newBufferedReader(resource.getValue())) {
					JsonElement element = gson.fromJson(reader, JsonElement.class);
					// A later file with the same id replaces the earlier one; Minecraft throws
					// IllegalStateException instead.
					if (element != null) map.put(resource.getKey(), element);
				} catch (IOException | JsonParseException e) {
					LOGGER.error("Couldn't parse data file {} from {}", resource.getKey(), resource.getValue(), e);
				}
			}
		} catch (IOException e) {
			LOGGER.error("Couldn't list {} of the packs", directory, e);
		}
		return map;
	}

	protected abstract void apply(Map<ResourceLocation, JsonElement> object, ResourceManager resourceManager, ProfilerFiller profiler);
}
