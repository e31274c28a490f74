// Stand-in for Minecraft's AirBlock: the class that the callers test blocks against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class AirBlock extends Block {
	public AirBlock(Material material) {
		super(material);
	}
}
