// Stand-in for Minecraft's ResourceManager: the root folders of the loaded packs, lowest priority first.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public record ResourceManager(List<Path> packs) {
	/** Every data/<ns>/<folder>/**.json of every pack, lowest priority first, with its id (ns:path without .json). */
	public List<Map.Entry<ResourceLocation, Path>> listResources(String folder) throws IOException {
		List<Map.Entry<ResourceLocation, Path>> found = new ArrayList<>();
		for (Path pack : packs) {
			if (!Files.isDirectory(pack.resolve("data"))) continue;
			try (Stream<Path> namespaces = Files.list(pack.resolve("data"))) {
				for (Path namespace : namespaces.toList()) {
					Path root = namespace.resolve(folder);
					if (!Files.isDirectory(root)) continue;
					try (Stream<Path> files = Files.walk(root)) {
						for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
							String path = root.relativize(file).toString().replace('\\', '/');
							ResourceLocation id = ResourceLocation.m_135820_(namespace.getFileName().toString().replace("/", "") + ":" + path.substring(0, path.length() - 5));
							if (id != null) found.add(new AbstractMap.SimpleEntry<>(id, file));
						}
					}
				}
			}
		}
		return found;
	}
}
