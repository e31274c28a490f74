/*
 * Turns player, entity, block-break and world events into physics work on the server. Clicks,
 * breaks and occasional landings pass positions to PhysicManager.schedulePhysUpdate, while falling
 * blocks are swapped for a PhysicsBlockEntity once physics is allowed. Whether it is allowed rests
 * on static state in PhysicManager: worldStartTime is set on the first world load and reset to -1
 * on unload, and chunkDelay gets a per-chunk time when a chunk first loads. handledFallingBlock
 * reads both, so world and chunk loads must come before it for the delays to apply, and an unload
 * clears all of this shared state.
 */
package com.dratetor.gravityforce.handlers;

import com.dratetor.gravityforce.config.GravityConfig;
import com.dratetor.gravityforce.data.DimensionPropertiesManager;
import com.dratetor.gravityforce.data.properties.dimension.DimensionProperties;
import com.dratetor.gravityforce.entity.PhysicsBlockEntity;
import com.dratetor.gravityforce.physics.PhysicManager;
import com.dratetor.gravityforce.physics.PhysicSettings;
import com.dratetor.gravityforce.physics.PhysicTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventManager {

	// Replaces a falling block with a physics block once the world and chunk delays have passed
	public static boolean handledFallingBlock(FallingBlockEntity fallingBlock) {
		Level level = fallingBlock.f_19853_;
		if (!level.f_46443_) {
			BlockPos entityPos = fallingBlock.m_142538_();
			boolean chunkPhys = true;

			// getOrDefault evaluates its default argument on every call, so the
			// DimensionPropertiesManager lookup runs even when the cache has an entry, and the
			// result is not stored back into the cache; a null result leaves physics allowed
			// below.
			DimensionProperties dProps = PhysicSettings.cachedDimensionProperties.getOrDefault(level.m_46472_().m_135782_(), DimensionPropertiesManager.INSTANCE.getByLocation(level.m_46472_().m_135782_()));
			// The key is the dimension location, chunk x, a comma and chunk z, the same form
			// onChunkLoad writes. The shift by 4 divides by 16 rounding down, so block x 35, z -1
			// gives chunk 2,-1. A chunk with no entry keeps chunkPhys true.
			if (PhysicManager.chunkDelay.containsKey("" + level.m_46472_().m_135782_() + (Mth.m_14143_(entityPos.m_123341_()) >> 4) + "," + (Mth.m_14143_(entityPos.m_123343_()) >> 4))) {
				// Physics starts only once the stored time is strictly below the level's
				// m_46467_() value; with a stored 100, a time of exactly 100 still gives false.
				chunkPhys = PhysicManager.chunkDelay.get("" + level.m_46472_().m_135782_() + (Mth.m_14143_(entityPos.m_123341_()) >> 4) + "," + (Mth.m_14143_(entityPos.m_123343_()) >> 4)) < level.m_46467_();
			}

			// The dimension switch and the global config switch override the chunk result.
			if ((dProps != null && !dProps.physics())
					|| !GravityConfig.COMMON.enablePhysics.get())
				chunkPhys = false;

			// worldStartTime is -1 when no world load has set it, so the comparison then uses
			// worldDelay minus one.
			if (level.m_46467_() > (PhysicManager.worldStartTime + GravityConfig.COMMON.worldDelay.get())
					&& chunkPhys) {
				// The new entity is built from the falling block's level, its f_19854_, f_19855_
				// and f_19856_ fields and f_31946_, then receives the falling block's tag data and
				// m_20184_ value.
				final PhysicsBlockEntity physicsBlockEntity = new PhysicsBlockEntity(fallingBlock.f_19853_, fallingBlock.f_19854_, fallingBlock.f_19855_, fallingBlock.f_19856_, fallingBlock.f_31946_, true);
				physicsBlockEntity.m_20258_(fallingBlock.m_20240_(new CompoundTag()));
				physicsBlockEntity.m_20256_(fallingBlock.m_20184_());

				// The falling block is removed before the replacement is added, and true tells the
				// caller the swap happened; false leaves the falling block untouched, including
				// when f_46443_ is true.
				fallingBlock.m_146870_();
				level.m_7967_(physicsBlockEntity);
				return true;
			}
		}
		return false;
	}

	@SubscribeEvent
	public void onPlayerRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		Level level = event.getWorld();
		// Handlers with this guard do nothing when m_5776_ is true.
		if (level.m_5776_()) return;

		ItemStack item = event.getItemStack();
		BlockPos pos = event.getPos();
		// Only main-hand clicks whose result is not DENY count; ALLOW and DEFAULT both pass.
		if (event.getHand() != InteractionHand.MAIN_HAND || event.getResult() == Event.Result.DENY)
			return;

		// Only a non-empty BlockItem schedules an update, and at pos offset toward the clicked
		// face rather than at the clicked block.
		if (!item.m_41619_() && (item.m_41720_() instanceof BlockItem))
			PhysicManager.schedulePhysUpdate(level, pos.m_142300_(event.getFace()), true, PhysicTypes.NORMAL);
	}

	@SubscribeEvent
	public void onPlayerLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
		Level level = event.getWorld();
		if (level.m_5776_()) return;

		BlockPos pos = event.getPos();
		if (event.getHand() != InteractionHand.MAIN_HAND || event.getResult() == Event.Result.DENY)
			return;

		// Unlike the right-click path, this schedules the clicked block itself whatever is held.
		PhysicManager.schedulePhysUpdate(level, pos, true, PhysicTypes.NORMAL);
	}

	@SubscribeEvent
	public void onBreakBlock(BlockEvent.BreakEvent event) {
		LevelAccessor level = event.getWorld();
		if (level.m_5776_()) return;

		// The cast assumes every level passing the m_5776_ guard is a ServerLevel; any other type
		// throws ClassCastException.
		final ServerLevel serverLevel = (ServerLevel) level;
		final BlockPos pos = event.getPos();
		if (event.getPlayer() != null) {
			// Breaks by a player whose m_150110_().f_35937_ is true are skipped, while breaks with
			// no player only need a non-DENY result.
			if (event.getResult() != Event.Result.DENY && !event.getPlayer().m_150110_().f_35937_)
				PhysicManager.schedulePhysUpdate(serverLevel, pos, true, PhysicTypes.NORMAL);
		} else {
			if (event.getResult() != Event.Result.DENY)
				PhysicManager.schedulePhysUpdate(serverLevel, pos, true, PhysicTypes.NORMAL);
		}
	}

	@SubscribeEvent
	public void onLand(LivingFallEvent event) {
		LivingEntity livingEntity = event.getEntityLiving();

		// nextInt(5) yields 0 to 4, so about one fall in five schedules a JUMP update at
		// pos.m_7495_(); this handler has no side guard.
		if (livingEntity.m_21187_().nextInt(5) == 0) {
			BlockPos pos = livingEntity.m_142538_();
			PhysicManager.schedulePhysUpdate(livingEntity.f_19853_, pos.m_7495_(), true, PhysicTypes.JUMP);
		}
	}

	@SubscribeEvent
	public void onWorldLoad(WorldEvent.Load event) {
		LevelAccessor level = event.getWorld();
		if (level.m_5776_()) return;

		// Only the first load after startup or after an unload sets the start time, so later
		// dimension loads do not restart the world delay.
		if (PhysicManager.worldStartTime < 0) {
			PhysicManager.worldStartTime = level.m_6106_().m_6793_();
		}
	}

	@SubscribeEvent
	public void onWorldUnload(WorldEvent.Unload event) {
		LevelAccessor level = event.getWorld();
		// Nothing is cleared when m_142572_().m_130010_() is true.
		if (level.m_5776_() || level.m_142572_().m_130010_()) return;

		PhysicManager.physSchedule.clear();
		PhysicManager.excluded.clear();
		PhysicManager.usedSlidePositions.clear();
		// Resetting to -1 lets the next onWorldLoad set the start time again.
		PhysicManager.worldStartTime = -1;

		// With chunkDelay empty, each chunk gets a fresh delay on its next load.
		PhysicManager.chunkDelay.clear();
	}

	@SubscribeEvent
	public void onChunkLoad(ChunkEvent.Load event) {
		LevelAccessor level = event.getWorld();
		if (level.m_5776_()) return;

		ChunkAccess chunkAccess = event.getChunk();
		ChunkPos chunkPos = chunkAccess.m_7697_();
		var serverLevel = (ServerLevel) level;
		// Only a chunk's first load stores a time, so reloading it does not push the delay later;
		// the value is m_6793_() plus the configured chunkDelay, e.g. 500 plus 40 gives 540.
		if (!PhysicManager.chunkDelay.containsKey("" + serverLevel.m_46472_().m_135782_() + chunkPos.f_45578_ + "," + chunkPos.f_45579_)) {
			PhysicManager.chunkDelay.put("" + serverLevel.m_46472_().m_135782_() + chunkPos.f_45578_ + "," + chunkPos.f_45579_, level.m_6106_().m_6793_() + GravityConfig.COMMON.chunkDelay.get());
		}
	}
}
