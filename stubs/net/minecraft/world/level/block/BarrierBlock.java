// Stand-in for Minecraft's BarrierBlock: the class that the callers test blocks against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class BarrierBlock extends Block {
	public BarrierBlock(Material material) {
		super(material);
	}
}
