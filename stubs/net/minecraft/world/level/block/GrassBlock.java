// Stand-in for Minecraft's GrassBlock: the class that the callers test blocks against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class GrassBlock extends Block {
	public GrassBlock(Material material) {
		super(material);
	}
}
