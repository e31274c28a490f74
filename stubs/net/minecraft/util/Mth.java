// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public class Mth {
	public static int m_14143_(float value) {
		return (int) Math.floor(value);
	}

	public static int m_14107_(double value) {
		return (int) Math.floor(value);
	}
}
