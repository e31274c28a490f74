// Stand-in for Minecraft's ServerLevel: the server side of a dimension; each tick advances time and ticks the entities.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;

import java.util.List;

public class ServerLevel extends Level {
	private final MinecraftServer server;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, LevelData levelData) {
		super(dimension, levelData, false);
		this.server = server;
	}

	@Override
	public MinecraftServer m_142572_() {
		return server;
	}

	/**
	 * Only game time and entities advance; Minecraft's tick also runs weather, scheduled block
	 * ticks and chunks.
	 */
	public void tick() {
		m_6106_().m_7831_(m_46467_() + 1);
		for (Entity entity : List.copyOf(entities)) {
			if (entity.m_146910_()) continue;
			entity.f_19854_ = entity.m_20185_();
			entity.f_19855_ = entity.m_20186_();
			entity.f_19856_ = entity.m_20189_();
			entity.m_8119_();
		}
		entities.removeIf(Entity::m_146910_);
	}

	public List<Entity> getAllEntities() {
		return entities;
	}
}
