/*
 * Mixin accessor exposing Entity's firstTick field through isFirstTick() for reading it.
 */
package com.dratetor.gravityforce.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Entity.class)
public interface EntityAccessor {

	@Accessor("firstTick")
	boolean isFirstTick();

}
