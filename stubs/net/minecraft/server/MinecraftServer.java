// Stand-in for Minecraft's MinecraftServer: whether it runs, and its players.
package net.minecraft.server;

import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;

public class MinecraftServer {
	private final List<ServerPlayer> players = new ArrayList<>();
	private boolean running = true;

	public boolean m_130010_() {
		return running;
	}

	public void m_7570_(boolean waitForServer) {
		running = false;
	}

	public List<ServerPlayer> players() {
		return players;
	}
}
