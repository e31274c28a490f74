/*
 * Runs the data generator through HostStart into a temporary directory and checks that every file
 * under data/ equals the committed copy in src/generated/resources.
 */
package com.dratetor.gravityforce;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraftforge.server.HostStart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatagenTest {
	@TempDir
	Path out;

	/**
	 * Keys are paths relative to the given root, so both trees compare by the same names. Only
	 * files under data/ count, and a root without data/ makes Files.walk throw.
	 */
	private static Map<String, String> read(Path root) throws Exception {
		Map<String, String> files = new TreeMap<>();
		try (Stream<Path> walk = Files.walk(root.resolve("data"))) {
			for (Path file : walk.filter(Files::isRegularFile).toList())
				files.put(root.relativize(file).toString(), Files.readString(file));
		}
		return files;
	}

	@Test
	void dataRunWritesTheCommittedDefaultData() throws Exception {
		HostStart.main(new String[] {"--data", out.toString()});
		// The relative path resolves against the working directory, so the test must run from the
		// project root.
		assertEquals(read(Path.of("src/generated/resources")), read(out));
	}
}
