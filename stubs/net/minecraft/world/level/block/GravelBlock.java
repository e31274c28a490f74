// Stand-in for Minecraft's GravelBlock: the class that the callers test blocks against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class GravelBlock extends FallingBlock {
	public GravelBlock(Material material) {
		super(material);
	}
}
