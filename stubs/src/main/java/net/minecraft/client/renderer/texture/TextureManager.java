// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.texture.TextureManager: keeps registered textures;
// register(String, DynamicTexture) names them "minecraft:dynamic/<name>_<n>" as Minecraft does.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
	private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();
	private final Map<String, Integer> prefixRegister = new HashMap<>();

	public synchronized void register(ResourceLocation location, AbstractTexture texture) {
		AbstractTexture old = byPath.put(location, texture);
		if (old != null && old != texture)
			old.close();
	}

	public synchronized ResourceLocation register(String name, DynamicTexture texture) {
		int n = prefixRegister.merge(name, 1, Integer::sum);
		ResourceLocation location = new ResourceLocation("minecraft", "dynamic/" + name + "_" + n);
		register(location, texture);
		return location;
	}

	public ResourceLocation m_118490_(String name, DynamicTexture texture) {
		return register(name, texture);
	}

	/**
	 * An unknown location gives null here; Minecraft creates, registers and returns a
	 * SimpleTexture for it.
	 */
	public synchronized AbstractTexture getTexture(ResourceLocation location) {
		return byPath.get(location);
	}

	public synchronized void release(ResourceLocation location) {
		AbstractTexture old = byPath.remove(location);
		if (old != null)
			old.close();
	}

}
