// Stand-in for Minecraft's SignBlock: the class that the callers test blocks against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class SignBlock extends Block {
	public SignBlock(Material material) {
		super(material);
	}
}
