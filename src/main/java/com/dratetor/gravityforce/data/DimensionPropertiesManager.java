/*
 * Loads the JSON files in the dimension_properties data folder on each data reload, keeps them in
 * an immutable map keyed by file location, and sends that map to players over the mod's network
 * channel. apply clears the PhysicSettings dimension cache, parses each file through the
 * DimensionProperties builder, skips empty, unparsable or null results, and assigns the finished
 * map at the end. Reload registration and the login sync go through the single INSTANCE. Lookups
 * by dimension go through getByLocation, which matches on the dimension each entry names and not
 * on its file key.
 */
package com.dratetor.gravityforce.data;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.dratetor.gravityforce.data.properties.dimension.DimensionProperties;
import com.dratetor.gravityforce.network.GravityPacketHandler;
import com.dratetor.gravityforce.network.message.UpdateDimensionPropertiesMessage;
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
public class DimensionPropertiesManager extends SimpleJsonResourceReloadListener {
	public static final String FOLDER_NAME = "dimension_properties";
	private static final Gson GSON = (new GsonBuilder())
			.setPrettyPrinting()
			.disableHtmlEscaping()
			.create();
	private static final Logger LOGGER = LogManager.getLogger();
	/**
	 * Single instance shared by the reload listener, the login sync and getByLocation.
	 */
	public static final DimensionPropertiesManager INSTANCE = new DimensionPropertiesManager();
	/**
	 * Empty until the first reload, so getByLocation returns null for every dimension before then.
	 */
	private Map<ResourceLocation, DimensionProperties> propertiesMap = ImmutableMap.of();

	public DimensionPropertiesManager() {
		super(GSON, FOLDER_NAME);
	}

	@Override
	protected void apply(Map<ResourceLocation, JsonElement> objectIn, ResourceManager resourceManagerIn, ProfilerFiller profilerIn) {
		// Only the dimension cache is cleared here, before parsing, so lookups after this reload
		// are not served from the previous data.
		PhysicSettings.cachedDimensionProperties.clear();
		Map<ResourceLocation, DimensionProperties> builder = new HashMap<>();

		for(Map.Entry<ResourceLocation, JsonElement> entry : objectIn.entrySet()) {
			ResourceLocation resourcelocation = entry.getKey();
			if (resourcelocation.m_135815_().startsWith("_")) continue; //Skip anything beginning with "_"

			try {
				// An object with no keys counts as empty and is skipped with a debug log; any
				// other element goes on to parsing.
				if (entry.getValue().isJsonObject() && entry.getValue().getAsJsonObject().entrySet().isEmpty()) {
					LOGGER.debug("Skipping loading Dimension Properties {} as it's empty", resourcelocation);
				} else {
					DimensionProperties dimensionProperties = DimensionProperties.Builder.fromJson(resourcelocation, GsonHelper.m_13918_(entry.getValue(), "top element"));
					if (dimensionProperties == null) {
						LOGGER.info("Skipping loading Dimension Properties {} as it's serializer returned null", resourcelocation);
					} else {
						builder.put(entry.getKey(), dimensionProperties);
					}
				}
			} catch (IllegalArgumentException | JsonParseException jsonparseexception) {
				LOGGER.error("Parsing error loading Dimension Properties {}", resourcelocation, jsonparseexception);
			}
		}

		// The map is assigned only after every file is handled; on a reload where all files fail,
		// it becomes empty.
		this.propertiesMap = builder.entrySet().stream().collect(ImmutableMap.toImmutableMap(Map.Entry::getKey, Map.Entry::getValue));
		LOGGER.info("Loaded {} Dimension Properties", this.propertiesMap.size());
	}

	@SubscribeEvent
	public static void addReloadListener(AddReloadListenerEvent event) {
		event.addListener(INSTANCE);
	}

	@SubscribeEvent
	public static void syncDimensionProperties(final PlayerEvent.PlayerLoggedInEvent event) {
		// Sends to the new player first and then, if a server instance exists, to all players.
		INSTANCE.syncToPlayer((ServerPlayer) event.getPlayer());
		if(ServerLifecycleHooks.getCurrentServer() != null) {
			INSTANCE.syncToAll();
		}
	}

	public Map<ResourceLocation, DimensionProperties> getPropertiesMap() {
		return propertiesMap;
	}

	/**
	 * Scans every entry and compares each value's dimension() with location, not with the file
	 * key. For example, a file data/x/dimension_properties/nether.json that names
	 * minecraft:the_nether is found by minecraft:the_nether, not by x:nether. If two files name
	 * the same dimension, the map's iteration order decides which one is returned; if none
	 * matches, the result is null.
	 */
	public DimensionProperties getByLocation(ResourceLocation location) {
		for (Map.Entry<ResourceLocation, DimensionProperties> entry : this.propertiesMap.entrySet()) {
			if(entry.getValue().dimension().equals(location)) {
				return entry.getValue();
			}
		}
		return null;
	}

	private void syncToAll() {
		GravityPacketHandler.CHANNEL.send(PacketDistributor.ALL.noArg(), new UpdateDimensionPropertiesMessage(this.propertiesMap));
	}

	private void syncToPlayer(ServerPlayer player) {
		GravityPacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new UpdateDimensionPropertiesMessage(this.propertiesMap));
	}

	/**
	 * Replaces the whole map with an immutable copy of the given entries; a null key or value
	 * makes ImmutableMap throw.
	 */
	public void setProperties(Map<ResourceLocation, DimensionProperties> dimensionPropertiesMap) {
		this.propertiesMap = dimensionPropertiesMap.entrySet().stream().collect(ImmutableMap.toImmutableMap(Map.Entry::getKey, Map.Entry::getValue));
	}
}
