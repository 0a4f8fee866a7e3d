// Stand-in for Minecraft 1.20.1 + Forge 47 net.minecraft.client.renderer.entity.ItemRenderer: records instead of drawing.
// An item whose baked model is a custom-renderer one (builtin/entity, see ModelManager) is drawn by the custom renderer
// its IClientItemExtensions give (m_108829_); any other item is written as one flat quad pair into a cutout buffer noted
// "item <id> <context>"; renderModelLists notes "model <id>".
package net.minecraft.client.renderer.entity;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexMultiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public class ItemRenderer {
	public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int light, int overlay, PoseStack poseStack, MultiBufferSource buffer, @Nullable Level level, int seed) {
		renderStatic(null, stack, displayContext, false, poseStack, buffer, level, light, overlay, seed);
	}

	public void m_269128_(ItemStack stack, ItemDisplayContext displayContext, int light, int overlay, PoseStack poseStack, MultiBufferSource buffer, @Nullable Level level, int seed) {
		renderStatic(stack, displayContext, light, overlay, poseStack, buffer, level, seed);
	}

	public void renderStatic(@Nullable LivingEntity entity, ItemStack stack, ItemDisplayContext displayContext, boolean leftHand, PoseStack poseStack, MultiBufferSource buffer, @Nullable Level level, int light, int overlay, int seed) {
		if (stack.isEmpty())
			return;
		render(stack, displayContext, leftHand, poseStack, buffer, light, overlay, getModel(stack, level, entity, seed));
	}

	public BakedModel getModel(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) {
		// The model is found by item id alone. Level, entity and seed are ignored and no item
		// overrides are resolved, unlike Minecraft.
		return Minecraft.getInstance().getModelManager().getItemModel(ForgeRegistries.ITEMS.getKey(stack.getItem()));
	}

	public void render(ItemStack stack, ItemDisplayContext displayContext, boolean leftHand, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay, BakedModel model) {
		if (stack.isEmpty())
			return;
		poseStack.pushPose();
		model.getTransforms().getTransform(displayContext).apply(leftHand, poseStack);
		poseStack.translate(-0.5f, -0.5f, -0.5f);
		BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack).getCustomRenderer();
		if (model.isCustomRenderer() && custom != null) {
			custom.m_108829_(stack, displayContext, poseStack, buffer, light, overlay);
		} else {
			// This is always the cutout type, where Forge takes the render types from the baked
			// model.
			VertexConsumer consumer = getFoilBufferDirect(buffer, RenderType.cutout(), true, stack.hasFoil());
			MultiBufferSource.BufferSource.note(consumer, "item " + ForgeRegistries.ITEMS.getKey(stack.getItem()) + " " + displayContext);
			renderModelLists(model, stack, light, overlay, poseStack, consumer);
		}
		poseStack.popPose();
	}

	// The model's quads are not kept: one flat 16x16 quad, front and back, stands for them
	public void renderModelLists(BakedModel model, ItemStack stack, int light, int overlay, PoseStack poseStack, VertexConsumer consumer) {
		MultiBufferSource.BufferSource.note(consumer, "model " + model);
		Matrix4f pose = poseStack.last().pose();
		float[][] corners = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
		for (int side = 0; side < 2; side++) {
			float z = side == 0 ? 8.5f / 16f : 7.5f / 16f;
			for (int i = 0; i < 4; i++) {
				float[] c = corners[side == 0 ? i : 3 - i];
				Vector4f p = pose.transform(new Vector4f(c[0], c[1], z, 1f));
				consumer.vertex(p.x(), p.y(), p.z(), 1f, 1f, 1f, 1f, c[0], 1f - c[1], overlay, light, 0f, 0f, side == 0 ? 1f : -1f);
			}
		}
	}

	public void m_115189_(BakedModel model, ItemStack stack, int light, int overlay, PoseStack poseStack, VertexConsumer consumer) {
		renderModelLists(model, stack, light, overlay, poseStack, consumer);
	}

	public static VertexConsumer getFoilBufferDirect(MultiBufferSource buffer, RenderType renderType, boolean noEntity, boolean withGlint) {
		// noEntity is ignored here. Minecraft uses glintDirect only when it is true and
		// entityGlintDirect otherwise.
		return withGlint ? VertexMultiConsumer.create(buffer.getBuffer(RenderType.glintDirect()), buffer.getBuffer(renderType)) : buffer.getBuffer(renderType);
	}

	public static VertexConsumer m_115222_(MultiBufferSource buffer, RenderType renderType, boolean noEntity, boolean withGlint) {
		return getFoilBufferDirect(buffer, renderType, noEntity, withGlint);
	}
}
