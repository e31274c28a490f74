// Stand-in for Forge's ModList: the loaded mods, filled by the host start.
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModInfo;

import java.util.ArrayList;
import java.util.List;

public class ModList {
	private static final ModList INSTANCE = new ModList();
	private final List<IModInfo> mods = new ArrayList<>();

	public static ModList get() {
		return INSTANCE;
	}

	public List<IModInfo> getMods() {
		return mods;
	}

	public boolean isLoaded(String modId) {
		return mods.stream().anyMatch(mod -> mod.getModId().equals(modId));
	}
}
