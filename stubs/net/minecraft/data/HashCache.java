// Stand-in for Minecraft's HashCache: hashes of the generated files, kept in <output>/.cache/<name>; files no longer generated are deleted.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class HashCache {
	private final Path outputFolder;
	private final Path cachePath;
	private final Map<Path, String> oldCache = new HashMap<>();
	private final Map<Path, String> newCache = new HashMap<>();
	private final Set<Path> keep = new HashSet<>();

	public HashCache(Path outputFolder, String name) throws IOException {
		this.outputFolder = outputFolder;
		this.cachePath = outputFolder.resolve(".cache").resolve(name);
		if (Files.exists(cachePath)) {
			for (String line : Files.readAllLines(cachePath)) {
				int space = line.indexOf(' ');
				if (space > 0) oldCache.put(outputFolder.resolve(line.substring(space + 1)), line.substring(0, space));
			}
		}
	}

	public String m_123938_(Path path) {
		return oldCache.get(path);
	}

	public void m_123940_(Path path, String hash) {
		newCache.put(path, hash);
	}

	public void m_123952_(Path path) {
		keep.add(path);
	}

	public void m_123937_() throws IOException {
		for (Path old : oldCache.keySet())
			if (!newCache.containsKey(old) && !keep.contains(old)) Files.deleteIfExists(old);
		Files.createDirectories(cachePath.getParent());
		Files.writeString(cachePath, newCache.entrySet().stream()
				.map(entry -> entry.getValue() + " " + outputFolder.relativize(entry.getKey()).toString().replace('\\', '/'))
				.sorted().collect(Collectors.joining("\n")));
	}
}
