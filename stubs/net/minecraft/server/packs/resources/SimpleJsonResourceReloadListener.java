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
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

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
		apply(prepare(resourceManager), resourceManager, null);
	}

	protected Map<ResourceLocation, JsonElement> prepare(ResourceManager resourceManager) {
		Map<ResourceLocation, JsonElement> map = new HashMap<>();
		for (Path pack : resourceManager.packs()) {
			Path data = pack.resolve("data");
			if (!Files.isDirectory(data)) continue;
			try (Stream<Path> namespaces = Files.list(data)) {
				for (Path namespace : namespaces.toList()) {
					Path folder = namespace.resolve(directory);
					if (!Files.isDirectory(folder)) continue;
					List<Path> files;
					try (Stream<Path> walk = Files.walk(folder)) {
						files = walk.filter(file -> file.toString().endsWith(".json")).toList();
					}
					for (Path file : files) {
						String path = folder.relativize(file).toString().replace('\\', '/');
						ResourceLocation id = ResourceLocation.m_135820_(namespace.getFileName().toString().replace("/", "") + ":" + path.substring(0, path.length() - 5));
						try (Reader reader = Files.newBufferedReader(file)) {
							JsonElement element = gson.fromJson(reader, JsonElement.class);
							if (id != null && element != null) map.put(id, element);
						} catch (IOException | JsonParseException | IllegalArgumentException e) {
							LOGGER.error("Couldn't parse data file {} from {}", id, file, e);
						}
					}
				}
			} catch (IOException e) {
				LOGGER.error("Couldn't list {} of pack {}", directory, pack, e);
			}
		}
		return map;
	}

	protected abstract void apply(Map<ResourceLocation, JsonElement> object, ResourceManager resourceManager, ProfilerFiller profiler);
}
