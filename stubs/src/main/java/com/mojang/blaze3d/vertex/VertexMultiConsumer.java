// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.vertex.VertexMultiConsumer (one vertex stream written to two buffers).
package com.mojang.blaze3d.vertex;

public class VertexMultiConsumer {
	public static VertexConsumer create(VertexConsumer first, VertexConsumer second) {
		return new Double(first, second);
	}

	public static class Double implements VertexConsumer {
		private final VertexConsumer first;
		private final VertexConsumer second;

		/**
		 * Accepts the same consumer as both delegates, whereas Minecraft throws
		 * IllegalArgumentException for duplicate delegates.
		 */
		public Double(VertexConsumer first, VertexConsumer second) {
			this.first = first;
			this.second = second;
		}

		public VertexConsumer first() {
			return first;
		}

		public VertexConsumer second() {
			return second;
		}

		@Override
		public VertexConsumer vertex(double x, double y, double z) {
			first.vertex(x, y, z);
			second.vertex(x, y, z);
			return this;
		}

		@Override
		public VertexConsumer color(int r, int g, int b, int a) {
			first.color(r, g, b, a);
			second.color(r, g, b, a);
			return this;
		}

		@Override
		public VertexConsumer uv(float u, float v) {
			first.uv(u, v);
			second.uv(u, v);
			return this;
		}

		@Override
		public VertexConsumer overlayCoords(int u, int v) {
			first.overlayCoords(u, v);
			second.overlayCoords(u, v);
			return this;
		}

		@Override
		public VertexConsumer uv2(int u, int v) {
			first.uv2(u, v);
			second.uv2(u, v);
			return this;
		}

		@Override
		public VertexConsumer normal(float x, float y, float z) {
			first.normal(x, y, z);
			second.normal(x, y, z);
			return this;
		}

		@Override
		public void endVertex() {
			first.endVertex();
			second.endVertex();
		}
	}
}
