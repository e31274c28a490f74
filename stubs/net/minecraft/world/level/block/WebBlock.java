// Stand-in for Minecraft's WebBlock: the class that the callers test blocks against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class WebBlock extends Block {
	public WebBlock(Material material) {
		super(material);
	}
}
