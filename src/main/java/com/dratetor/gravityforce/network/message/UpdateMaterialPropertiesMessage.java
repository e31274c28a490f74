/*
 * Moves a map of material ids to MaterialProperties through the channel and, on the client,
 * installs it into MaterialPropertiesManager. encode writes the entry count, then each key and its
 * properties. decode reads the same layout into a new HashMap. handle queues the install on the
 * main thread, and the install clears the same two caches the block message clears.
 */
package com.dratetor.gravityforce.network.message;

import com.dratetor.gravityforce.data.MaterialPropertiesManager;
import com.dratetor.gravityforce.data.properties.material.MaterialProperties;
import com.dratetor.gravityforce.physics.PhysicSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class UpdateMaterialPropertiesMessage {
	private final Map<ResourceLocation, MaterialProperties> materials;

	public UpdateMaterialPropertiesMessage(Map<ResourceLocation, MaterialProperties> materials) {
		// The map is held by reference; later changes to it show in the message.
		this.materials = materials;
	}

	public void encode(FriendlyByteBuf buffer) {
		// Zero entries still produce a valid message that decodes to an empty map and is
		// installed.
		buffer.writeInt(materials.size());

		for (Map.Entry<ResourceLocation, MaterialProperties> entry : materials.entrySet()) {
			MaterialProperties properties = entry.getValue();
			buffer.m_130085_(entry.getKey());
			MaterialProperties.Builder.toNetwork(buffer, properties);
		}
	}

	public static UpdateMaterialPropertiesMessage decode(FriendlyByteBuf buffer) {
		Map<ResourceLocation, MaterialProperties> materialMap = new HashMap<>();
		int size = buffer.readInt();
		for(int i = 0; i < size; i++) {
			ResourceLocation key = buffer.m_130281_();
			// Each entry's properties follow its key, and fromNetwork must read exactly what
			// toNetwork wrote; duplicate keys keep the last entry.
			MaterialProperties properties = MaterialProperties.Builder.fromNetwork(key, buffer);
			materialMap.put(key, properties);
		}
		return new UpdateMaterialPropertiesMessage(materialMap);
	}

	public void handle(Supplier<NetworkEvent.Context> context) {
		NetworkEvent.Context ctx = context.get();
		ctx.enqueueWork(() -> {
			// Applied only on the client side; setPacketHandled runs regardless.
			if (ctx.getDirection().getReceptionSide().isClient()) {
				UpdateMaterials.update(materials).run();
			}
		});
		ctx.setPacketHandled(true);
	}

	private static class UpdateMaterials {
		private static DistExecutor.SafeRunnable update(Map<ResourceLocation, MaterialProperties> propertiesMap) {
			return new DistExecutor.SafeRunnable() {
				private static final long serialVersionUID = 1L;

				@Override
				public void run() {
					MaterialPropertiesManager.INSTANCE.setProperties(propertiesMap);
					// Both caches hold values derived from material data, so they are emptied to
					// force recomputation.
					PhysicSettings.cachedProperties.clear();
					PhysicSettings.cachedDefaultStability.clear();
				}
			};
		}
	}
}
