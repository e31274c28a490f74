// Stand-in for Minecraft's FallingBlockRenderer: draws a falling block entity as its block (not rebuilt: no renderer here).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.item.FallingBlockEntity;

public class FallingBlockRenderer extends EntityRenderer<FallingBlockEntity> {
	public FallingBlockRenderer(EntityRendererProvider.Context context) {
		super(context);
	}
}
