// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.texture.AbstractTexture (base of registered textures).
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
	@Override
	public void close() {
	}
}
