/*
 * Writes one material-properties JSON file for each entry in a fixed list of 42 NamedMaterials
 * constants. Each entry gets a slides flag, a wetSlide flag and a stability location. m_6865_ runs
 * createMaterialProperties with a consumer that throws on a repeated id and saves each entry to
 * data/<namespace>/material_properties/<path>.json under the generator's output folder. A
 * stability value is one of four gravityforce locations or is left null. As in the other
 * providers, an existing file whose hash the HashCache already holds is not rewritten, though the
 * hash is recorded again.
 */
package com.dratetor.gravityforce.datagen.providers;

import com.google.common.collect.Sets;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.dratetor.gravityforce.data.properties.material.MaterialProperties;
import com.dratetor.gravityforce.data.properties.material.NamedMaterials;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.data.HashCache;
import net.minecraft.resources.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MaterialPropertiesProvider implements DataProvider {

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Logger LOGGER = LogManager.getLogger();

	private final DataGenerator generator;
	private final String modID;

	public MaterialPropertiesProvider(DataGenerator generator, String modID) {
		this.generator = generator;
		this.modID = modID;
	}

	@Override
	public void m_6865_(HashCache cache) {
		Path outputFolder = this.generator.m_123916_();
		// Ids seen in this run. Two entries with the same id make m_6865_ throw
		// IllegalStateException before the second file is written.
		Set<ResourceLocation> set = Sets.newHashSet();

		this.createMaterialProperties(materialProperty -> {
			if (!set.add(materialProperty.id())) {
				throw new IllegalStateException("Duplicate Material Properties " + materialProperty.id());
			} else {
				saveMaterialProperties(cache, materialProperty.toJson(), outputFolder.resolve("data/" + materialProperty.id().m_135827_() + "/material_properties/" + materialProperty.id().m_135815_() + ".json"));
			}
		});
	}

	public void createMaterialProperties(Consumer<MaterialProperties> consumer) {
		// The four stability locations, built once and shared by every entry that uses them. An
		// entry with stability(null) refers to none of them.
		ResourceLocation sand_like = new ResourceLocation("gravityforce", "sand_like");
		ResourceLocation average = new ResourceLocation("gravityforce", "average");
		ResourceLocation strong = new ResourceLocation("gravityforce", "strong");
		ResourceLocation none = new ResourceLocation("gravityforce", "none");

		// Each name matches the lower-case form of its NamedMaterials constant and becomes the
		// file id under modID. Fallback, like 22 of the 42 entries, has no stability set.
		addMaterialProperties(consumer, "fallback", new MaterialProperties.Builder()
				.material(NamedMaterials.FALLBACK.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		// After fallback, the entries run alphabetically by name. A new material fits in that
		// order and needs a name no other entry uses.
		addMaterialProperties(consumer, "amethyst", new MaterialProperties.Builder()
				.material(NamedMaterials.AMETHYST.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		addMaterialProperties(consumer, "bamboo", new MaterialProperties.Builder()
				.material(NamedMaterials.BAMBOO.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		addMaterialProperties(consumer, "bamboo_sapling", new MaterialProperties.Builder()
				.material(NamedMaterials.BAMBOO_SAPLING.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		// Barrier is the first entry given the none location instead of null. Nine entries use
		// none in all.
		addMaterialProperties(consumer, "barrier", new MaterialProperties.Builder()
				.material(NamedMaterials.BARRIER.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(none));

		// Buildable_glass is the first of six entries using average. The others are glass, ice,
		// ice_solid, leaves and stone.
		addMaterialProperties(consumer, "buildable_glass", new MaterialProperties.Builder()
				.material(NamedMaterials.BUILDABLE_GLASS.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(average));

		addMaterialProperties(consumer, "cactus", new MaterialProperties.Builder()
				.material(NamedMaterials.CACTUS.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		addMaterialProperties(consumer, "cake", new MaterialProperties.Builder()
				.material(NamedMaterials.CAKE.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		addMaterialProperties(consumer, "clay", new MaterialProperties.Builder()
				.material(NamedMaterials.CLAY.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		addMaterialProperties(consumer, "cloth_decoration", new MaterialProperties.Builder()
				.material(NamedMaterials.CLOTH_DECORATION.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		// Decoration, like barrier, uses none rather than null.
		addMaterialProperties(consumer, "decoration", new MaterialProperties.Builder()
				.material(NamedMaterials.DECORATION.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(none));

		addMaterialProperties(consumer, "dirt", new MaterialProperties.Builder()
				.material(NamedMaterials.DIRT.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		addMaterialProperties(consumer, "egg", new MaterialProperties.Builder()
				.material(NamedMaterials.EGG.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		addMaterialProperties(consumer, "explosive", new MaterialProperties.Builder()
				.material(NamedMaterials.EXPLOSIVE.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		// Fire is another of the none entries.
		addMaterialProperties(consumer, "fire", new MaterialProperties.Builder()
				.material(NamedMaterials.FIRE.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(none));

		addMaterialProperties(consumer, "glass", new MaterialProperties.Builder()
				.material(NamedMaterials.GLASS.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(average));

		addMaterialProperties(consumer, "grass", new MaterialProperties.Builder()
				.material(NamedMaterials.GRASS.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		// Heavy_metal is one of four entries set to strong, together with metal, nether_wood and
		// wood.
		addMaterialProperties(consumer, "heavy_metal", new MaterialProperties.Builder()
				.material(NamedMaterials.HEAVY_METAL.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(strong));

		addMaterialProperties(consumer, "ice", new MaterialProperties.Builder()
				.material(NamedMaterials.ICE.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(average));

		addMaterialProperties(consumer, "ice_solid", new MaterialProperties.Builder()
				.material(NamedMaterials.ICE_SOLID.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(average));

		// Lava uses none, as water does further down.
		addMaterialProperties(consumer, "lava", new MaterialProperties.Builder()
				.material(NamedMaterials.LAVA.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(none));

		addMaterialProperties(consumer, "leaves", new MaterialProperties.Builder()
				.material(NamedMaterials.LEAVES.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(average));

		addMaterialProperties(consumer, "metal", new MaterialProperties.Builder()
				.material(NamedMaterials.METAL.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(strong));

		// Moss keeps the default pattern: no slide, no wet slide, null stability.
		addMaterialProperties(consumer, "moss", new MaterialProperties.Builder()
				.material(NamedMaterials.MOSS.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		addMaterialProperties(consumer, "nether_wood", new MaterialProperties.Builder()
				.material(NamedMaterials.NETHER_WOOD.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(strong));

		addMaterialProperties(consumer, "piston", new MaterialProperties.Builder()
				.material(NamedMaterials.PISTON.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		addMaterialProperties(consumer, "plants", new MaterialProperties.Builder()
				.material(NamedMaterials.PLANTS.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(none));

		addMaterialProperties(consumer, "portal", new MaterialProperties.Builder()
				.material(NamedMaterials.PORTAL.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(none));

		// Powder_snow is the first of three entries with wetSlide true, alongside snow and
		// top_snow. None of the three slides when dry or has a stability set.
		addMaterialProperties(consumer, "powder_snow", new MaterialProperties.Builder()
				.material(NamedMaterials.POWDER_SNOW.getLocation())
				.slides(false)
				.wetSlide(true)
				.stability(null));

		addMaterialProperties(consumer, "replaceable_plant", new MaterialProperties.Builder()
				.material(NamedMaterials.REPLACEABLE_PLANT.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(none));

		// Sand is the only entry with slides true and the only one that uses sand_like.
		addMaterialProperties(consumer, "sand", new MaterialProperties.Builder()
				.material(NamedMaterials.SAND.getLocation())
				.slides(true)
				.wetSlide(false)
				.stability(sand_like));

		addMaterialProperties(consumer, "sculk", new MaterialProperties.Builder()
				.material(NamedMaterials.SCULK.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		addMaterialProperties(consumer, "shulker_shell", new MaterialProperties.Builder()
				.material(NamedMaterials.SHULKER_SHELL.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		addMaterialProperties(consumer, "snow", new MaterialProperties.Builder()
				.material(NamedMaterials.SNOW.getLocation())
				.slides(false)
				.wetSlide(true)
				.stability(null));

		addMaterialProperties(consumer, "sponge", new MaterialProperties.Builder()
				.material(NamedMaterials.SPONGE.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		// Stone is the last of the six average entries in alphabetical order.
		addMaterialProperties(consumer, "stone", new MaterialProperties.Builder()
				.material(NamedMaterials.STONE.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(average));

		addMaterialProperties(consumer, "top_snow", new MaterialProperties.Builder()
				.material(NamedMaterials.TOP_SNOW.getLocation())
				.slides(false)
				.wetSlide(true)
				.stability(null));

		addMaterialProperties(consumer, "vegetable", new MaterialProperties.Builder()
				.material(NamedMaterials.VEGETABLE.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));

		// Water and web are the last two of the nine entries using none. The full set is barrier,
		// decoration, fire, lava, plants, portal, replaceable_plant, water and web.
		addMaterialProperties(consumer, "water", new MaterialProperties.Builder()
				.material(NamedMaterials.WATER.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(none));

		addMaterialProperties(consumer, "web", new MaterialProperties.Builder()
				.material(NamedMaterials.WEB.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(none));

		// Wood is the last of the four strong entries.
		addMaterialProperties(consumer, "wood", new MaterialProperties.Builder()
				.material(NamedMaterials.WOOD.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(strong));

		// Wool closes the list with null stability and both slide flags false.
		addMaterialProperties(consumer, "wool", new MaterialProperties.Builder()
				.material(NamedMaterials.WOOL.getLocation())
				.slides(false)
				.wetSlide(false)
				.stability(null));
	}

	/**
	 * The id built here from modID and name is separate from the NamedMaterials location already
	 * set on the builder.
	 */
	private void addMaterialProperties(Consumer<MaterialProperties> consumer, String name, MaterialProperties.Builder builder) {
		builder.save(consumer, new ResourceLocation(modID, name));
	}

	/**
	 * Writes the file only when the hash cached for this path differs from the new JSON's hash or
	 * the file is missing. The new hash is recorded either way. An IOException is logged and
	 * generation continues with the next entry.
	 */
	private static void saveMaterialProperties(HashCache cache, JsonObject jsonObject, Path path) {
		try {
			String json = GSON.toJson(jsonObject);
			String hash = f_123918_.hashUnencodedChars(json).toString();
			if (!Objects.equals(cache.m_123938_(path), hash) || !Files.exists(path)) {
				Files.createDirectories(path.getParent());

				try (BufferedWriter bufferedwriter = Files.newBufferedWriter(path)) {
					bufferedwriter.write(json);
				}
			}

			cache.m_123940_(path, hash);
		} catch (IOException ioexception) {
			LOGGER.error("Couldn't save Material Properties {}", path, ioexception);
		}

	}

	@Override
	public String m_6055_() {
		return "MaterialProperties: " + modID;
	}

}
