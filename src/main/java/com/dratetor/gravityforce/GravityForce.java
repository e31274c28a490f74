/*
 * Bootstraps the mod from its constructor. The common config spec, the config and setup listeners
 * and the entity registry are attached to the mod event bus, while the tick handler, event manager
 * and server command listener go on the global Forge bus. Client-only hooks for commands and
 * entity rendering are added only on the client dist. Packet handler setup is deferred until
 * common setup runs.
 */
package com.dratetor.gravityforce;

import com.dratetor.gravityforce.client.ClientHandler;
import com.dratetor.gravityforce.commands.PhysicsCommands;
import com.dratetor.gravityforce.config.GravityConfig;
import com.dratetor.gravityforce.handlers.EventManager;
import com.dratetor.gravityforce.handlers.ScheduledTickHandler;
import com.dratetor.gravityforce.network.GravityPacketHandler;
import com.dratetor.gravityforce.registry.GravityRegistry;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(GravityForce.MOD_ID)
public class GravityForce {
	public static final String MOD_ID = "gravityforce";
	public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

	public GravityForce() {
		IEventBus eventBus = FMLJavaModLoadingContext.get().getModEventBus();

		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, GravityConfig.commonSpec);

		eventBus.register(GravityConfig.class);

		eventBus.addListener(this::setup);
		// Registry entries are tied to the mod bus here, so PHYSICS_BLOCK is available by the time
		// the client renderer registration reads it.
		GravityRegistry.ENTITIES.register(eventBus);

		MinecraftForge.EVENT_BUS.register(new ScheduledTickHandler());
		MinecraftForge.EVENT_BUS.register(new EventManager());
		MinecraftForge.EVENT_BUS.addListener(GravityForce::onCommandRegister);

		// The nested supplier keeps ClientHandler from being referenced unless the dist is CLIENT,
		// so a dedicated server never needs the client-side classes it imports.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
			MinecraftForge.EVENT_BUS.addListener(ClientHandler::onCommandRegister);
			//Entity rendering
			eventBus.addListener(ClientHandler::registerEntityRenders);
		});
	}

	/**
	 * Feeds the server command tree, with the "stability" subcommand, to the dispatcher; the
	 * client tree is registered separately through ClientHandler.
	 */
	public static void onCommandRegister(RegisterCommandsEvent event) {
		PhysicsCommands.initializeServerCommands(event.getDispatcher());
	}

	private void setup(final FMLCommonSetupEvent event) {
		// Runs during common setup, after the constructor has finished wiring the buses.
		GravityPacketHandler.init();
	}
}
