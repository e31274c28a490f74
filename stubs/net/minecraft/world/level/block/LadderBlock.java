// Stand-in for Minecraft's LadderBlock: the class that the callers test blocks against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class LadderBlock extends Block {
	public LadderBlock(Material material) {
		super(material);
	}
}
