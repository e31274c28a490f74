// Stand-in for Minecraft's BlockTagsProvider: writes data/<ns>/tags/blocks/<name>.json for each tag the subclass fills.
package net.minecraft.data.tags;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.data.DataGenerator;
import net.minecraft.data.DataProvider;
import net.minecraft.data.HashCache;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public abstract class BlockTagsProvider implements DataProvider {
	private final DataGenerator generator;
	private final String modId;
	private final Map<TagKey<Block>, JsonArray> builders = new LinkedHashMap<>();

	/**
	 * The ExistingFileHelper is not kept; Forge's provider uses it to check that referenced files
	 * exist.
	 */
	protected BlockTagsProvider(DataGenerator generator, String modId, ExistingFileHelper existingFileHelper) {
		this.generator = generator;
		this.modId = modId;
	}

	protected abstract void m_6577_();

	protected TagAppender m_206424_(TagKey<Block> tag) {
		return new TagAppender(builders.computeIfAbsent(tag, key -> new JsonArray()));
	}

	@Override
	public void m_6865_(HashCache cache) throws IOException {
		builders.clear();
		m_6577_();
		for (Map.Entry<TagKey<Block>, JsonArray> entry : builders.entrySet()) {
			ResourceLocation id = entry.getKey().location();
			JsonObject json = new JsonObject();
			json.addProperty("replace", false);
			json.add("values", entry.getValue());
			String text = new GsonBuilder().setPrettyPrinting().create().toJson(json);
			String hash = f_123918_.hashUnencodedChars(text).toString();
			Path path = generator.m_123916_().resolve("data/" + id.m_135827_() + "/tags/blocks/" + id.m_135815_() + ".json");
			if (!Objects.equals(cache.m_123938_(path), hash) || !Files.exists(path)) {
				Files.createDirectories(path.getParent());
				Files.writeString(path, text);
			}
			cache.m_123940_(path, hash);
		}
	}

	@Override
	public String m_6055_() {
		return "Block Tags: " + modId;
	}

	public static class TagAppender {
		private final JsonArray values;

		TagAppender(JsonArray values) {
			this.values = values;
		}

		public TagAppender m_176839_(ResourceLocation id) {
			JsonObject entry = new JsonObject();
			entry.addProperty("id", id.toString());
			entry.addProperty("required", false);
			values.add(entry);
			return this;
		}
	}
}
