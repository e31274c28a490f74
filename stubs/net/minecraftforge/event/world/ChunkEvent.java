// Stand-in for Forge's ChunkEvent: a chunk is loaded.
package net.minecraftforge.event.world;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkEvent extends WorldEvent {
	private final ChunkAccess chunk;

	public ChunkEvent(LevelAccessor world, ChunkAccess chunk) {
		super(world);
		this.chunk = chunk;
	}

	public ChunkAccess getChunk() {
		return chunk;
	}

	public static class Load extends ChunkEvent {
		public Load(LevelAccessor world, ChunkAccess chunk) {
			super(world, chunk);
		}
	}
}
