// Stand-in for Minecraft 1.20.1 net.minecraft.core.Registry: id <-> value look-ups.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
	ResourceLocation getKey(T value);

	T get(ResourceLocation key);
}
