package com.dratetor.gravityforce.entity;

import com.dratetor.gravityforce.registry.GravityRegistry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.PlayMessages;

/**
 * A block that fell because it lost its support.
 */
public class PhysicsBlockEntity extends FallingBlockEntity {
	/**
	 * False while the block is still standing at the spawn position; it is removed on the first tick.
	 */
	private boolean blockRemoved;

	public PhysicsBlockEntity(EntityType<? extends PhysicsBlockEntity> type, Level level) {
		super(type, level);
	}

	public PhysicsBlockEntity(PlayMessages.SpawnEntity spawnEntity, Level level) {
		this(GravityRegistry.PHYSICS_BLOCK.get(), level);
	}

	public PhysicsBlockEntity(Level level, double x, double y, double z, BlockState state, boolean blockRemoved) {
		this(GravityRegistry.PHYSICS_BLOCK.get(), level);
		this.f_31946_ = state;
		this.blockRemoved = blockRemoved;
		this.m_6034_(x, y, z);
		this.f_19854_ = x;
		this.f_19855_ = y;
		this.f_19856_ = z;
	}
}
