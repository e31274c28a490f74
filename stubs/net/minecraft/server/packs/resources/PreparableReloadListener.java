// Stand-in for Minecraft's PreparableReloadListener: something that (re)loads from the data packs.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
	void reload(ResourceManager resourceManager);
}
