/*
 * Declares the mod's block tag keys, each created in the gravityforce namespace by the tag helper.
 */
package com.dratetor.gravityforce.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class GravityTags {

    /**
     * Only the key is defined here; which blocks belong to it comes from tag data.
     */
    public static final TagKey<Block> NON_REPLACEABLE = tag("non_replaceable");

    private static TagKey<Block> tag(String name) {
        return BlockTags.create(new ResourceLocation("gravityforce", name));
    }
}
