// Stand-in for Minecraft's BedBlock: the class that the callers test blocks against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class BedBlock extends Block {
	public BedBlock(Material material) {
		super(material);
	}
}
