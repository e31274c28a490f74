/*
 * Groups game Material values under names in the gravityforce namespace and finds the group for a
 * given material. Each constant keeps its location and its material list. getByMaterial scans the
 * constants in declaration order and falls back to FALLBACK, which lists no materials.
 */
package com.dratetor.gravityforce.data.properties.material;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Material;

import org.jetbrains.annotations.Nullable;

public enum NamedMaterials {
	/**
	 * Lists no materials, so getByMaterial never matches it by contents and returns it only when
	 * no other constant matches.
	 */
	FALLBACK("fallback"),
	AMETHYST("amethyst", Material.f_164531_),
	BAMBOO("bamboo", Material.f_76271_),
	BAMBOO_SAPLING("bamboo_sapling", Material.f_76270_),
	BARRIER("barrier", Material.f_76282_),
	BUILDABLE_GLASS("buildable_glass", Material.f_76312_),
	CACTUS("cactus", Material.f_76277_),
	CAKE("cake", Material.f_76287_),
	CLAY("clay", Material.f_76313_),
	CLOTH_DECORATION("cloth_decoration", Material.f_76299_),
	DECORATION("decoration", Material.f_76310_),
	DIRT("dirt", Material.f_76314_),
	EGG("egg", Material.f_76286_),
	EXPLOSIVE("explosive", Material.f_76273_),
	FIRE("fire", Material.f_76309_),
	GLASS("glass", Material.f_76275_),
	GRASS("grass", Material.f_76315_),
	HEAVY_METAL("heavy_metal", Material.f_76281_),
	ICE("ice", Material.f_76276_),
	ICE_SOLID("ice_solid", Material.f_76316_),
	LAVA("lava", Material.f_76307_),
	LEAVES("leaves", Material.f_76274_),
	METAL("metal", Material.f_76279_),
	MOSS("moss", Material.f_164530_),
	NETHER_WOOD("nether_wood", Material.f_76321_),
	PISTON("piston", Material.f_76283_),
	/**
	 * Some constants group several materials, and each of those materials maps to the same
	 * constant.
	 */
	PLANTS("plants", Material.f_76300_, Material.f_76301_),
	PORTAL("portal", Material.f_76298_),
	POWDER_SNOW("powder_snow", Material.f_164532_),
	REPLACEABLE_PLANT("replaceable_plant", Material.f_76302_, Material.f_76304_, Material.f_76303_),
	SAND("sand", Material.f_76317_),
	SCULK("sculk", Material.f_164533_),
	SHULKER_SHELL("shulker_shell", Material.f_76319_),
	SNOW("snow", Material.f_76280_),
	SPONGE("sponge", Material.f_76318_),
	STONE("stone", Material.f_76278_),
	TOP_SNOW("top_snow", Material.f_76308_),
	VEGETABLE("vegetable", Material.f_76285_),
	WATER("water", Material.f_76305_),
	WEB("web", Material.f_76311_),
	WOOD("wood", Material.f_76320_),
	WOOL("wool", Material.f_76272_);

	private final ResourceLocation name;
	private final List<Material> materials;

	NamedMaterials(String name) {
		this.name = new ResourceLocation("gravityforce", name);
		this.materials = new ArrayList<>();
	}

	/**
	 * A null array gives an empty list. Otherwise List.of makes an unmodifiable list, which
	 * rejects null elements.
	 */
	NamedMaterials(String name, @Nullable Material... materials) {
		this.name = new ResourceLocation("gravityforce", name);
		this.materials = materials == null ? new ArrayList<>() : List.of(materials);
	}

	public ResourceLocation getLocation() {
		return name;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<Material> getMaterials() {
		return materials;
	}

	/**
	 * Scans every constant on each call. If a material were listed under two constants, the one
	 * declared first would win. For example, a material listed only under PLANTS returns PLANTS,
	 * and one listed nowhere returns FALLBACK.
	 */
	public static NamedMaterials getByMaterial(Material material) {
		for (NamedMaterials prop : NamedMaterials.values()) {
			if (!prop.getMaterials().isEmpty() && prop.getMaterials().contains(material)) {
				return prop;
			}
		}
		return FALLBACK;
	}
}
