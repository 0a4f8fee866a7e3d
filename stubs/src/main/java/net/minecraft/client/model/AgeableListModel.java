// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.AgeableListModel (a model drawn as head parts + body parts).
package net.minecraft.client.model;

import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class AgeableListModel<E extends Entity> extends EntityModel<E> {
	protected AgeableListModel() {
		super();
	}

	protected AgeableListModel(Function<ResourceLocation, RenderType> renderType) {
		super(renderType);
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// This draws the head parts and then the body parts unscaled, whatever the young flag
		// says. AgeableListModel scales and shifts the head and body separately when the model is
		// young.
		for (ModelPart part : headParts())
			part.render(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
		for (ModelPart part : bodyParts())
			part.render(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	protected abstract Iterable<ModelPart> headParts();

	protected abstract Iterable<ModelPart> bodyParts();
}
