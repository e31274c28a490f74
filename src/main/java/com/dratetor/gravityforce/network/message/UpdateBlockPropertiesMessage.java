/*
 * Carries a map of block ids to BlockProperties over the channel and, on the client, installs it
 * into BlockPropertiesManager. encode writes the entry count, then each key followed by its
 * properties. decode reads them back in that order into a new HashMap. handle queues the install
 * on the main thread, and the install clears the physics caches that depend on block data.
 */
package com.dratetor.gravityforce.network.message;

import com.dratetor.gravityforce.data.BlockPropertiesManager;
import com.dratetor.gravityforce.data.properties.block.BlockProperties;
import com.dratetor.gravityforce.physics.PhysicSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class UpdateBlockPropertiesMessage {
	private final Map<ResourceLocation, BlockProperties> blockProperties;

	public UpdateBlockPropertiesMessage(Map<ResourceLocation, BlockProperties> blockProperties) {
		// The given map is kept as is, not copied.
		this.blockProperties = blockProperties;
	}

	public void encode(FriendlyByteBuf buffer) {
		// An empty map writes a count of 0 and decodes to an empty map, which handle still
		// installs.
		buffer.writeInt(blockProperties.size());

		for (Map.Entry<ResourceLocation, BlockProperties> entry : blockProperties.entrySet()) {
			BlockProperties properties = entry.getValue();
			buffer.m_130085_(entry.getKey());
			BlockProperties.Builder.toNetwork(buffer, properties);
		}
	}

	public static UpdateBlockPropertiesMessage decode(FriendlyByteBuf buffer) {
		Map<ResourceLocation, BlockProperties> propertiesMap = new HashMap<>();
		int size = buffer.readInt();
		for(int i = 0; i < size; i++) {
			ResourceLocation key = buffer.m_130281_();
			// fromNetwork gets the key just read and must consume exactly what toNetwork wrote, or
			// the next key is misread; a repeated key keeps the last value.
			BlockProperties properties = BlockProperties.Builder.fromNetwork(key, buffer);
			propertiesMap.put(key, properties);
		}
		return new UpdateBlockPropertiesMessage(propertiesMap);
	}

	public void handle(Supplier<NetworkEvent.Context> context) {
		NetworkEvent.Context ctx = context.get();
		ctx.enqueueWork(() -> {
			// The update applies only when received on the client, yet the packet is marked
			// handled on either side.
			if (ctx.getDirection().getReceptionSide().isClient()) {
				UpdateBlockProperties.update(blockProperties).run();
			}
		});
		ctx.setPacketHandled(true);
	}

	private static class UpdateBlockProperties {
		private static DistExecutor.SafeRunnable update(Map<ResourceLocation, BlockProperties> propertiesMap) {
			return new DistExecutor.SafeRunnable() {
				private static final long serialVersionUID = 1L;

				@Override
				public void run() {
					BlockPropertiesManager.INSTANCE.setProperties(propertiesMap);
					// Cached values derived from the old block data are dropped so later lookups
					// recompute them.
					PhysicSettings.cachedProperties.clear();
					PhysicSettings.cachedDefaultStability.clear();
				}
			};
		}
	}
}
