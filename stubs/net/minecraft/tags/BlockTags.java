// Stand-in for Minecraft's BlockTags: block tag keys and the members loaded for each.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BlockTags {
	/** Filled by the host start from data/<ns>/tags/blocks. */
	public static final Map<TagKey<Block>, Set<Block>> BOUND = new HashMap<>();

	public static TagKey<Block> create(ResourceLocation name) {
		return new TagKey<>(name);
	}
}
