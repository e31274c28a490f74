/*
 * Starts the mod as a dedicated server and checks that the stability command answers a console
 * query.
 */
package com.dratetor.gravityforce;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.server.HostStart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod started by the host as a dedicated server, where no client event fires. */
class DedicatedServerJobsTest {
	@Test
	void theStabilityCommandIsAServerCommand(@TempDir Path gameDir) throws Exception {
		// Set before start so loading takes the dedicated-server path. It is a static field, so it
		// stays set for the rest of the JVM.
		FMLEnvironment.dist = Dist.DEDICATED_SERVER;
		HostStart host = new HostStart(gameDir);
		host.start();
		// The "console" prefix runs the command without a player, unlike the "/" form used in
		// HostJobsTest.
		assertEquals("Block{minecraft:stone} has stability gravityforce:average (default gravityforce:average)\n", host.run("console gravityforce stability minecraft:stone"));
	}
}
