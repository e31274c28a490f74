// Stand-in for Minecraft's BlockStateArgument: a block id resolved through the block registry.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockStateArgument implements ArgumentType<BlockInput> {
	public static BlockStateArgument m_116120_() {
		return new BlockStateArgument();
	}

	public static BlockInput m_116123_(CommandContext<?> context, String name) {
		return context.getArgument(name, BlockInput.class);
	}

	@Override
	public BlockInput parse(String word) throws CommandSyntaxException {
		// Reads only a block id and gives its default state; Minecraft also parses properties and
		// NBT.
		ResourceLocation id = ResourceLocation.m_135820_(word);
		Block block = id == null ? null : ForgeRegistries.BLOCKS.getValue(id);
		if (block == null) throw new CommandSyntaxException("Unknown block type '" + word + "'");
		return new BlockInput(block.m_49966_());
	}
}
