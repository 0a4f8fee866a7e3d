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

	// No pose: the stand-in records what is drawn, not where.
	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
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

	/**
	 * The stub has only EMPTY and ITEM. The game's ArmPose also has poses such as BLOCK,
	 * BOW_AND_ARROW and CROSSBOW_HOLD.
	 */
	public enum ArmPose {
		EMPTY, ITEM
	}
}
