// Stand-in for Minecraft's FallingBlockEntity: a block that falls, then is placed where it lands or dropped as an item.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class FallingBlockEntity extends Entity {
	public BlockState f_31946_ = Blocks.f_50016_.m_49966_();
	public int f_31942_;
	public boolean f_31943_ = true;

	public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
		super(type, level);
	}

	/** The block leaves the world at once and the entity takes its place. */
	public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
		FallingBlockEntity entity = new FallingBlockEntity(EntityType.f_20450_, level);
		entity.f_31946_ = state;
		entity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
		entity.f_19854_ = entity.m_20185_();
		entity.f_19855_ = entity.m_20186_();
		entity.f_19856_ = entity.m_20189_();
		level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
		level.m_7967_(entity);
		return entity;
	}

	public BlockState m_31980_() {
		return f_31946_;
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (f_31946_.m_60795_()) {
			m_146870_();
			return;
		}
		f_31942_++;
		m_20256_(m_20184_().m_82520_(0, -0.04, 0));
		m_6478_(MoverType.SELF, m_20184_());
		m_20256_(m_20184_().m_82490_(0.98));
		if (f_19853_.m_5776_()) return;
		BlockPos pos = m_142538_();
		if (f_19861_) {
			// Only checks that the material is replaceable; Minecraft also checks that the block
			// can survive there and what lies below, and honours the doEntityDrops rule.
			if (f_19853_.m_8055_(pos).m_60767_().m_76336_())
				f_19853_.m_7731_(pos, f_31946_, 3);
			else if (f_31943_)
				m_19983_(new ItemStack(f_31946_.m_60734_(), 1));
			m_146870_();
		} else if (m_20186_() < -128 || f_31942_ > 600) {
			// Despawns below y -128 or after 600 ticks; Minecraft instead tests the world's build
			// limits once past 100 ticks.
			if (f_31943_) m_19983_(new ItemStack(f_31946_.m_60734_(), 1));
			m_146870_();
		}
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		// Saves only the registry name as a string, where Minecraft saves the full block state as
		// a compound tag.
		tag.m_128359_("BlockState", f_31946_.m_60734_().getRegistryName().toString());
		tag.m_128405_("Time", f_31942_);
		tag.m_128379_("DropItem", f_31943_);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(tag.m_128461_("BlockState")));
		f_31946_ = (block == null ? Blocks.f_50016_ : block).m_49966_();
		f_31942_ = tag.m_128451_("Time");
		f_31943_ = tag.m_128471_("DropItem");
	}
}
