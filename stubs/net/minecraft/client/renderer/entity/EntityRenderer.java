// Stand-in for Minecraft's EntityRenderer: the console host draws nothing, so a renderer only names itself.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
	protected EntityRenderer(EntityRendererProvider.Context context) {
	}
}
