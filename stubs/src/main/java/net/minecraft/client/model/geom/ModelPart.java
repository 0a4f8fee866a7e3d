// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.ModelPart: a posed part with cubes and named children.
// render() walks the tree like Minecraft and writes each visible cube's 24 vertices (pose applied) to the consumer.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class ModelPart {
	public float x;
	public float y;
	public float z;
	public float xRot;
	public float yRot;
	public float zRot;
	public boolean f_104207_ = true;
	private final List<Cube> cubes;
	private final Map<String, ModelPart> children;

	public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
		this.cubes = cubes;
		this.children = children;
	}

	public ModelPart getChild(String name) {
		ModelPart child = children.get(name);
		if (child == null)
			throw new NoSuchElementException("Can't find part " + name);
		return child;
	}

	public void loadPose(PartPose pose) {
		x = pose.x;
		y = pose.y;
		z = pose.z;
		xRot = pose.xRot;
		yRot = pose.yRot;
		zRot = pose.zRot;
	}

	public void copyFrom(ModelPart other) {
		xRot = other.xRot;
		yRot = other.yRot;
		zRot = other.zRot;
		x = other.x;
		y = other.y;
		z = other.z;
	}

	public void m_104315_(ModelPart other) {
		copyFrom(other);
	}

	public boolean isEmpty() {
		return cubes.isEmpty();
	}

	public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
		render(poseStack, consumer, light, overlay, 1f, 1f, 1f, 1f);
	}

	public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
		if (!f_104207_ || (cubes.isEmpty() && children.isEmpty()))
			return;
		poseStack.pushPose();
		translateAndRotate(poseStack);
		PoseStack.Pose pose = poseStack.last();
		for (Cube cube : cubes)
			cube.compile(pose, consumer, light, overlay, red, green, blue, alpha);
		for (ModelPart child : children.values())
			child.render(poseStack, consumer, light, overlay, red, green, blue, alpha);
		poseStack.popPose();
	}

	public void translateAndRotate(PoseStack poseStack) {
		poseStack.translate(x / 16f, y / 16f, z / 16f);
		if (xRot != 0f || yRot != 0f || zRot != 0f)
			poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
	}

	/** An axis-aligned box in model units (1/16 block). */
	public static class Cube {
		private static final int[][] FACES = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};
		private static final float[][] NORMALS = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};
		public final float minX, minY, minZ, maxX, maxY, maxZ;

		public Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
			this.minX = minX;
			this.minY = minY;
			this.minZ = minZ;
			this.maxX = maxX;
			this.maxY = maxY;
			this.maxZ = maxZ;
		}

		public void compile(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
			Matrix4f matrix = pose.pose();
			Matrix3f normalMatrix = pose.normal();
			for (int f = 0; f < FACES.length; f++) {
				Vector3f n = normalMatrix.transform(new Vector3f(NORMALS[f][0], NORMALS[f][1], NORMALS[f][2]));
				for (int i = 0; i < 4; i++) {
					int corner = FACES[f][i];
					Vector4f p = matrix.transform(new Vector4f(((corner & 4) != 0 ? maxX : minX) / 16f, ((corner & 2) != 0 ? maxY : minY) / 16f, ((corner & 1) != 0 ? maxZ : minZ) / 16f, 1f));
					// Each face gets UVs from 0 to 1 over its own corners. Minecraft's cubes
					// instead take the skin region from their texture offset and size.
					consumer.vertex(p.x(), p.y(), p.z(), red, green, blue, alpha, (i == 1 || i == 2) ? 1f : 0f, i >= 2 ? 1f : 0f, overlay, light, n.x(), n.y(), n.z());
				}
			}
		}
	}
}
