// Stand-in for Minecraft's LevelData: the world's game time.
package net.minecraft.world.level.storage;

public class LevelData {
	private long gameTime;

	public LevelData(long gameTime) {
		this.gameTime = gameTime;
	}

	public long m_6793_() {
		return gameTime;
	}

	public void m_7831_(long time) {
		this.gameTime = time;
	}
}
