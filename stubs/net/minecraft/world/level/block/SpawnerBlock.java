// Stand-in for Minecraft's SpawnerBlock: the class that the callers test blocks against.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class SpawnerBlock extends Block {
	public SpawnerBlock(Material material) {
		super(material);
	}
}
