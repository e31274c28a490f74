// Stand-in for Forge's GatherDataEvent: hands the mod a data generator during a datagen run.
package net.minecraftforge.forge.event.lifecycle;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.eventbus.api.Event;

/**
 * Has no client, dev or reports flags, unlike Forge's event.
 */
public class GatherDataEvent extends Event {
	private final DataGenerator generator;
	private final ExistingFileHelper existingFileHelper;
	private final boolean includeServer;

	public GatherDataEvent(DataGenerator generator, ExistingFileHelper existingFileHelper, boolean includeServer) {
		this.generator = generator;
		this.existingFileHelper = existingFileHelper;
		this.includeServer = includeServer;
	}

	public DataGenerator getGenerator() {
		return generator;
	}

	public ExistingFileHelper getExistingFileHelper() {
		return existingFileHelper;
	}

	public boolean includeServer() {
		return includeServer;
	}
}
