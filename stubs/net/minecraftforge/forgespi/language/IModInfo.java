// Stand-in for Forge's IModInfo: what the stand-in knows of a loaded mod.
package net.minecraftforge.forgespi.language;

@FunctionalInterface
public interface IModInfo {
	String getModId();
}
