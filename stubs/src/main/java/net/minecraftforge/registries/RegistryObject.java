// Stand-in for Forge 47 RegistryObject: a value filled in when its registry's RegisterEvent runs.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * The value is set only by DeferredRegister or present(), never looked up by id as Forge does.
 */
public final class RegistryObject<T> implements Supplier<T> {
	private final ResourceLocation id;
	T value;

	RegistryObject(ResourceLocation id) {
		this.id = id;
	}

	public static <T> RegistryObject<T> present(String id, T value) {
		RegistryObject<T> object = new RegistryObject<>(new ResourceLocation(id));
		object.value = value;
		return object;
	}

	public ResourceLocation getId() {
		return id;
	}

	public boolean isPresent() {
		return value != null;
	}

	@Override
	public T get() {
		if (value == null)
			throw new NullPointerException("Registry Object not present: " + id);
		return value;
	}
}
