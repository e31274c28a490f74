// Stand-in for Minecraft's LeavesBlock: the class that the callers test blocks against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class LeavesBlock extends Block {
	public LeavesBlock(Material material) {
		super(material);
	}
}
