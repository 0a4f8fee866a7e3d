// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.ElytraModel (two wings, left_wing and right_wing).
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public class ElytraModel<T extends LivingEntity> extends AgeableListModel<T> {
	private static final float WING_ANGLE = 0.2617994f; // 15 degrees
	private final ModelPart rightWing;
	private final ModelPart leftWing;

	public ElytraModel(ModelPart root) {
		this.leftWing = root.getChild("left_wing");
		this.rightWing = root.getChild("right_wing");
	}

	public static LayerDefinition createLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		CubeDeformation grow = new CubeDeformation(1f);
		root.addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(22, 0).addBox(-10f, 0f, 0f, 10f, 20f, 2f, grow), PartPose.offsetAndRotation(5f, 0f, 0f, WING_ANGLE, 0f, -WING_ANGLE));
		root.addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(22, 0).mirror().addBox(0f, 0f, 0f, 10f, 20f, 2f, grow), PartPose.offsetAndRotation(-5f, 0f, 0f, WING_ANGLE, 0f, WING_ANGLE));
		return LayerDefinition.create(mesh, 64, 32);
	}

	@Override
	protected Iterable<ModelPart> headParts() {
		return List.of();
	}

	@Override
	protected Iterable<ModelPart> bodyParts() {
		return List.of(leftWing, rightWing);
	}

	// No pose: the stand-in records what is drawn, not where.
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}
}
