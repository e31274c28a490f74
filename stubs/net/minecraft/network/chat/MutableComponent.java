// Stand-in for Minecraft's MutableComponent: chat text that can be styled (the console host prints no colours).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public abstract class MutableComponent implements Component {
	private ChatFormatting style;

	public MutableComponent m_130940_(ChatFormatting format) {
		this.style = format;
		return this;
	}
}
