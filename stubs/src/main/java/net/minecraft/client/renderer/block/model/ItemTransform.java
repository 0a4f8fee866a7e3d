// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.block.model.ItemTransform (a display transform of a model).
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ItemTransform {
	public static final ItemTransform NO_TRANSFORM = new ItemTransform(new Vector3f(), new Vector3f(), new Vector3f(1f, 1f, 1f));
	public final Vector3f rotation;
	public final Vector3f translation;
	public final Vector3f scale;

	public ItemTransform(Vector3f rotation, Vector3f translation, Vector3f scale) {
		this.rotation = new Vector3f(rotation);
		this.translation = new Vector3f(translation);
		this.scale = new Vector3f(scale);
	}

	public void apply(boolean leftHand, PoseStack poseStack) {
		if (this == NO_TRANSFORM)
			return;
		float xRot = rotation.x();
		float yRot = leftHand ? -rotation.y() : rotation.y();
		float zRot = leftHand ? -rotation.z() : rotation.z();
		poseStack.translate((leftHand ? -1f : 1f) * translation.x(), translation.y(), translation.z());
		poseStack.mulPose(new Quaternionf().rotationXYZ((float) Math.toRadians(xRot), (float) Math.toRadians(yRot), (float) Math.toRadians(zRot)));
		poseStack.scale(scale.x(), scale.y(), scale.z());
	}

	public void m_111763_(boolean leftHand, PoseStack poseStack) {
		apply(leftHand, poseStack);
	}

	@Override
	public String toString() {
		return "rotation=" + rotation + " translation=" + translation + " scale=" + scale;
	}
}
