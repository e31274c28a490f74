/*
 * Bundles the level, position, self-update flag and physics type of one scheduled physics update.
 */
package com.dratetor.gravityforce.physics;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public record ScheduledEntry(Level level, BlockPos pos, boolean updateSelf, PhysicTypes type) {
}
