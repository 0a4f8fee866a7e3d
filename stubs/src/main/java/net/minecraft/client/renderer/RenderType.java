// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.RenderType: a named render state with its texture
// (nothing is drawn; the recording buffer source notes which render type and texture each draw used).
package net.minecraft.client.renderer;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
	private static final ResourceLocation BLOCK_ATLAS = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
	private static final RenderType CUTOUT = new RenderType("cutout", BLOCK_ATLAS);
	private static final RenderType GLINT_DIRECT = new RenderType("glint_direct", new ResourceLocation("minecraft", "textures/misc/enchanted_glint_item.png"));
	private final String name;
	private final Optional<ResourceLocation> texture;

	protected RenderType(String name, ResourceLocation texture) {
		this.name = name;
		this.texture = Optional.ofNullable(texture);
	}

	public static RenderType cutout() {
		return CUTOUT;
	}

	public static RenderType m_110463_() {
		return cutout();
	}

	/**
	 * This builds a new object on every call, where Minecraft caches one per texture. The same
	 * holds for the other factories here that take a texture.
	 */
	public static RenderType entityTranslucent(ResourceLocation texture) {
		return new RenderType("entity_translucent", texture);
	}

	public static RenderType m_110473_(ResourceLocation texture) {
		return entityTranslucent(texture);
	}

	public static RenderType eyes(ResourceLocation texture) {
		return new RenderType("eyes", texture);
	}

	public static RenderType m_110488_(ResourceLocation texture) {
		return eyes(texture);
	}

	public static RenderType entityCutoutNoCull(ResourceLocation texture) {
		return new RenderType("entity_cutout_no_cull", texture);
	}

	public static RenderType armorCutoutNoCull(ResourceLocation texture) {
		return new RenderType("armor_cutout_no_cull", texture);
	}

	public static RenderType glintDirect() {
		return GLINT_DIRECT;
	}

	public String name() {
		return name;
	}

	public Optional<ResourceLocation> texture() {
		return texture;
	}

	@Override
	public String toString() {
		return name + texture.map(t -> " " + t).orElse("");
	}
}
