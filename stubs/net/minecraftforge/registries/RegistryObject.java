// Stand-in for Forge's RegistryObject: a registry entry that exists once registration ran.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

import java.util.function.Supplier;

public class RegistryObject<T> implements Supplier<T> {
	private final ResourceLocation name;
	T value;

	RegistryObject(ResourceLocation name) {
		this.name = name;
	}

	@Override
	public T get() {
		if (value == null) throw new NullPointerException("Registry Object not present: " + name);
		return value;
	}
}
