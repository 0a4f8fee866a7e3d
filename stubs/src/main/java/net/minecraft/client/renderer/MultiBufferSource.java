// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.MultiBufferSource. Its BufferSource records instead of
// drawing: each getBuffer call adds one entry (render type + texture) that counts the vertices written to it and keeps
// notes (the item or baked model drawn) and the alpha of its vertex colours (shown when not opaque); drawn() lists the
// entries as text, clearDrawn() forgets them.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexMultiConsumer;

public interface MultiBufferSource {
	VertexConsumer getBuffer(RenderType renderType);

	default VertexConsumer m_6299_(RenderType renderType) {
		return getBuffer(renderType);
	}

	class BufferSource implements MultiBufferSource {
		private final List<Drawn> drawn = new ArrayList<>();

		@Override
		public synchronized VertexConsumer getBuffer(RenderType renderType) {
			// A new entry on every call, even for a render type already open, whereas Minecraft
			// reuses one builder per type.
			Drawn entry = new Drawn(renderType);
			drawn.add(entry);
			return entry;
		}

		/**
		 * Does nothing here, whereas Minecraft draws and clears the pending buffers.
		 */
		public void endBatch() {
		}

		public synchronized List<String> drawn() {
			return drawn.stream().map(Drawn::toString).toList();
		}

		public synchronized List<Drawn> entries() {
			return List.copyOf(drawn);
		}

		public synchronized void clearDrawn() {
			drawn.clear();
		}

		/** Adds a note (what is being drawn) to the entry or entries behind a consumer from this buffer source. */
		public static void note(VertexConsumer consumer, String note) {
			if (consumer instanceof Drawn entry)
				entry.notes.add(note);
			else if (consumer instanceof VertexMultiConsumer.Double both) {
				note(both.first(), note);
				note(both.second(), note);
			}
		}
	}

	/** One recorded buffer: a vertex consumer that only counts. */
	final class Drawn implements VertexConsumer {
		private final RenderType renderType;
		private final List<String> notes = new ArrayList<>();
		private int vertices;
		private int alpha = 255;

		Drawn(RenderType renderType) {
			this.renderType = renderType;
		}

		public RenderType renderType() {
			return renderType;
		}

		public int vertices() {
			return vertices;
		}

		public List<String> notes() {
			return notes;
		}

		/** The alpha (0-255) of the last vertex colour written: the weight a translucent or glow pass was drawn with. */
		public int alpha() {
			return alpha;
		}

		@Override
		public VertexConsumer vertex(double x, double y, double z) {
			return this;
		}

		@Override
		public VertexConsumer color(int red, int green, int blue, int alpha) {
			this.alpha = alpha;
			return this;
		}

		@Override
		public VertexConsumer uv(float u, float v) {
			return this;
		}

		@Override
		public VertexConsumer overlayCoords(int u, int v) {
			return this;
		}

		@Override
		public VertexConsumer uv2(int u, int v) {
			return this;
		}

		@Override
		public VertexConsumer normal(float x, float y, float z) {
			return this;
		}

		@Override
		public void endVertex() {
			vertices++;
		}

		@Override
		public String toString() {
			return renderType + " vertices=" + vertices + (alpha == 255 ? "" : String.format(Locale.ROOT, " alpha=%.2f", alpha / 255f))
					+ (notes.isEmpty() ? "" : " " + String.join(", ", notes));
		}
	}
}
