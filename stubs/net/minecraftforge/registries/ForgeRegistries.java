// Stand-in for Forge's ForgeRegistries: the block and entity type registries.
package net.minecraftforge.registries;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class ForgeRegistries {
	public static final IForgeRegistry<Block> BLOCKS = Blocks.REGISTRY;
	public static final IForgeRegistry<EntityType<?>> ENTITIES = new IForgeRegistry<>();
}
