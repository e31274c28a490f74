// Stand-in for Minecraft's BlockInput: the block state a command argument names.
package net.minecraft.commands.arguments.blocks;

import net.minecraft.world.level.block.state.BlockState;

public class BlockInput {
	private final BlockState state;

	public BlockInput(BlockState state) {
		this.state = state;
	}

	public BlockState m_114669_() {
		return state;
	}
}
