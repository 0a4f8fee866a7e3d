// Stand-in for Minecraft 1.20.1 net.minecraft.resources.ResourceKey: the key of a registry.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
	public static <T> ResourceKey<T> createRegistryKey(ResourceLocation name) {
		return new ResourceKey<>(name);
	}
}
