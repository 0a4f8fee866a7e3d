// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.HumanoidModel (head, hat, body, arms, legs).
// Parts under their official and SRG names (same objects); mutable pose fields under the SRG names the project uses.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends AgeableListModel<T> {
	public final ModelPart head;
	public final ModelPart hat;
	public final ModelPart body;
	public final ModelPart rightArm;
	public final ModelPart leftArm;
	public final ModelPart rightLeg;
	public final ModelPart leftLeg;
	public final ModelPart f_102808_;
	public final ModelPart f_102809_;
	public final ModelPart f_102810_;
	public final ModelPart f_102811_;
	public final ModelPart f_102812_;
	public final ModelPart f_102813_;
	public final ModelPart f_102814_;
	public ArmPose f_102815_ = ArmPose.EMPTY; // leftArmPose
	public ArmPose f_102816_ = ArmPose.EMPTY; // rightArmPose
	public boolean f_102817_; // crouching

	public HumanoidModel(ModelPart root) {
		this.head = this.f_102808_ = root.getChild("head");
		this.hat = this.f_102809_ = root.getChild("hat");
		this.body = this.f_102810_ = root.getChild("body");
		this.rightArm = this.f_102811_ = root.getChild("right_arm");
		this.leftArm = this.f_102812_ = root.getChild("left_arm");
		this.rightLeg = this.f_102813_ = root.getChild("right_leg");
		this.leftLeg = this.f_102814_ = root.getChild("left_leg");
	}

	public static MeshDefinition createMesh(CubeDeformation deformation, float yOffset) {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4f, -8f, -4f, 8f, 8f, 8f, deformation), PartPose.offset(0f, yOffset, 0f));
		root.addOrReplaceChild("hat", CubeListBuilder.create().texOffs(32, 0).addBox(-4f, -8f, -4f, 8f, 8f, 8f, deformation.extend(0.5f)), PartPose.offset(0f, yOffset, 0f));
		root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4f, 0f, -2f, 8f, 12f, 4f, deformation), PartPose.offset(0f, yOffset, 0f));
		root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(40, 16).addBox(-3f, -2f, -2f, 4f, 12f, 4f, deformation), PartPose.offset(-5f, 2f + yOffset, 0f));
		root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(40, 16).mirror().addBox(-1f, -2f, -2f, 4f, 12f, 4f, deformation), PartPose.offset(5f, 2f + yOffset, 0f));
		root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 16).addBox(-2f, 0f, -2f, 4f, 12f, 4f, deformation), PartPose.offset(-1.9f, 12f + yOffset, 0f));
		root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(0, 16).mirror().addBox(-2f, 0f, -2f, 4f, 12f, 4f, deformation), PartPose.offset(1.9f, 12f + yOffset, 0f));
		return mesh;
	}

	@Override
	protected Iterable<ModelPart> headParts() {
		return List.of(head);
	}

	@Override
	protected Iterable<ModelPart> bodyParts() {
		return List.of(body, rightArm, leftArm, rightLeg, leftLeg, hat);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		float swing = limbSwing * 0.6662f;
		head.yRot = netHeadYaw * ((float) Math.PI / 180f);
		head.xRot = headPitch * ((float) Math.PI / 180f);
		body.yRot = 0f;
		rightArm.x = -5f;
		rightArm.z = 0f;
		leftArm.x = 5f;
		leftArm.z = 0f;
		rightArm.xRot = (float) Math.cos(swing + Math.PI) * limbSwingAmount;
		leftArm.xRot = (float) Math.cos(swing) * limbSwingAmount;
		rightArm.zRot = 0f;
		leftArm.zRot = 0f;
		rightLeg.xRot = (float) Math.cos(swing) * 1.4f * limbSwingAmount;
		leftLeg.xRot = (float) Math.cos(swing + Math.PI) * 1.4f * limbSwingAmount;
		if (f_102816_ != ArmPose.EMPTY)
			rightArm.xRot = rightArm.xRot * 0.5f - (float) Math.PI / 10f;
		if (f_102815_ != ArmPose.EMPTY)
			leftArm.xRot = leftArm.xRot * 0.5f - (float) Math.PI / 10f;
		if (f_102817_) {
			body.xRot = 0.5f;
			rightArm.xRot += 0.4f;
			leftArm.xRot += 0.4f;
			rightLeg.z = 4f;
			leftLeg.z = 4f;
			rightLeg.y = 12.2f;
			leftLeg.y = 12.2f;
			head.y = 4.2f;
			body.y = 3.2f;
			leftArm.y = 5.2f;
			rightArm.y = 5.2f;
		} else {
			body.xRot = 0f;
			rightLeg.z = 0f;
			leftLeg.z = 0f;
			rightLeg.y = 12f;
			leftLeg.y = 12f;
			head.y = 0f;
			body.y = 0f;
			leftArm.y = 2f;
			rightArm.y = 2f;
		}
		hat.copyFrom(head);
	}

	public void copyPropertiesTo(HumanoidModel<T> model) {
		super.copyPropertiesTo(model);
		model.f_102815_ = f_102815_;
		model.f_102816_ = f_102816_;
		model.f_102817_ = f_102817_;
		model.head.copyFrom(head);
		model.hat.copyFrom(hat);
		model.body.copyFrom(body);
		model.rightArm.copyFrom(rightArm);
		model.leftArm.copyFrom(leftArm);
		model.rightLeg.copyFrom(rightLeg);
		model.leftLeg.copyFrom(leftLeg);
	}

	public void setAllVisible(boolean visible) {
		head.f_104207_ = visible;
		hat.f_104207_ = visible;
		body.f_104207_ = visible;
		rightArm.f_104207_ = visible;
		leftArm.f_104207_ = visible;
		rightLeg.f_104207_ = visible;
		leftLeg.f_104207_ = visible;
	}

	public enum ArmPose {
		EMPTY, ITEM, BLOCK, BOW_AND_ARROW, THROW_SPEAR, CROSSBOW_CHARGE, CROSSBOW_HOLD, SPYGLASS, TOOT_HORN, BRUSH
	}
}
