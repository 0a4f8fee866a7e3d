// Stand-in for Forge 47 DeferredRegister: entries of one namespace, registered when the mod bus gets the RegisterEvent.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Unlike Forge, a repeated name, a second bus or a register call after the event is not rejected
 * here; a duplicate id fails only inside ForgeRegistry when the event runs.
 */
public class DeferredRegister<T> {
	private final ForgeRegistry<T> registry;
	private final String modid;
	private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

	private DeferredRegister(ForgeRegistry<T> registry, String modid) {
		this.registry = registry;
		this.modid = modid;
	}

	public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
		return new DeferredRegister<>((ForgeRegistry<T>) registry, modid);
	}

	@SuppressWarnings("unchecked")
	public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modid) {
		// Any key other than creative tabs or items maps to the mob effect registry, while Forge
		// accepts every registry.
		ForgeRegistry<?> registry = key.equals(BuiltInRegistries.CREATIVE_MODE_TAB.getRegistryKey()) ? BuiltInRegistries.CREATIVE_MODE_TAB
				: key.equals(ForgeRegistries.ITEMS.getRegistryKey()) ? ForgeRegistries.ITEMS : ForgeRegistries.MOB_EFFECTS;
		return new DeferredRegister<>((ForgeRegistry<T>) registry, modid);
	}

	public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
		RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
		@SuppressWarnings("unchecked")
		RegistryObject<T> asT = (RegistryObject<T>) object;
		entries.put(asT, supplier);
		return object;
	}

	public void register(IEventBus bus) {
		bus.addListener(event -> {
			if (event.getRegistry() != registry)
				return;
			entries.forEach((object, supplier) -> {
				T value = supplier.get();
				registry.register(object.getId(), value);
				object.value = value;
			});
		}, RegisterEvent.class);
	}
}
