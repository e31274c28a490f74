/*
 * Loads the JSON files in the material_properties data folder on each data reload into an
 * immutable map keyed by file location, and sends that map to players over the mod's network
 * channel. apply clears the PhysicSettings property and default-stability caches before parsing,
 * builds each entry through the MaterialProperties builder, and swaps in the new map once all
 * files are handled. Empty objects, parse errors and null results are logged and left out. The
 * single INSTANCE is registered as a reload listener and syncs on player login, and setProperties
 * replaces the map whole.
 */
package com.dratetor.gravityforce.data;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.dratetor.gravityforce.data.properties.material.MaterialProperties;
import com.dratetor.gravityforce.network.GravityPacketHandler;
import com.dratetor.gravityforce.network.message.UpdateMaterialPropertiesMessage;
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
public class MaterialPropertiesManager extends SimpleJsonResourceReloadListener {
	public static final String FOLDER_NAME = "material_properties";
	private static final Gson GSON = (new GsonBuilder())
			.setPrettyPrinting()
			.disableHtmlEscaping()
			.create();
	private static final Logger LOGGER = LogManager.getLogger();
	/**
	 * Single instance used by the static reload and login handlers.
	 */
	public static final MaterialPropertiesManager INSTANCE = new MaterialPropertiesManager();
	/**
	 * Empty immutable map until the first reload assigns a new one, so readers never get null.
	 */
	private Map<ResourceLocation, MaterialProperties> propertiesMap = ImmutableMap.of();

	public MaterialPropertiesManager() {
		super(GSON, FOLDER_NAME);
	}

	@Override
	protected void apply(Map<ResourceLocation, JsonElement> objectIn, ResourceManager resourceManagerIn, ProfilerFiller profilerIn) {
		// Properties and the default stability derived from them are looked up again after a reload.
		PhysicSettings.cachedProperties.clear();
		PhysicSettings.cachedDefaultStability.clear();
		Map<ResourceLocation, MaterialProperties> builder = new HashMap<>();

		for(Map.Entry<ResourceLocation, JsonElement> entry : objectIn.entrySet()) {
			ResourceLocation resourcelocation = entry.getKey();
			if (resourcelocation.m_135815_().startsWith("_")) continue; //Skip anything beginning with "_"

			try {
				// An object with no keys is logged at debug level and skipped; arrays, primitives
				// and non-empty objects go on to parsing.
				if (entry.getValue().isJsonObject() && entry.getValue().getAsJsonObject().entrySet().isEmpty()) {
					LOGGER.debug("Skipping loading Material Properties {} as it's empty", resourcelocation);
				} else {
					// The top element is handed to the builder together with the file location,
					// and a null result is logged and skipped below.
					MaterialProperties materialProperties = MaterialProperties.Builder.fromJson(resourcelocation, GsonHelper.m_13918_(entry.getValue(), "top element"));
					if (materialProperties == null) {
						LOGGER.info("Skipping loading Material Properties {} as it's serializer returned null", resourcelocation);
					} else {
						builder.put(entry.getKey(), materialProperties);
					}
				}
			} catch (IllegalArgumentException | JsonParseException jsonparseexception) {
				LOGGER.error("Parsing error loading Material Properties {}", resourcelocation, jsonparseexception);
			}
		}

		// Only entries that parsed to a non-null result reach this copy; if no file loads, the map
		// is empty.
		this.propertiesMap = builder.entrySet().stream().collect(ImmutableMap.toImmutableMap(Map.Entry::getKey, Map.Entry::getValue));
		LOGGER.info("Loaded {} Material Properties", this.propertiesMap.size());
	}

	@SubscribeEvent
	public static void addReloadListener(AddReloadListenerEvent event) {
		event.addListener(INSTANCE);
	}

	@SubscribeEvent
	public static void syncMaterialProperties(final PlayerEvent.PlayerLoggedInEvent event) {
		// The player who logged in is sent the map directly; then, if a server instance exists,
		// all players receive it.
		INSTANCE.syncToPlayer((ServerPlayer) event.getPlayer());
		if(ServerLifecycleHooks.getCurrentServer() != null) {
			INSTANCE.syncToAll();
		}
	}

	public Map<ResourceLocation, MaterialProperties> getPropertiesMap() {
		return propertiesMap;
	}

	private void syncToAll() {
		GravityPacketHandler.CHANNEL.send(PacketDistributor.ALL.noArg(), new UpdateMaterialPropertiesMessage(this.propertiesMap));
	}

	private void syncToPlayer(ServerPlayer player) {
		GravityPacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new UpdateMaterialPropertiesMessage(this.propertiesMap));
	}

	/**
	 * Builds a new immutable copy rather than keeping the caller's map, so later edits to that map
	 * are not seen; ImmutableMap throws on a null key or value.
	 */
	public void setProperties(Map<ResourceLocation, MaterialProperties> materialPropertiesMap) {
		this.propertiesMap = materialPropertiesMap.entrySet().stream().collect(ImmutableMap.toImmutableMap(Map.Entry::getKey, Map.Entry::getValue));
	}
}
