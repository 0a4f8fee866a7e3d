// Stand-in for Minecraft 1.20.1 net.minecraft.client.resources.model.BakedModel (only what item rendering reads here).
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.ItemTransforms;

public interface BakedModel {
	ItemTransforms getTransforms();

	/** Whether the item is drawn by its custom renderer (its model is builtin/entity). */
	default boolean isCustomRenderer() {
		return false;
	}

	default ItemTransforms m_7442_() {
		return getTransforms();
	}
}
