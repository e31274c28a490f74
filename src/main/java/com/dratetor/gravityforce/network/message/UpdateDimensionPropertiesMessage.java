/*
 * Sends a map of dimension ids to DimensionProperties and, on the client, installs it into
 * DimensionPropertiesManager. encode writes a count, then key and properties per entry. decode
 * rebuilds a HashMap in the same order. handle defers the install to the main thread, and the
 * install clears the dimension cache that EventManager.handledFallingBlock reads.
 */
package com.dratetor.gravityforce.network.message;

import com.dratetor.gravityforce.data.DimensionPropertiesManager;
import com.dratetor.gravityforce.data.properties.dimension.DimensionProperties;
import com.dratetor.gravityforce.physics.PhysicSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class UpdateDimensionPropertiesMessage {
	private final Map<ResourceLocation, DimensionProperties> dimensions;

	public UpdateDimensionPropertiesMessage(Map<ResourceLocation, DimensionProperties> dimensions) {
		// The given map itself is stored, not a copy.
		this.dimensions = dimensions;
	}

	public void encode(FriendlyByteBuf buffer) {
		// A count of 0 decodes to an empty map, and handle still installs it.
		buffer.writeInt(dimensions.size());

		for (Map.Entry<ResourceLocation, DimensionProperties> entry : dimensions.entrySet()) {
			DimensionProperties properties = entry.getValue();
			buffer.m_130085_(entry.getKey());
			DimensionProperties.Builder.toNetwork(buffer, properties);
		}
	}

	public static UpdateDimensionPropertiesMessage decode(FriendlyByteBuf buffer) {
		Map<ResourceLocation, DimensionProperties> dimensionMap = new HashMap<>();
		int size = buffer.readInt();
		for(int i = 0; i < size; i++) {
			ResourceLocation key = buffer.m_130281_();
			// Key and properties must be read in the order encode wrote them; a repeated key in
			// the stream leaves only its last properties.
			DimensionProperties properties = DimensionProperties.Builder.fromNetwork(key, buffer);
			dimensionMap.put(key, properties);
		}
		return new UpdateDimensionPropertiesMessage(dimensionMap);
	}

	public void handle(Supplier<NetworkEvent.Context> context) {
		NetworkEvent.Context ctx = context.get();
		ctx.enqueueWork(() -> {
			// Only the client applies the map, though the packet is marked handled on both sides.
			if (ctx.getDirection().getReceptionSide().isClient()) {
				UpdateDimensionProperties.update(dimensions).run();
			}
		});
		ctx.setPacketHandled(true);
	}

	private static class UpdateDimensionProperties {
		private static DistExecutor.SafeRunnable update(Map<ResourceLocation, DimensionProperties> propertiesMap) {
			return new DistExecutor.SafeRunnable() {
				private static final long serialVersionUID = 1L;

				@Override
				public void run() {
					DimensionPropertiesManager.INSTANCE.setProperties(propertiesMap);
					// Cleared so the next getOrDefault in EventManager misses the cache and reads
					// the newly installed properties.
					PhysicSettings.cachedDimensionProperties.clear();
				}
			};
		}
	}
}
