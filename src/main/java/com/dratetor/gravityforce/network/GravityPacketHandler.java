/*
 * Creates the mod's single network channel and registers four property-sync message types on it,
 * each with its encode, decode and handle methods. init must run before any message is sent, and
 * both sides must call it in the same order because the ids come from a counter.
 */
package com.dratetor.gravityforce.network;

import com.dratetor.gravityforce.network.message.UpdateBlockPropertiesMessage;
import com.dratetor.gravityforce.network.message.UpdateDimensionPropertiesMessage;
import com.dratetor.gravityforce.network.message.UpdateMaterialPropertiesMessage;
import com.dratetor.gravityforce.network.message.UpdateStabilityMessage;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class GravityPacketHandler {
	private static final String PROTOCOL_VERSION = "1";
	/**
	 * Client and server each accept a peer only if its reported version equals "1"; any other
	 * string fails the check.
	 */
	public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
			new ResourceLocation("gravityforce", "main"),
			() -> PROTOCOL_VERSION,
			it -> PROTOCOL_VERSION.equals(it),
			it -> PROTOCOL_VERSION.equals(it)
	);

	/**
	 * It is incremented per registration, so init gives material 0, block 1, dimension 2 and
	 * stability 3; reordering the calls changes the ids on the wire.
	 */
	private static int id = 0;

	public static void init() {
		CHANNEL.registerMessage(id++, UpdateMaterialPropertiesMessage.class,
				UpdateMaterialPropertiesMessage::encode,
				UpdateMaterialPropertiesMessage::decode,
				UpdateMaterialPropertiesMessage::handle
		);
		CHANNEL.registerMessage(id++, UpdateBlockPropertiesMessage.class,
				UpdateBlockPropertiesMessage::encode,
				UpdateBlockPropertiesMessage::decode,
				UpdateBlockPropertiesMessage::handle
		);
		CHANNEL.registerMessage(id++, UpdateDimensionPropertiesMessage.class,
				UpdateDimensionPropertiesMessage::encode,
				UpdateDimensionPropertiesMessage::decode,
				UpdateDimensionPropertiesMessage::handle
		);
		CHANNEL.registerMessage(id++, UpdateStabilityMessage.class,
				UpdateStabilityMessage::encode,
				UpdateStabilityMessage::decode,
				UpdateStabilityMessage::handle
		);
	}
}
