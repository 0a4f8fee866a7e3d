// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.texture.DynamicTexture (a texture made from a NativeImage).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
	private NativeImage pixels;

	public DynamicTexture(NativeImage pixels) {
		this.pixels = pixels;
	}

	public DynamicTexture(int width, int height, boolean useCalloc) {
		this(new NativeImage(width, height, useCalloc));
	}

	/**
	 * Does nothing; Minecraft uploads the pixels to the GPU texture.
	 */
	public void upload() {
	}

	public NativeImage getPixels() {
		return pixels;
	}

	public void setPixels(NativeImage pixels) {
		if (this.pixels != null)
			this.pixels.close();
		this.pixels = pixels;
	}

	@Override
	public void close() {
		if (pixels != null) {
			pixels.close();
			pixels = null;
		}
	}
}
