// Stand-in for Minecraft's FallingBlock: the class that the callers test blocks against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class FallingBlock extends Block {
	public FallingBlock(Material material) {
		super(material);
	}
}
