package com.dratetor.gravityforce.physics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * The physics schedule. The collections are static and shared by every dimension.
 */
public class PhysicManager {
	public static final Set<ScheduledEntry> physSchedule = new LinkedHashSet<>();
	public static final Set<BlockPos> excluded = new HashSet<>();
	public static final Set<BlockPos> usedSlidePositions = new HashSet<>();
	/**
	 * Game time from which each chunk may run physics, keyed by dimension id, chunk x, a comma and
	 * chunk z (see EventManager).
	 */
	public static final Map<String, Long> chunkDelay = new HashMap<>();
	public static long worldStartTime = -1;

	public static void schedulePhysUpdate(Level level, BlockPos pos, boolean updateSelf, PhysicTypes type) {
		physSchedule.add(new ScheduledEntry(level, pos, updateSelf, type));
	}
}
