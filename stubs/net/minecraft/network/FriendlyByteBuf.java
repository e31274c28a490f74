// Stand-in for Minecraft's FriendlyByteBuf: writes and reads message fields on a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	public void writeInt(int value) {
		source.writeInt(value);
	}

	public int readInt() {
		return source.readInt();
	}

	public void writeBoolean(boolean value) {
		source.writeBoolean(value);
	}

	public boolean readBoolean() {
		return source.readBoolean();
	}

	public void writeByte(int value) {
		source.writeByte(value);
	}

	public byte readByte() {
		return source.readByte();
	}

	public int readableBytes() {
		return source.readableBytes();
	}

	/** Writes the length as a var-int, then the UTF-8 bytes. */
	public void m_130070_(String text) {
		// No length limit here; Minecraft rejects strings over 32767 characters on both write and
		// read.
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		int length = bytes.length;
		while ((length & ~0x7F) != 0) {
			source.writeByte(length & 0x7F | 0x80);
			length >>>= 7;
		}
		source.writeByte(length);
		source.writeBytes(bytes);
	}

	public String m_130277_() {
		int length = 0;
		for (int shift = 0; ; shift += 7) {
			byte b = source.readByte();
			length |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) break;
			if (shift > 28) throw new IllegalStateException("VarInt too big");
		}
		if (length > source.readableBytes()) throw new IllegalStateException("String longer than the buffer: " + length);
		byte[] bytes = new byte[length];
		source.readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	public void m_130085_(ResourceLocation location) {
		m_130070_(location.toString());
	}

	public ResourceLocation m_130281_() {
		return new ResourceLocation(m_130277_());
	}
}
