// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.platform.NativeImage: an RGBA image kept in a java.awt BufferedImage,
// read with ImageIO; pixels are exchanged in Minecraft's ABGR int layout (alpha << 24 | blue << 16 | green << 8 | red).
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
	private BufferedImage image;

	/**
	 * useCalloc is ignored here, so pixels always start zeroed, while Minecraft leaves them
	 * uninitialised when it is false.
	 */
	public NativeImage(int width, int height, boolean useCalloc) {
		this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	private NativeImage(BufferedImage image) {
		this.image = image;
	}

	public static NativeImage read(InputStream stream) throws IOException {
		BufferedImage read = ImageIO.read(stream);
		if (read == null)
			throw new IOException("Could not load image: not a PNG");
		BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < read.getHeight(); y++)
			for (int x = 0; x < read.getWidth(); x++)
				argb.setRGB(x, y, read.getRGB(x, y));
		return new NativeImage(argb);
	}

	public static NativeImage m_85058_(InputStream stream) throws IOException {
		return read(stream);
	}

	/**
	 * Throws IllegalStateException once closed, unlike Minecraft, whose width and height stay
	 * readable after close.
	 */
	public int getWidth() {
		return image().getWidth();
	}

	public int m_84982_() {
		return getWidth();
	}

	public int getHeight() {
		return image().getHeight();
	}

	public int m_85084_() {
		return getHeight();
	}

	public int getPixelRGBA(int x, int y) {
		return swapRedBlue(image().getRGB(x, y));
	}

	public int m_84985_(int x, int y) {
		return getPixelRGBA(x, y);
	}

	public void setPixelRGBA(int x, int y, int abgr) {
		image().setRGB(x, y, swapRedBlue(abgr));
	}

	public void m_84988_(int x, int y, int abgr) {
		setPixelRGBA(x, y, abgr);
	}

	@Override
	public void close() {
		image = null;
	}

	private BufferedImage image() {
		if (image == null)
			throw new IllegalStateException("Image is not allocated.");
		return image;
	}

	// ARGB <-> ABGR: alpha and green stay, red and blue change places
	private static int swapRedBlue(int c) {
		return (c & 0xFF00FF00) | (c & 0xFF) << 16 | (c >> 16 & 0xFF);
	}
}
