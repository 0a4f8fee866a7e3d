// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.VertexConsumer (the vertex builder interface).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
	VertexConsumer vertex(double x, double y, double z);

	VertexConsumer color(int red, int green, int blue, int alpha);

	VertexConsumer uv(float u, float v);

	VertexConsumer overlayCoords(int u, int v);

	VertexConsumer uv2(int u, int v);

	VertexConsumer normal(float x, float y, float z);

	void endVertex();

	default VertexConsumer color(float red, float green, float blue, float alpha) {
		return color((int) (red * 255f), (int) (green * 255f), (int) (blue * 255f), (int) (alpha * 255f));
	}

	default VertexConsumer overlayCoords(int packed) {
		return overlayCoords(packed & 0xFFFF, packed >> 16 & 0xFFFF);
	}

	default VertexConsumer uv2(int packed) {
		return uv2(packed & 0xFFFF, packed >> 16 & 0xFFFF);
	}

	default void vertex(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v, int overlay, int light, float nx, float ny, float nz) {
		vertex(x, y, z);
		color(red, green, blue, alpha);
		uv(u, v);
		overlayCoords(overlay);
		uv2(light);
		normal(nx, ny, nz);
		endVertex();
	}
}
