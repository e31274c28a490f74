// Stand-in for Minecraft's AnvilBlock: the class that the callers test blocks against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class AnvilBlock extends FallingBlock {
	public AnvilBlock(Material material) {
		super(material);
	}
}
