/*
 * Counts server ticks and, every physInterval ticks, runs PhysicManager.physicsPass. It also
 * cancels the joining of vanilla falling block entities on the server whenever
 * EventManager.handledFallingBlock reports it handled them. The counter is an instance field, so
 * it only counts for the instance that is registered.
 */
package com.dratetor.gravityforce.handlers;

import com.dratetor.gravityforce.config.GravityConfig;
import com.dratetor.gravityforce.entity.PhysicsBlockEntity;
import com.dratetor.gravityforce.physics.PhysicManager;

import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Forge-bus listener that runs a physics pass every physInterval server ticks and hands vanilla
 * falling blocks to the physics.
 */
public class ScheduledTickHandler {
	/**
	 * One counter for the whole server, not one per level. It resets to 0 after each pass.
	 */
	private int ticks;

	@SubscribeEvent
	public void onServerTick(TickEvent.ServerTickEvent event) {
		// The server tick event fires in both phases, so counting only END keeps one count per
		// tick.
		if (event.phase != TickEvent.Phase.END) return;
		// With physInterval 5, the count goes 1 to 5, the pass runs on the fifth tick, and the
		// count restarts. A value of 1 or less runs a pass every tick.
		if (++this.ticks >= GravityConfig.COMMON.physInterval.get()) {
			this.ticks = 0;
			PhysicManager.physicsPass();
		}
	}

	@SubscribeEvent
	public void onEntityJoin(EntityJoinWorldEvent event) {
		// Client levels are skipped. PhysicsBlockEntity is excluded so the mod's own falling
		// entities are never handed back to handledFallingBlock. Cancelling only happens when that
		// call returns true.
		if (!event.getWorld().m_5776_() && event.getEntity() instanceof FallingBlockEntity fallingBlock
				&& !(fallingBlock instanceof PhysicsBlockEntity) && EventManager.handledFallingBlock(fallingBlock))
			event.setCanceled(true);
	}
}
