/*
 * Loads the JSON files in the block_properties data folder on each data reload, keeps the parsed
 * results in an immutable map keyed by file location, and sends that map to players over the mod's
 * network channel. apply first clears shared PhysicSettings caches, then parses each file through
 * the BlockProperties builder, and assigns the new map only at the end. A file that is empty,
 * fails to parse or yields null is left out, and the rest still load. INSTANCE is registered as a
 * reload listener and also sends the map when a player logs in; setProperties replaces the whole
 * map.
 */
package com.dratetor.gravityforce.data;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.dratetor.gravityforce.data.properties.block.BlockProperties;
import com.dratetor.gravityforce.network.GravityPacketHandler;
import com.dratetor.gravityforce.network.message.UpdateBlockPropertiesMessage;
import com.dratetor.gravityforce.physics.PhysicSettings;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "gravityforce", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BlockPropertiesManager extends SimpleJsonResourceReloadListener {
	public static final String FOLDER_NAME = "block_properties";
	private static final Gson GSON = (new GsonBuilder())
			.setPrettyPrinting()
			.disableHtmlEscaping()
			.create();
	private static final Logger LOGGER = LogManager.getLogger();
	/**
	 * Single instance used by the reload and login handlers; its map is the one that
	 * getPropertiesMap returns and the sync methods send.
	 */
	public static final BlockPropertiesManager INSTANCE = new BlockPropertiesManager();
	/**
	 * Starts as an empty immutable map, so getPropertiesMap returns a non-null map before the
	 * first reload; later the map is replaced whole, not edited.
	 */
	private Map<ResourceLocation, BlockProperties> propertiesMap = ImmutableMap.of();

	public BlockPropertiesManager() {
		super(GSON, FOLDER_NAME);
	}

	@Override
	protected void apply(Map<ResourceLocation, JsonElement> objectIn, ResourceManager resourceManagerIn, ProfilerFiller profilerIn) {
		// The PhysicSettings caches are emptied at the start of every reload, before any file is
		// parsed.
		PhysicSettings.cachedProperties.clear();
		PhysicSettings.cachedDefaultStability.clear();
		Map<ResourceLocation, BlockProperties> builder = new HashMap<>();

		for(Map.Entry<ResourceLocation, JsonElement> entry : objectIn.entrySet()) {
			ResourceLocation resourcelocation = entry.getKey();
			if (resourcelocation.m_135815_().startsWith("_")) continue; //Skip anything beginning with "_"

			try {
				// A file whose top level is an object with no keys is skipped with a debug log
				// instead of being passed to the builder; any other element goes on to parsing.
				if (entry.getValue().isJsonObject() && entry.getValue().getAsJsonObject().entrySet().isEmpty()) {
					LOGGER.debug("Skipping loading Block Properties {} as it's empty", resourcelocation);
				} else {
					BlockProperties blockProperties = BlockProperties.Builder.fromJson(resourcelocation, GsonHelper.m_13918_(entry.getValue(), "top element"));
					if (blockProperties == null) {
						LOGGER.info("Skipping loading Block Properties {} as it's serializer returned null", resourcelocation);
					} else {
						builder.put(entry.getKey(), blockProperties);
					}
				}
			} catch (IllegalArgumentException | JsonParseException jsonparseexception) {
				LOGGER.error("Parsing error loading Block Properties {}", resourcelocation, jsonparseexception);
			}
		}

		// The new map is filled in a local HashMap and copied before it is assigned, so the field
		// never points at a partly filled map.
		this.propertiesMap = builder.entrySet().stream().collect(ImmutableMap.toImmutableMap(Map.Entry::getKey, Map.Entry::getValue));
		LOGGER.info("Loaded {} Block Properties", this.propertiesMap.size());
	}

	@SubscribeEvent
	public static void addReloadListener(AddReloadListenerEvent event) {
		event.addListener(INSTANCE);
	}

	@SubscribeEvent
	public static void syncBlockProperties(final PlayerEvent.PlayerLoggedInEvent event) {
		// Sends the current map to the player who just logged in; then, if a server instance
		// exists, sends the same map to all connected players.
		INSTANCE.syncToPlayer((ServerPlayer) event.getPlayer());
		if(ServerLifecycleHooks.getCurrentServer() != null) {
			INSTANCE.syncToAll();
		}
	}

	public Map<ResourceLocation, BlockProperties> getPropertiesMap() {
		return propertiesMap;
	}

	private void syncToAll() {
		GravityPacketHandler.CHANNEL.send(PacketDistributor.ALL.noArg(), new UpdateBlockPropertiesMessage(this.propertiesMap));
	}

	private void syncToPlayer(ServerPlayer player) {
		GravityPacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new UpdateBlockPropertiesMessage(this.propertiesMap));
	}

	public void setProperties(Map<ResourceLocation, BlockProperties> blockPropertiesMap) {
		// Copies the given entries into a new ImmutableMap, so later changes to the caller's map
		// do not reach this manager; ImmutableMap throws on a null key or value.
		this.propertiesMap = blockPropertiesMap.entrySet().stream().collect(ImmutableMap.toImmutableMap(Map.Entry::getKey, Map.Entry::getValue));
	}
}
