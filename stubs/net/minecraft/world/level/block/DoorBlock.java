// Stand-in for Minecraft's DoorBlock: the class that the callers test blocks against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class DoorBlock extends Block {
	public DoorBlock(Material material) {
		super(material);
	}
}
