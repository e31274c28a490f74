// Stand-in for Minecraft's ChunkAccess: a loaded 16x16 column (the blocks are kept by the level).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public class ChunkAccess {
	private final ChunkPos pos;

	public ChunkAccess(ChunkPos pos) {
		this.pos = pos;
	}

	public ChunkPos m_7697_() {
		return pos;
	}
}
