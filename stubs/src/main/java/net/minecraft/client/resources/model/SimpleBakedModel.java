// Stand-in for Minecraft 1.20.1 net.minecraft.client.resources.model.SimpleBakedModel: a baked model known by its id
// and its display transforms (its quads are not kept; the item renderer draws a plain flat quad for it).
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.resources.ResourceLocation;

public class SimpleBakedModel implements BakedModel {
	private final ResourceLocation name;
	private final ItemTransforms transforms;

	public SimpleBakedModel(ResourceLocation name, ItemTransforms transforms) {
		this.name = name;
		this.transforms = transforms;
	}

	@Override
	public ItemTransforms getTransforms() {
		return transforms;
	}

	public ResourceLocation name() {
		return name;
	}

	@Override
	public String toString() {
		return name.toString();
	}
}
