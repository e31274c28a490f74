// Stand-in for Minecraft's Level: a flat world (stone below y=64, air above) with the blocks set in it, chunks loaded on first touch, and entities.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.world.ChunkEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(new ResourceLocation("overworld"));
	public final boolean f_46443_;
	public final Random f_46441_ = new Random();
	private final ResourceKey<Level> dimension;
	private final LevelData levelData;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<ChunkPos, ChunkAccess> chunks = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();

	protected Level(ResourceKey<Level> dimension, LevelData levelData, boolean isClientSide) {
		this.dimension = dimension;
		this.levelData = levelData;
		this.f_46443_ = isClientSide;
	}

	@Override
	public boolean m_5776_() {
		return f_46443_;
	}

	public ResourceKey<Level> m_46472_() {
		return dimension;
	}

	@Override
	public LevelData m_6106_() {
		return levelData;
	}

	public long m_46467_() {
		return levelData.m_6793_();
	}

	public ChunkAccess m_6325_(int x, int z) {
		ChunkPos pos = new ChunkPos(x, z);
		ChunkAccess chunk = chunks.get(pos);
		if (chunk == null) {
			chunk = new ChunkAccess(pos);
			chunks.put(pos, chunk);
			MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(this, chunk));
		}
		return chunk;
	}

	public BlockState m_8055_(BlockPos pos) {
		m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
		// Gives stone below y 64 and air above at any height, where Minecraft gives void air
		// outside the build limits.
		return blocks.getOrDefault(pos, (pos.m_123342_() < 64 ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_());
	}

	/**
	 * Ignores the flags and always returns true; Minecraft uses them for neighbour updates and
	 * client sync, and returns false when nothing changes.
	 */
	public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
		m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
		blocks.put(pos, state);
		return true;
	}

	public boolean m_46597_(BlockPos pos, BlockState state) {
		return m_7731_(pos, state, 3);
	}

	/** Adds the entity unless a listener of EntityJoinWorldEvent cancels it. */
	public boolean m_7967_(Entity entity) {
		if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) return false;
		entities.add(entity);
		return true;
	}

	/**
	 * Tests only the entity's position against the box; Minecraft tests its bounding box for
	 * overlap.
	 */
	public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities)
			if (type.isInstance(entity) && !entity.m_146910_() && box.m_82393_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()))
				found.add(type.cast(entity));
		return found;
	}
}
