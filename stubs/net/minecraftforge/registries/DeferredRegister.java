// Stand-in for Forge's DeferredRegister: creates its entries when the registry event for its registry is fired.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.IEventBus;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class DeferredRegister<T> {
	private final IForgeRegistry<T> registry;
	private final String modid;
	private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
	private final Map<RegistryObject<? extends T>, ResourceLocation> names = new LinkedHashMap<>();

	private DeferredRegister(IForgeRegistry<T> registry, String modid) {
		this.registry = registry;
		this.modid = modid;
	}

	public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
		return new DeferredRegister<>(registry, modid);
	}

	/**
	 * Accepts repeated names and calls after the registry event, where Forge throws; with a
	 * repeated name the later entry wins in the registry.
	 */
	public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
		ResourceLocation id = new ResourceLocation(modid, name);
		RegistryObject<I> object = new RegistryObject<>(id);
		entries.put(object, supplier);
		names.put(object, id);
		return object;
	}

	public void register(IEventBus bus) {
		bus.addListener(this::addEntries);
	}

	@SuppressWarnings("unchecked")
	private void addEntries(RegistryEvent.Register<?> event) {
		if (event.getRegistry() != registry) return;
		entries.forEach((object, supplier) -> {
			T value = supplier.get();
			if (value instanceof ForgeRegistryEntry<?> entry) entry.setRegistryName(names.get(object));
			registry.register(names.get(object), value);
			((RegistryObject<T>) object).value = value;
		});
	}
}
