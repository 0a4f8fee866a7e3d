// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.PlayerModel (humanoid + sleeves, pants and jacket).
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
	public final ModelPart leftSleeve;
	public final ModelPart rightSleeve;
	public final ModelPart leftPants;
	public final ModelPart rightPants;
	public final ModelPart jacket;
	public final ModelPart f_103374_;
	public final ModelPart f_103375_;
	public final ModelPart f_103376_;
	public final ModelPart f_103377_;
	public final ModelPart f_103378_;

	public PlayerModel(ModelPart root, boolean slim) {
		// The slim argument is ignored and the super call keeps EntityModel's entityCutoutNoCull
		// render type. Minecraft's PlayerModel stores slim and renders with entityTranslucent.
		super(root);
		this.leftSleeve = this.f_103374_ = root.getChild("left_sleeve");
		this.rightSleeve = this.f_103375_ = root.getChild("right_sleeve");
		this.leftPants = this.f_103376_ = root.getChild("left_pants");
		this.rightPants = this.f_103377_ = root.getChild("right_pants");
		this.jacket = this.f_103378_ = root.getChild("jacket");
	}

	/**
	 * The mesh gets no "ear" or "cloak" parts, which Minecraft's PlayerModel mesh adds and its
	 * constructor reads.
	 */
	public static MeshDefinition createMesh(CubeDeformation deformation, boolean slim) {
		MeshDefinition mesh = HumanoidModel.createMesh(deformation, 0f);
		PartDefinition root = mesh.getRoot();
		float armWidth = slim ? 3f : 4f;
		float armY = slim ? 2.5f : 2f;
		root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(32, 48).addBox(-1f, -2f, -2f, armWidth, 12f, 4f, deformation), PartPose.offset(5f, armY, 0f));
		root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(40, 16).addBox(slim ? -2f : -3f, -2f, -2f, armWidth, 12f, 4f, deformation), PartPose.offset(-5f, armY, 0f));
		root.addOrReplaceChild("left_sleeve", CubeListBuilder.create().texOffs(48, 48).addBox(-1f, -2f, -2f, armWidth, 12f, 4f, deformation.extend(0.25f)), PartPose.offset(5f, armY, 0f));
		root.addOrReplaceChild("right_sleeve", CubeListBuilder.create().texOffs(40, 32).addBox(slim ? -2f : -3f, -2f, -2f, armWidth, 12f, 4f, deformation.extend(0.25f)), PartPose.offset(-5f, armY, 0f));
		root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(16, 48).addBox(-2f, 0f, -2f, 4f, 12f, 4f, deformation), PartPose.offset(1.9f, 12f, 0f));
		root.addOrReplaceChild("left_pants", CubeListBuilder.create().texOffs(0, 48).addBox(-2f, 0f, -2f, 4f, 12f, 4f, deformation.extend(0.25f)), PartPose.offset(1.9f, 12f, 0f));
		root.addOrReplaceChild("right_pants", CubeListBuilder.create().texOffs(0, 32).addBox(-2f, 0f, -2f, 4f, 12f, 4f, deformation.extend(0.25f)), PartPose.offset(-1.9f, 12f, 0f));
		root.addOrReplaceChild("jacket", CubeListBuilder.create().texOffs(16, 32).addBox(-4f, 0f, -2f, 8f, 12f, 4f, deformation.extend(0.25f)), PartPose.ZERO);
		return mesh;
	}

	@Override
	protected Iterable<ModelPart> bodyParts() {
		return List.of(body, rightArm, leftArm, rightLeg, leftLeg, hat, leftPants, rightPants, leftSleeve, rightSleeve, jacket);
	}

	@Override
	public void setAllVisible(boolean visible) {
		super.setAllVisible(visible);
		leftSleeve.f_104207_ = visible;
		rightSleeve.f_104207_ = visible;
		leftPants.f_104207_ = visible;
		rightPants.f_104207_ = visible;
		jacket.f_104207_ = visible;
	}

}
