/*
 * Hooks into Forge's data-generation event on the mod bus and registers five providers with the
 * generator, but only when server data is requested. Four of them write gravityforce property JSON
 * files, and the fifth is the nested BlockTags provider. Every provider gets the generator and the
 * mod id "gravityforce"; only BlockTags also receives the ExistingFileHelper.
 */
package com.dratetor.gravityforce.datagen;

import com.dratetor.gravityforce.datagen.providers.BlockPropertiesProvider;
import com.dratetor.gravityforce.datagen.providers.DimensionPropertiesProvider;
import com.dratetor.gravityforce.datagen.providers.MaterialPropertiesProvider;
import com.dratetor.gravityforce.datagen.providers.StabilityTypeProvider;
import com.dratetor.gravityforce.registry.GravityTags;

import javax.annotation.Nullable;

import net.minecraft.data.DataGenerator;
import net.minecraft.data.tags.BlockTagsProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.forge.event.lifecycle.GatherDataEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class GravityForceDatagen {

	@SubscribeEvent
	public static void gatherData(GatherDataEvent event) {
		DataGenerator generator = event.getGenerator();
		ExistingFileHelper helper = event.getExistingFileHelper();

		// When includeServer() is false, nothing is passed to m_123914_, so none of these
		// providers produce files in that run.
		if (event.includeServer()) {
			generator.m_123914_(new StabilityTypeProvider(generator, "gravityforce"));
			generator.m_123914_(new MaterialPropertiesProvider(generator, "gravityforce"));
			generator.m_123914_(new BlockPropertiesProvider(generator, "gravityforce"));
			generator.m_123914_(new DimensionPropertiesProvider(generator, "gravityforce"));
			generator.m_123914_(new BlockTags(generator, helper));
		}
	}


	/**
	 * Block tag provider under the gravityforce namespace. Its tag-building override fills the
	 * single tag GravityTags.NON_REPLACEABLE.
	 */
	public static class BlockTags extends BlockTagsProvider {

		public BlockTags(DataGenerator generator, @Nullable ExistingFileHelper existingFileHelper) {
			super(generator, "gravityforce", existingFileHelper);
		}

		@Override
		protected void m_6577_() {
			// Lists four simpletomb ids under NON_REPLACEABLE. They are given as
			// ResourceLocations, not Block objects, so no class from that namespace is referenced
			// here.
			this.m_206424_(GravityTags.NON_REPLACEABLE)
					.m_176839_(new ResourceLocation("simpletomb", "grave_simple"))
					.m_176839_(new ResourceLocation("simpletomb", "grave_normal"))
					.m_176839_(new ResourceLocation("simpletomb", "grave_cross"))
					.m_176839_(new ResourceLocation("simpletomb", "tombstone"));
		}
	}
}
