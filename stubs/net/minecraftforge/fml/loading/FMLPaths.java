// Stand-in for Forge's FMLPaths: the game directory, set by the host start.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
	GAMEDIR;

	private static Path gameDir = Path.of("").toAbsolutePath();

	public static void loadAbsolutePaths(Path directory) {
		gameDir = directory.toAbsolutePath();
	}

	public Path get() {
		return gameDir;
	}
}
