// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.block.model.ItemTransform (a display transform of a model;
// only the identity one here).
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;

public class ItemTransform {
	public static final ItemTransform NO_TRANSFORM = new ItemTransform();

	/**
	 * A no-op here, whereas Minecraft's applies rotation, translation and scale.
	 */
	public void apply(boolean leftHand, PoseStack poseStack) {
	}

	public void m_111763_(boolean leftHand, PoseStack poseStack) {
		apply(leftHand, poseStack);
	}
}
