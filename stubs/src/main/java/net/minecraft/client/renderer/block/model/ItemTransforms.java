// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.block.model.ItemTransforms (a model's display transforms).
package net.minecraft.client.renderer.block.model;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.ItemDisplayContext;

public class ItemTransforms {
	public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms(Map.of());
	private final Map<ItemDisplayContext, ItemTransform> transforms;

	/** Transforms by display context; a missing one is ItemTransform.NO_TRANSFORM. */
	public ItemTransforms(Map<ItemDisplayContext, ItemTransform> transforms) {
		this.transforms = transforms.isEmpty() ? Map.of() : new EnumMap<>(transforms);
	}

	public ItemTransform getTransform(ItemDisplayContext context) {
		return transforms.getOrDefault(context, ItemTransform.NO_TRANSFORM);
	}

	public ItemTransform m_269404_(ItemDisplayContext context) {
		return getTransform(context);
	}

	public boolean hasTransform(ItemDisplayContext context) {
		return transforms.containsKey(context);
	}
}
