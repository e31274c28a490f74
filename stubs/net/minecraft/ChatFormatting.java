// Stand-in for Minecraft's ChatFormatting: the colours the mod styles text with.
package net.minecraft;

public enum ChatFormatting {
	GREEN,
	GOLD,
	YELLOW
}
