// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private final Abilities abilities = new Abilities();
	private final String name;

	protected Player(Level level, String name) {
		// Passes a null type; Minecraft passes the player entity type.
		super(null, level);
		this.name = name;
	}

	public Abilities m_150110_() {
		return abilities;
	}

	public Component m_7755_() {
		return new TextComponent(name);
	}
}
