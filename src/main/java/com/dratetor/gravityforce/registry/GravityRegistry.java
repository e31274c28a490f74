/*
 * Registers the mod's physics block entity type through a Forge deferred register in the
 * gravityforce namespace, building the type lazily from an entity type builder.
 */
package com.dratetor.gravityforce.registry;

import com.dratetor.gravityforce.entity.PhysicsBlockEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class GravityRegistry {

	public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITIES, "gravityforce");


	/**
	 * The supplier runs when the deferred register fires rather than at class load;
	 * PhysicsBlockEntity::new serves as both the common and the custom client factory.
	 */
	public static final RegistryObject<EntityType<PhysicsBlockEntity>> PHYSICS_BLOCK = ENTITIES.register("physics_block", () ->
			register("physics_block", EntityType.Builder.<PhysicsBlockEntity>m_20704_(PhysicsBlockEntity::new, MobCategory.MISC)
					.m_20699_(0.98F, 0.98F).m_20702_(10).m_20717_(20).setCustomClientFactory(PhysicsBlockEntity::new)));

	/**
	 * Finishes the builder under the given id; in this code only the PHYSICS_BLOCK supplier calls
	 * it.
	 */
	public static <T extends Entity> EntityType<T> register(String id, EntityType.Builder<T> builder) {
		return builder.m_20712_(id);
	}
}
