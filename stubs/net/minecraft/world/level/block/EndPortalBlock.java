// Stand-in for Minecraft's EndPortalBlock: the class that the callers test blocks against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class EndPortalBlock extends Block {
	public EndPortalBlock(Material material) {
		super(material);
	}
}
