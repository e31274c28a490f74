/*
 * Holds the client-only listeners that GravityForce attaches on the client dist. One draws
 * PHYSICS_BLOCK entities with FallingBlockRenderer, and the other registers the client command
 * tree, which holds the "export" subcommand.
 */
package com.dratetor.gravityforce.client;

import com.dratetor.gravityforce.commands.PhysicsCommands;
import com.dratetor.gravityforce.registry.GravityRegistry;

import net.minecraft.client.renderer.entity.FallingBlockRenderer;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;

public class ClientHandler {
	public static void registerEntityRenders(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(GravityRegistry.PHYSICS_BLOCK.get(), FallingBlockRenderer::new);
	}

	public static void onCommandRegister(RegisterClientCommandsEvent event) {
		PhysicsCommands.initializeCommands(event.getDispatcher());
	}
}
