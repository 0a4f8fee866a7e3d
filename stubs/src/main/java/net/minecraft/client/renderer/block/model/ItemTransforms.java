// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.block.model.ItemTransforms (a model's display transforms;
// the stand-in's models have none).
package net.minecraft.client.renderer.block.model;

import net.minecraft.world.item.ItemDisplayContext;

public class ItemTransforms {
	public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms();

	/**
	 * Always the identity, whatever the context, unlike Minecraft.
	 */
	public ItemTransform getTransform(ItemDisplayContext context) {
		return ItemTransform.NO_TRANSFORM;
	}

	public ItemTransform m_269404_(ItemDisplayContext context) {
		return getTransform(context);
	}
}
