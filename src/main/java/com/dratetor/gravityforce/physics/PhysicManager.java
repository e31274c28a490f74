package com.dratetor.gravityforce.physics;

import com.dratetor.gravityforce.config.GravityConfig;
import com.dratetor.gravityforce.data.DimensionPropertiesManager;
import com.dratetor.gravityforce.data.properties.BaseProperties;
import com.dratetor.gravityforce.data.properties.block.BlockProperties;
import com.dratetor.gravityforce.data.properties.dimension.DimensionProperties;
import com.dratetor.gravityforce.data.stability.StabilityType;
import com.dratetor.gravityforce.entity.PhysicsBlockEntity;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The physics schedule and the pass that works it off. The collections are static and shared by
 * every dimension.
 */
public class PhysicManager {
	public static final Set<ScheduledEntry> physSchedule = new LinkedHashSet<>();
	/**
	 * Positions whose block is falling right now: they are not checked until the physics block has
	 * taken its block out of the world.
	 */
	public static final Set<BlockPos> excluded = new HashSet<>();
	/**
	 * Positions taken by a slide during the current pass, so two blocks never slide into one place.
	 */
	public static final Set<BlockPos> usedSlidePositions = new HashSet<>();
	/**
	 * Game time from which each chunk may run physics, keyed by dimension id, chunk x, a comma and
	 * chunk z (see EventManager).
	 */
	public static final Map<String, Long> chunkDelay = new HashMap<>();
	public static long worldStartTime = -1;

	private static final Direction[] SIDES = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
	private static final int FAILSAFE_LIMIT = 100;

	public static void schedulePhysUpdate(Level level, BlockPos pos, boolean updateSelf, PhysicTypes type) {
		physSchedule.add(new ScheduledEntry(level, pos, updateSelf, type));
	}

	/**
	 * Works off at most updateCap entries (-1: all). Entries of client levels, of dimensions without
	 * physics or made while physics is off are dropped; those still inside the world or chunk delay
	 * wait for a later pass.
	 */
	public static void physicsPass() {
		usedSlidePositions.clear();
		int cap = GravityConfig.COMMON.updateCap.get();
		int processed = 0;
		for (ScheduledEntry entry : List.copyOf(physSchedule)) {
			if (cap >= 0 && processed >= cap) break;
			Level level = entry.level();
			if (level.m_5776_() || !GravityConfig.COMMON.enablePhysics.get() || !dimensionPhysics(level)) {
				physSchedule.remove(entry);
				continue;
			}
			if (!ready(level, entry.pos())) continue;
			physSchedule.remove(entry);
			processed++;
			switch (entry.type()) {
				case BREAK -> breakBlock(level, entry.pos());
				case SLIDE -> slide(level, entry.pos());
				default -> {
					if (entry.updateSelf()) checkBlock(level, entry.pos());
					for (Direction direction : Direction.values())
						checkBlock(level, entry.pos().m_142300_(direction));
				}
			}
			// Failsafe 2 dumps the schedule in the middle of the pass.
			if (physSchedule.isEmpty() && GravityConfig.COMMON.entityFailsafe.get() == 2) break;
		}
	}

	private static boolean dimensionPhysics(Level level) {
		DimensionProperties properties = PhysicSettings.cachedDimensionProperties.computeIfAbsent(level.m_46472_().m_135782_(), DimensionPropertiesManager.INSTANCE::getByLocation);
		return properties == null || properties.physics();
	}

	// The same world delay and chunk keys as EventManager.handledFallingBlock.
	private static boolean ready(Level level, BlockPos pos) {
		if (level.m_46467_() <= worldStartTime + GravityConfig.COMMON.worldDelay.get()) return false;
		Long chunkStart = chunkDelay.get("" + level.m_46472_().m_135782_() + (pos.m_123341_() >> 4) + "," + (pos.m_123343_() >> 4));
		return chunkStart == null || chunkStart < level.m_46467_();
	}

	public static boolean isSolid(BlockState state) {
		return !state.m_60795_() && state.m_60767_().m_76334_();
	}

	private static boolean isSolid(Level level, BlockPos pos) {
		return isSolid(level.m_8055_(pos));
	}

	/**
	 * A block without support turns into its intermediary block or falls; a supported one may
	 * slide.
	 */
	private static void checkBlock(Level level, BlockPos pos) {
		BlockState state = level.m_8055_(pos);
		if (state.m_60795_() || excluded.contains(pos)) return;
		StabilityType type = PhysicSettings.getDefaultStabilityType(state);
		if (type == null || !type.enablePhysics()) return;
		if (isSupported(level, pos, type)) {
			slide(level, pos);
			return;
		}
		BaseProperties properties = PhysicSettings.getPropertiesForState(state);
		if (properties instanceof BlockProperties blockProperties && blockProperties.intermediaryBlock() != null
				&& GravityConfig.COMMON.intermediaryBlocks.get()
				&& (state.m_60767_() != Material.f_76278_ || GravityConfig.COMMON.stoneCracks.get())) {
			Block intermediary = ForgeRegistries.BLOCKS.getValue(blockProperties.intermediaryBlock());
			if (intermediary != null && intermediary != state.m_60734_()) {
				level.m_46597_(pos, intermediary.m_49966_());
				schedulePhysUpdate(level, pos, true, PhysicTypes.NORMAL);
				return;
			}
		}
		fall(level, pos, state);
	}

	public static boolean isSupported(Level level, BlockPos pos, StabilityType type) {
		if (type.checkAbove()) return isSolid(level, pos.m_7494_());
		if (isSolid(level, pos.m_7495_())) return true;
		if (type.canHang() && isSolid(level, pos.m_7494_())) return true;
		for (Direction side : SIDES) {
			BlockState neighbour = level.m_8055_(pos.m_142300_(side));
			if (isSolid(neighbour)) {
				StabilityType neighbourType = PhysicSettings.getDefaultStabilityType(neighbour);
				if (neighbourType != null && neighbourType.holdOther()) return true;
			}
		}
		// Sideways through solid blocks of the same layer, up to supportDist steps, to one that
		// stands on a solid block.
		Set<BlockPos> seen = new HashSet<>(List.of(pos));
		Deque<BlockPos> layer = new ArrayDeque<>(List.of(pos));
		for (int step = 1; step <= type.supportDist() && !layer.isEmpty(); step++) {
			Deque<BlockPos> next = new ArrayDeque<>();
			for (BlockPos from : layer) {
				for (Direction side : SIDES) {
					BlockPos to = from.m_142300_(side);
					if (!seen.add(to) || !isSolid(level, to)) continue;
					if (isSolid(level, to.m_7495_())) return true;
					next.add(to);
				}
			}
			layer = next;
		}
		return false;
	}

	/**
	 * With enableLandslide, a block that slides (or slides when wet and touches water) moves onto a
	 * side whose block and the block under it are air, and falls there.
	 */
	public static boolean slide(Level level, BlockPos pos) {
		BlockState state = level.m_8055_(pos);
		if (state.m_60795_() || !GravityConfig.COMMON.enableLandslide.get()) return false;
		BaseProperties properties = PhysicSettings.getPropertiesForState(state);
		if (properties == null || !(properties.slides() || properties.wetSlide() && touchesWater(level, pos))) return false;
		for (Direction side : SIDES) {
			BlockPos to = pos.m_142300_(side);
			if (level.m_8055_(to).m_60795_() && level.m_8055_(to.m_7495_()).m_60795_() && !usedSlidePositions.contains(to)) {
				if (!failsafeAllows(level, to)) return false;
				usedSlidePositions.add(to);
				level.m_46597_(pos, Blocks.f_50016_.m_49966_());
				level.m_7967_(new PhysicsBlockEntity(level, to.m_123341_() + 0.5, to.m_123342_(), to.m_123343_() + 0.5, state, true));
				schedulePhysUpdate(level, pos, false, PhysicTypes.NORMAL);
				return true;
			}
		}
		return false;
	}

	private static boolean touchesWater(Level level, BlockPos pos) {
		for (Direction direction : Direction.values())
			if (level.m_8055_(pos.m_142300_(direction)).m_60767_() == Material.f_76305_) return true;
		return false;
	}

	/**
	 * The block becomes a physics block, which takes it out of the world on its first tick.
	 */
	private static void fall(Level level, BlockPos pos, BlockState state) {
		if (!failsafeAllows(level, pos)) {
			if (GravityConfig.COMMON.entityFailsafe.get() == 1) schedulePhysUpdate(level, pos, true, PhysicTypes.NORMAL);
			return;
		}
		excluded.add(pos);
		level.m_7967_(new PhysicsBlockEntity(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, state, false));
		blockLeft(level, pos, state);
	}

	/**
	 * Counts the physics blocks in the 8x8 column around the position. At the limit, failsafe 1
	 * spawns no more; failsafe 2 removes the excess and empties the schedule.
	 */
	private static boolean failsafeAllows(Level level, BlockPos pos) {
		int failsafe = GravityConfig.COMMON.entityFailsafe.get();
		if (failsafe == 0) return true;
		List<PhysicsBlockEntity> column = level.m_45976_(PhysicsBlockEntity.class, new AABB(pos.m_123341_() - 4, -2048, pos.m_123343_() - 4, pos.m_123341_() + 4, 2048, pos.m_123343_() + 4));
		if (column.size() < FAILSAFE_LIMIT) return true;
		if (failsafe == 2) {
			column.subList(FAILSAFE_LIMIT - 1, column.size()).forEach(PhysicsBlockEntity::m_146870_);
			physSchedule.clear();
		}
		return false;
	}

	private static void breakBlock(Level level, BlockPos pos) {
		BlockState state = level.m_8055_(pos);
		if (state.m_60795_()) return;
		level.m_46597_(pos, Blocks.f_50016_.m_49966_());
		dropItems(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, state);
		blockLeft(level, pos, state);
	}

	/**
	 * After a block falls or breaks, its neighbours are checked; with spreadIce, ice breaks its ice
	 * neighbours.
	 */
	public static void blockLeft(Level level, BlockPos pos, BlockState state) {
		schedulePhysUpdate(level, pos, false, PhysicTypes.NORMAL);
		if (GravityConfig.COMMON.spreadIce.get() && isIce(state)) {
			for (Direction direction : Direction.values())
				if (isIce(level.m_8055_(pos.m_142300_(direction))))
					schedulePhysUpdate(level, pos.m_142300_(direction), true, PhysicTypes.BREAK);
		}
	}

	private static boolean isIce(BlockState state) {
		return state.m_60767_() == Material.f_76276_ || state.m_60767_() == Material.f_76316_;
	}

	/**
	 * Drops dropBlock (no dropBlock: the block itself) times dropCount (-1: one).
	 */
	public static void dropItems(Level level, double x, double y, double z, BlockState state) {
		BaseProperties properties = PhysicSettings.getPropertiesForState(state);
		Block drop = properties == null || properties.dropBlock() == null ? state.m_60734_() : ForgeRegistries.BLOCKS.getValue(properties.dropBlock());
		int count = properties == null || properties.dropCount() == -1 ? 1 : properties.dropCount();
		if (drop != null && drop != Blocks.f_50016_ && count > 0)
			level.m_7967_(new ItemEntity(level, x, y, z, new ItemStack(drop, count)));
	}
}
