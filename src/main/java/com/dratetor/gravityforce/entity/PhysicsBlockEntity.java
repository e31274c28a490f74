package com.dratetor.gravityforce.entity;

import com.dratetor.gravityforce.data.stability.StabilityType;
import com.dratetor.gravityforce.physics.PhysicManager;
import com.dratetor.gravityforce.physics.PhysicSettings;
import com.dratetor.gravityforce.physics.PhysicTypes;
import com.dratetor.gravityforce.registry.GravityRegistry;
import com.dratetor.gravityforce.registry.GravityTags;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.PlayMessages;

/**
 * A block that lost its support. It falls, then is placed where it lands, or breaks when it fell
 * too far (only a stability type with physics on) or would replace a non_replaceable block.
 */
public class PhysicsBlockEntity extends FallingBlockEntity {
	/**
	 * False while the block still stands at the spawn position; the first tick takes it out of the
	 * world.
	 */
	private boolean blockRemoved;
	private double fallStartY;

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
		this.fallStartY = y;
		this.m_6034_(x, y, z);
		this.f_19854_ = x;
		this.f_19855_ = y;
		this.f_19856_ = z;
	}

	@Override
	public void m_8119_() {
		this.f_19797_++;
		if (this.f_19803_ && !this.blockRemoved && !this.f_19853_.m_5776_()) {
			BlockPos origin = this.m_142538_();
			PhysicManager.excluded.remove(origin);
			this.blockRemoved = true;
			// The block changed since the fall was decided: it stays, and nothing falls.
			if (this.f_19853_.m_8055_(origin) != this.f_31946_) {
				this.m_146870_();
				return;
			}
			this.f_19853_.m_46597_(origin, Blocks.f_50016_.m_49966_());
		}
		this.f_19803_ = false;
		if (this.f_31946_.m_60795_()) {
			this.m_146870_();
			return;
		}
		this.f_31942_++;
		this.m_20256_(this.m_20184_().m_82520_(0, -0.04, 0));
		this.m_6478_(MoverType.SELF, this.m_20184_());
		this.m_20256_(this.m_20184_().m_82490_(0.98));
		if (this.f_19853_.m_5776_()) return;
		if (this.f_19861_) {
			land();
		} else if (this.m_20186_() < -128 || this.f_31942_ > 600) {
			PhysicManager.dropItems(this.f_19853_, this.m_20185_(), this.m_20186_(), this.m_20189_(), this.f_31946_);
			this.m_146870_();
		}
	}

	private void land() {
		BlockPos pos = this.m_142538_();
		BlockState there = this.f_19853_.m_8055_(pos);
		StabilityType type = PhysicSettings.getDefaultStabilityType(this.f_31946_);
		int breakDistance = -1;
		if (type != null && type.enablePhysics() && type.minFall() >= 0 && type.maxFall() >= type.minFall())
			breakDistance = type.minFall() + this.f_19853_.f_46441_.nextInt(type.maxFall() - type.minFall() + 1);
		if ((breakDistance >= 0 && this.fallStartY - this.m_20186_() > breakDistance)
				|| there.m_204336_(GravityTags.NON_REPLACEABLE) || !there.m_60767_().m_76336_()) {
			PhysicManager.dropItems(this.f_19853_, this.m_20185_(), this.m_20186_(), this.m_20189_(), this.f_31946_);
			PhysicManager.blockLeft(this.f_19853_, pos, this.f_31946_);
		} else {
			this.f_19853_.m_46597_(pos, this.f_31946_);
			PhysicManager.schedulePhysUpdate(this.f_19853_, pos, true, PhysicTypes.SLIDE);
			PhysicManager.schedulePhysUpdate(this.f_19853_, pos, false, PhysicTypes.NORMAL);
		}
		this.m_146870_();
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128379_("BlockRemoved", this.blockRemoved);
		tag.m_128347_("FallStartY", this.fallStartY);
	}

	/**
	 * A vanilla falling block's data has no keys of its own, so those keep their constructor values.
	 */
	@Override
	protected void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		if (tag.m_128441_("BlockRemoved")) this.blockRemoved = tag.m_128471_("BlockRemoved");
		if (tag.m_128441_("FallStartY")) this.fallStartY = tag.m_128459_("FallStartY");
	}
}
