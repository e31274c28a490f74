// Stand-in for Minecraft's DataGenerator: runs its providers into the output folder.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataGenerator {
	private static final Logger LOGGER = LogManager.getLogger();
	private final Path outputFolder;
	private final List<DataProvider> providers = new ArrayList<>();

	public DataGenerator(Path outputFolder) {
		this.outputFolder = outputFolder;
	}

	public Path m_123916_() {
		return outputFolder;
	}

	public void m_123914_(DataProvider provider) {
		providers.add(provider);
	}

	public void m_123917_() throws IOException {
		HashCache cache = new HashCache(outputFolder, "cache");
		for (DataProvider provider : providers) {
			// Minecraft also logs each provider's run time; this stub logs only its start.
			LOGGER.info("Starting provider: {}", provider.m_6055_());
			provider.m_6865_(cache);
		}
		cache.m_123937_();
	}
}
