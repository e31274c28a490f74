// Stand-in for Minecraft's Block: a registered block with a material and one state.
package net.minecraft.world.level.block;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;
import net.minecraftforge.registries.ForgeRegistryEntry;

import java.util.ArrayList;
import java.util.List;

public class Block extends ForgeRegistryEntry<Block> implements ItemLike {
	private static final List<BlockState> STATES = new ArrayList<>();
	private final BlockState defaultState;
	/**
	 * Every block gets its own BlockItem here, air included; in Minecraft air's item is not a
	 * BlockItem.
	 */
	private final Item item = new BlockItem(this);

	public Block(Material material) {
		this.defaultState = new BlockState(this, material);
		STATES.add(defaultState);
	}

	public static int m_49956_(BlockState state) {
		return STATES.indexOf(state);
	}

	public BlockState m_49966_() {
		return defaultState;
	}

	public MutableComponent m_49954_() {
		return new TranslatableComponent("block." + getRegistryName().m_135827_() + "." + getRegistryName().m_135815_());
	}

	@Override
	public Item m_5456_() {
		return item;
	}
}
