// Stand-in for Minecraft's CommandSourceStack: who runs a command, their permission level and where the replies go.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

import java.util.function.Consumer;

public class CommandSourceStack {
	private final Entity entity;
	private final int permissionLevel;
	private final Consumer<Component> output;

	public CommandSourceStack(Entity entity, int permissionLevel, Consumer<Component> output) {
		this.entity = entity;
		this.permissionLevel = permissionLevel;
		this.output = output;
	}

	public boolean m_6761_(int level) {
		return permissionLevel >= level;
	}

	public Entity m_81373_() {
		return entity;
	}

	/**
	 * allowLogging is ignored; in Minecraft, true also relays the message to other operators.
	 */
	public void m_81354_(Component message, boolean allowLogging) {
		output.accept(message);
	}

	public void m_81352_(Component message) {
		output.accept(message);
	}
}
