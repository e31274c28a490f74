/*
 * Syncs a map of stability names to StabilityType and, on the client, installs it into
 * StabilityManager. encode writes a count, then each key with its type. decode reads them back in
 * that order into a new HashMap. handle defers the install to the main thread, and the install
 * clears the caches keyed by stability name and default stability.
 */
package com.dratetor.gravityforce.network.message;

import com.dratetor.gravityforce.data.StabilityManager;
import com.dratetor.gravityforce.data.stability.StabilityType;
import com.dratetor.gravityforce.physics.PhysicSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class UpdateStabilityMessage {
	private final Map<ResourceLocation, StabilityType> stabilityMap;

	public UpdateStabilityMessage(Map<ResourceLocation, StabilityType> stabilityMap) {
		// The map is stored without copying.
		this.stabilityMap = stabilityMap;
	}

	public void encode(FriendlyByteBuf buffer) {
		// An empty map encodes as count 0 and, once received, replaces the client's types with
		// none.
		buffer.writeInt(stabilityMap.size());

		for (Map.Entry<ResourceLocation, StabilityType> entry : stabilityMap.entrySet()) {
			StabilityType stabilityType = entry.getValue();
			buffer.m_130085_(entry.getKey());
			StabilityType.Builder.toNetwork(buffer, stabilityType);
		}
	}

	public static UpdateStabilityMessage decode(FriendlyByteBuf buffer) {
		Map<ResourceLocation, StabilityType> stabilityMap = new HashMap<>();
		int size = buffer.readInt();
		for(int i = 0; i < size; i++) {
			ResourceLocation key = buffer.m_130281_();
			// fromNetwork reads the data that follows its key, so the byte layout must match
			// toNetwork exactly; a repeated key keeps the last type.
			StabilityType stabilityType = StabilityType.Builder.fromNetwork(key, buffer);
			stabilityMap.put(key, stabilityType);
		}
		return new UpdateStabilityMessage(stabilityMap);
	}

	public void handle(Supplier<NetworkEvent.Context> context) {
		NetworkEvent.Context ctx = context.get();
		ctx.enqueueWork(() -> {
			// Only the client applies the types; the packet is marked handled either way.
			if (ctx.getDirection().getReceptionSide().isClient()) {
				UpdateStability.update(stabilityMap).run();
			}
		});
		ctx.setPacketHandled(true);
	}

	private static class UpdateStability {
		private static DistExecutor.SafeRunnable update(Map<ResourceLocation, StabilityType> propertiesMap) {
			return new DistExecutor.SafeRunnable() {
				private static final long serialVersionUID = 1L;

				@Override
				public void run() {
					StabilityManager.INSTANCE.setTypes(propertiesMap);
					// Both caches hold lookups built from the old types, so they are emptied
					// before the next use.
					PhysicSettings.cachedStabilityByName.clear();
					PhysicSettings.cachedDefaultStability.clear();
				}
			};
		}
	}
}
