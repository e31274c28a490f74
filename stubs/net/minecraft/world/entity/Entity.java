// Stand-in for Minecraft's Entity: position, motion with vertical block collision, ticking and saved data.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	private final EntityType<?> type;
	public Level f_19853_;
	public double f_19854_;
	public double f_19855_;
	public double f_19856_;
	private double x;
	private double y;
	private double z;
	private Vec3 deltaMovement = Vec3.f_82478_;
	public boolean f_19861_;
	protected boolean f_19803_ = true;
	public int f_19797_;
	private boolean removed;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.f_19853_ = level;
	}

	public EntityType<?> m_6095_() {
		return type;
	}

	public double m_20185_() {
		return x;
	}

	public double m_20186_() {
		return y;
	}

	public double m_20189_() {
		return z;
	}

	public void m_6034_(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public BlockPos m_142538_() {
		return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
	}

	public Vec3 m_20184_() {
		return deltaMovement;
	}

	public void m_20256_(Vec3 motion) {
		this.deltaMovement = motion;
	}

	public void m_146870_() {
		removed = true;
	}

	public boolean m_146910_() {
		return removed;
	}

	public void m_8119_() {
		f_19797_++;
		f_19803_ = false;
	}

	/** Moves by the motion; a fall stops on top of the first block that blocks motion. */
	public void m_6478_(MoverType moverType, Vec3 motion) {
		// Only downward motion is checked, down one block column; Minecraft collides on every axis
		// using the bounding box.
		double newY = y + motion.f_82480_;
		f_19861_ = false;
		if (motion.f_82480_ < 0) {
			for (int row = Mth.m_14107_(y) - 1; row >= Mth.m_14107_(newY); row--) {
				if (f_19853_.m_8055_(new BlockPos(Mth.m_14107_(x), row, Mth.m_14107_(z))).m_60767_().m_76334_()) {
					newY = row + 1;
					f_19861_ = true;
					deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
					break;
				}
			}
		}
		m_6034_(x + motion.f_82479_, newY, z + motion.f_82481_);
	}

	public ItemEntity m_19983_(ItemStack stack) {
		// Always spawns; Minecraft returns null without spawning for an empty stack or on the
		// client, and sets a pickup delay.
		ItemEntity item = new ItemEntity(f_19853_, x, y, z, stack);
		f_19853_.m_7967_(item);
		return item;
	}

	public CompoundTag m_20240_(CompoundTag tag) {
		// Position and motion go under separate keys; Minecraft writes Pos and Motion lists, plus
		// rotation, UUID and more.
		tag.m_128347_("X", x);
		tag.m_128347_("Y", y);
		tag.m_128347_("Z", z);
		tag.m_128347_("MotionX", deltaMovement.f_82479_);
		tag.m_128347_("MotionY", deltaMovement.f_82480_);
		tag.m_128347_("MotionZ", deltaMovement.f_82481_);
		tag.m_128379_("OnGround", f_19861_);
		m_7380_(tag);
		return tag;
	}

	public void m_20258_(CompoundTag tag) {
		m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
		deltaMovement = new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
		f_19861_ = tag.m_128471_("OnGround");
		m_7378_(tag);
	}

	protected abstract void m_7380_(CompoundTag tag);

	protected abstract void m_7378_(CompoundTag tag);
}
