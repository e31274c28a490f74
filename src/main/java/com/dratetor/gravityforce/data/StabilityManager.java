/*
 * Loads the JSON files in the stability_type data folder on each data reload into an immutable map
 * of StabilityType keyed by file location, and sends the map to players over the mod's network
 * channel. apply clears the PhysicSettings stability-by-name and default-stability caches, parses
 * each file through the StabilityType builder, and skips empty, unparsable or null results.
 * getStability looks up a type directly by location. INSTANCE is the object registered as a reload
 * listener and used for the login sync; setTypes replaces the map whole.
 */
package com.dratetor.gravityforce.data;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.dratetor.gravityforce.data.stability.StabilityType;
import com.dratetor.gravityforce.network.GravityPacketHandler;
import com.dratetor.gravityforce.network.message.UpdateStabilityMessage;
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
public class StabilityManager extends SimpleJsonResourceReloadListener {
	public static final String FOLDER_NAME = "stability_type";
	private static final Gson GSON = (new GsonBuilder())
			.setPrettyPrinting()
			.disableHtmlEscaping()
			.create();
	private static final Logger LOGGER = LogManager.getLogger();
	/**
	 * Single instance that holds the loaded types and is used by every static handler here.
	 */
	public static final StabilityManager INSTANCE = new StabilityManager();
	/**
	 * Starts empty, so getStability returns null for every location until a reload assigns the
	 * parsed map.
	 */
	private Map<ResourceLocation, StabilityType> stabilityTypes = ImmutableMap.of();

	public StabilityManager() {
		super(GSON, FOLDER_NAME);
	}

	@Override
	protected void apply(Map<ResourceLocation, JsonElement> objectIn, ResourceManager resourceManagerIn, ProfilerFiller profilerIn) {
		// Both caches are cleared before any file is parsed, so lookups after this reload read the
		// new types and not cached results from the previous load.
		PhysicSettings.cachedStabilityByName.clear();
		PhysicSettings.cachedDefaultStability.clear();
		Map<ResourceLocation, StabilityType> builder = new HashMap<>();

		for(Map.Entry<ResourceLocation, JsonElement> entry : objectIn.entrySet()) {
			ResourceLocation resourcelocation = entry.getKey();
			if (resourcelocation.m_135815_().startsWith("_")) continue; //Skip anything beginning with "_"

			try {
				// An object with no keys is skipped with a debug log; everything else is handed to
				// the builder.
				if (entry.getValue().isJsonObject() && entry.getValue().getAsJsonObject().entrySet().isEmpty()) {
					LOGGER.debug("Skipping loading Stability Type as {} it's empty", resourcelocation);
				} else {
					StabilityType stabilityType = StabilityType.Builder.fromJson(resourcelocation, GsonHelper.m_13918_(entry.getValue(), "top element"));
					if (stabilityType == null) {
						LOGGER.info("Skipping loading Stability Type {} as it's serializer returned null", resourcelocation);
					} else {
						builder.put(entry.getKey(), stabilityType);
					}
				}
			} catch (IllegalArgumentException | JsonParseException jsonparseexception) {
				LOGGER.error("Parsing error loading Stability Type {}", resourcelocation, jsonparseexception);
			}
		}

		// The field is assigned once, after the loop, with an immutable copy of what loaded.
		this.stabilityTypes = builder.entrySet().stream().collect(ImmutableMap.toImmutableMap(Map.Entry::getKey, Map.Entry::getValue));
		LOGGER.info("Loaded {} Stability Types", this.stabilityTypes.size());
	}

	@SubscribeEvent
	public static void addReloadListener(AddReloadListenerEvent event) {
		event.addListener(INSTANCE);
	}

	@SubscribeEvent
	public static void syncStability(final PlayerEvent.PlayerLoggedInEvent event) {
		// Sends the types to the new player and then, if a server instance exists, to all players.
		INSTANCE.syncToPlayer((ServerPlayer) event.getPlayer());
		if(ServerLifecycleHooks.getCurrentServer() != null) {
			INSTANCE.syncToAll();
		}
	}

	/**
	 * Direct key lookup by file location: a file at data/gravityforce/stability_type/loose.json is
	 * keyed gravityforce:loose. The result is null when no file with that location loaded.
	 */
	public StabilityType getStability(ResourceLocation location) {
		return this.stabilityTypes.get(location);
	}

	private void syncToAll() {
		GravityPacketHandler.CHANNEL.send(PacketDistributor.ALL.noArg(), new UpdateStabilityMessage(this.stabilityTypes));
	}

	private void syncToPlayer(ServerPlayer player) {
		GravityPacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new UpdateStabilityMessage(this.stabilityTypes));
	}

	/**
	 * Replaces the whole map with an immutable copy of the given entries; a null key or value
	 * makes ImmutableMap throw.
	 */
	public void setTypes(Map<ResourceLocation, StabilityType> typeMap) {
		this.stabilityTypes = typeMap.entrySet().stream().collect(ImmutableMap.toImmutableMap(Map.Entry::getKey, Map.Entry::getValue));
	}
}
