/*
 * Works out which stability type and which block or material properties apply to a block state,
 * and keeps static maps so repeat lookups skip the managers. getDefaultStabilityType asks
 * getDefaultStabilityLocation for a stability name, which may defer to getPropertiesForState, then
 * resolves that name with getStabilityByName. Properties come from the block and material property
 * managers, and a block-specific entry takes precedence over its material's entry.
 */
package com.dratetor.gravityforce.physics;

import com.dratetor.gravityforce.GravityForce;
import com.dratetor.gravityforce.config.GravityConfig;
import com.dratetor.gravityforce.data.BlockPropertiesManager;
import com.dratetor.gravityforce.data.MaterialPropertiesManager;
import com.dratetor.gravityforce.data.StabilityManager;
import com.dratetor.gravityforce.data.properties.BaseProperties;
import com.dratetor.gravityforce.data.properties.block.BlockProperties;
import com.dratetor.gravityforce.data.properties.dimension.DimensionProperties;
import com.dratetor.gravityforce.data.properties.material.MaterialProperties;
import com.dratetor.gravityforce.data.properties.material.NamedMaterials;
import com.dratetor.gravityforce.data.stability.StabilityType;

import java.util.TreeMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.BarrierBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.EndPortalBlock;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.GravelBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.SpawnerBlock;
import net.minecraft.world.level.block.WebBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;

public class PhysicSettings {
	public static final TreeMap<ResourceLocation, DimensionProperties> cachedDimensionProperties = new TreeMap<>();
	public static final TreeMap<ResourceLocation, StabilityType> cachedStabilityByName = new TreeMap<>();
	/**
	 * Keyed by the integer Block.m_49956_ returns for a state, so two states of one block are
	 * cached separately.
	 */
	public static final TreeMap<Integer, StabilityType> cachedDefaultStability = new TreeMap<>();
	public static final TreeMap<Integer, BaseProperties> cachedProperties = new TreeMap<>();

	/**
	 * A null location means the stability named in the common config; unknown names are logged and
	 * return null.
	 */
	public static StabilityType getStabilityByName(@Nullable ResourceLocation location) {
		StabilityType type;
		if (location != null && cachedStabilityByName.containsKey(location))
			type = cachedStabilityByName.get(location);
		else {
			if (location == null) {
				// If the location built from the config value is null, the error is logged, yet
				// the null is still passed to the stability manager below.
				ResourceLocation defaultStability = ResourceLocation.m_135820_(GravityConfig.COMMON.defaultStability.get());
				if (defaultStability == null) {
					GravityForce.LOGGER.error("Default Stability Type is incorrect. Please check your config.");
				}
				type = StabilityManager.INSTANCE.getStability(defaultStability);
			} else {
				type = StabilityManager.INSTANCE.getStability(location);
				// Only found types are cached, so an unknown name goes back to the manager on
				// every call, and the config default is never stored.
				if (type != null)
					cachedStabilityByName.put(location, type);
			}
		}
		if (type == null) {
			GravityForce.LOGGER.error("Stability Type " + (location != null ? location : GravityConfig.COMMON.defaultStability.get()) + " does not exist. This should never happen!");
		}
		return type;
	}

	@Nonnull
	public static ResourceLocation getDefaultStabilityLocation(BlockState defaultState) {
		Block block = defaultState.m_60734_();
		Material material = defaultState.m_60767_();
		// Checks run in order, so a GravelBlock maps to gravityforce:none even if it is also a
		// FallingBlock; only falling blocks outside the list get sand_like, and everything else
		// uses the stability named in its properties.
		ResourceLocation type;
		// Special blocks and materials that don't pass the material check never fall
		if (block instanceof SpawnerBlock || block instanceof LadderBlock || block instanceof WebBlock || block instanceof SignBlock
				|| block instanceof BedBlock || block instanceof DoorBlock || block instanceof AnvilBlock || block instanceof GravelBlock
				|| block instanceof EndPortalBlock || block instanceof EndPortalFrameBlock || block instanceof BarrierBlock || !material.m_76334_())
			type = new ResourceLocation("gravityforce", "none");
		else if (block instanceof FallingBlock)
			type = new ResourceLocation("gravityforce", "sand_like");
		else
			type = getPropertiesForState(defaultState).stability();
		return type;
	}

	@Nonnull
	public static StabilityType getDefaultStabilityType(BlockState defaultState) {
		int blockID = Block.m_49956_(defaultState);
		// Whatever getStabilityByName returned, null included, is stored and handed back on later
		// calls.
		if (cachedDefaultStability.containsKey(blockID)) {
			return cachedDefaultStability.get(blockID);
		} else {
			ResourceLocation location = getDefaultStabilityLocation(defaultState);
			StabilityType type = getStabilityByName(location);
			cachedDefaultStability.put(blockID, type);
			return type;
		}
	}

	@Nonnull
	public static BaseProperties getPropertiesForState(BlockState state) {
		int blockID = Block.m_49956_(state);
		// On a miss, block entries are searched first by matching their block location to the
		// state's registry name, so they override material entries; each scan is linear.
		if (cachedProperties.containsKey(blockID)) {
			return cachedProperties.get(blockID);
		} else {
			for (BlockProperties properties : BlockPropertiesManager.INSTANCE.getPropertiesMap().values()) {
				if (properties.blockLocation().equals(state.m_60734_().getRegistryName())) {
					cachedProperties.put(blockID, properties);
					return properties;
				}
			}
			// Falls back to the entry whose material location equals the state's named material.
			NamedMaterials material = NamedMaterials.getByMaterial(state.m_60767_());
			for (MaterialProperties materialProperties : MaterialPropertiesManager.INSTANCE.getPropertiesMap().values()) {
				if (materialProperties.material().equals(material.getLocation())) {
					cachedProperties.put(blockID, materialProperties);
					return materialProperties;
				}
			}
			// Nothing is cached here, so the search repeats next call, and the method returns
			// null.
			GravityForce.LOGGER.error("Can not find Block / Material Properties for " + state.m_60734_().m_49954_().getString() + ". Crash imminent!");
		}
		return null;
	}
}
