// Stand-in for Minecraft's EndPortalFrameBlock: the class that the callers test blocks against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class EndPortalFrameBlock extends Block {
	public EndPortalFrameBlock(Material material) {
		super(material);
	}
}
