// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.player.PlayerRenderer (host; records instead of drawing).
// renderPlayer(player) does one frame of a player the way Minecraft does and returns what was drawn, as text lines:
// RenderLivingEvent.Pre on the Forge bus, the player model (with the parts still visible), the armour layer (each
// worn ArmorItem asked for IClientItemExtensions.getHumanoidArmorModel and drawn by its m_7695_), the held items
// (custom item renderers called through m_108829_), and the name tag after RenderNameTagEvent.
package net.minecraft.client.renderer.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;

public class PlayerRenderer extends LivingEntityRenderer<Player, PlayerModel<Player>> {
	public static final int FULL_BRIGHT = 15728880;
	public static final int NO_OVERLAY = 655360;
	private static final ResourceLocation SKIN = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
	private static final EquipmentSlot[] ARMOR_ORDER = {EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD};
	private final HumanoidModel<Player> innerModel;
	private final HumanoidModel<Player> outerModel;

	public PlayerRenderer(EntityModelSet models, boolean slim) {
		super(new PlayerModel<>(models.bakeLayer(ModelLayers.PLAYER), slim));
		this.innerModel = new HumanoidModel<>(models.bakeLayer(ModelLayers.PLAYER_INNER_ARMOR));
		this.outerModel = new HumanoidModel<>(models.bakeLayer(ModelLayers.PLAYER_OUTER_ARMOR));
	}

	/** Draws the player once with Minecraft.getInstance()'s buffers and returns the recorded lines. */
	public static List<String> renderPlayer(Player player) {
		Minecraft minecraft = Minecraft.getInstance();
		return new PlayerRenderer(minecraft.getEntityModels(), false).render(player, minecraft.renderBuffers().bufferSource());
	}

	@Override
	public ResourceLocation getTextureLocation(Player player) {
		return SKIN;
	}

	public List<String> render(Player player, MultiBufferSource.BufferSource buffers) {
		List<String> out = new ArrayList<>();
		buffers.clearDrawn();
		PoseStack poseStack = new PoseStack();
		setModelProperties(player);
		if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(player, this, 1f, poseStack, buffers, FULL_BRIGHT))) {
			out.add("render cancelled by RenderLivingEvent.Pre");
			return out;
		}
		poseStack.pushPose();
		// Minecraft also turns the body by its yaw and scales players by 0.9375 at this point;
		// this stub does neither.
		poseStack.scale(-1f, -1f, 1f);
		poseStack.translate(0f, -1.501f, 0f);
		model.f_102608_ = 0f;
		model.f_102609_ = false;
		model.f_102610_ = false;
		// Every animation input is zero here, where Minecraft passes the frame's limb swing, age
		// and head angles.
		model.m_6973_(player, 0f, 0f, 0f, 0f, 0f);

		List<String> visible = visibleParts();
		out.add("player model: " + (visible.isEmpty() ? "all parts hidden" : "visible " + String.join(" ", visible)));
		int mark = buffers.entries().size();
		// Light and overlay are fixed at full brightness with no hurt tint, where Minecraft reads
		// both from the entity.
		model.m_7695_(poseStack, buffers.getBuffer(model.renderType(getTextureLocation(player))), FULL_BRIGHT, NO_OVERLAY, 1f, 1f, 1f, 1f);
		mark = drawnSince(out, buffers, mark);

		// Only armour and held items follow. Minecraft's player renderer also has layers such as
		// the cape, elytra, arrows and worn heads.
		for (EquipmentSlot slot : ARMOR_ORDER) {
			ItemStack stack = player.getItemBySlot(slot);
			if (!(stack.getItem() instanceof ArmorItem armor) || armor.getEquipmentSlot() != slot)
				continue;
			HumanoidModel<Player> base = slot == EquipmentSlot.LEGS ? innerModel : outerModel;
			model.copyPropertiesTo(base);
			setPartVisibility(base, slot);
			HumanoidModel<?> armorModel = IClientItemExtensions.of(stack).getHumanoidArmorModel(player, stack, slot, base);
			if (armorModel != base)
				ForgeHooksClient.copyModelProperties(base, armorModel);
			String texture = armor.getArmorTexture(stack, player, slot, null);
			// Dye colour, the overlay layer and trims are not drawn here, unlike in Minecraft's
			// armour layer.
			ResourceLocation textureId = new ResourceLocation(texture != null ? texture
					: "minecraft:textures/models/armor/" + armor.getMaterial().m_6082_() + "_layer_" + (slot == EquipmentSlot.LEGS ? 2 : 1) + ".png");
			out.add("armor " + slot.name().toLowerCase(Locale.ROOT) + ": " + ForgeRegistries.ITEMS.getKey(stack.getItem()) + " model " + modelName(armorModel));
			armorModel.m_7695_(poseStack, ItemRenderer.getFoilBufferDirect(buffers, RenderType.armorCutoutNoCull(textureId), false, stack.hasFoil()), FULL_BRIGHT, NO_OVERLAY, 1f, 1f, 1f, 1f);
			mark = drawnSince(out, buffers, mark);
		}

		boolean rightHanded = player.getMainArm() != HumanoidArm.LEFT;
		mark = renderHand(out, buffers, mark, player, player.getMainHandItem(), "main hand", !rightHanded, poseStack);
		mark = renderHand(out, buffers, mark, player, player.getOffhandItem(), "off hand", rightHanded, poseStack);
		poseStack.popPose();

		RenderNameTagEvent nameTag = new RenderNameTagEvent(player, player.getDisplayName(), this, poseStack, buffers, FULL_BRIGHT, 1f);
		// The event's result is ignored, so the content is recorded even where Minecraft would
		// skip the tag. No RenderLivingEvent.Post follows it either.
		MinecraftForge.EVENT_BUS.post(nameTag);
		out.add("name tag: " + nameTag.getContent()); // with its colours, as show prints the display name
		return out;
	}

	private int renderHand(List<String> out, MultiBufferSource.BufferSource buffers, int mark, Player player, ItemStack stack, String hand, boolean left, PoseStack poseStack) {
		if (stack.isEmpty())
			return mark;
		boolean custom = Minecraft.getInstance().getItemRenderer().getModel(stack, player.level(), player, 0).isCustomRenderer();
		out.add(hand + ": " + ForgeRegistries.ITEMS.getKey(stack.getItem()) + (custom ? " (custom renderer)" : ""));
		poseStack.pushPose();
		(left ? model.leftArm : model.rightArm).translateAndRotate(poseStack);
		poseStack.mulPose(Axis.XP.rotationDegrees(-90f));
		poseStack.mulPose(Axis.YP.rotationDegrees(180f));
		poseStack.translate((left ? -1f : 1f) / 16f, 0.125f, -0.625f);
		Minecraft.getInstance().getItemRenderer().renderStatic(player, stack, left ? ItemDisplayContext.THIRD_PERSON_LEFT_HAND : ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
				left, poseStack, buffers, player.level(), FULL_BRIGHT, NO_OVERLAY, 0);
		poseStack.popPose();
		return drawnSince(out, buffers, mark);
	}

	private void setModelProperties(Player player) {
		// Every part is shown here. Minecraft hides skin layers the player turned off, shows only
		// the head for spectators and sets arm poses.
		model.setAllVisible(true);
		model.f_102817_ = player.isShiftKeyDown();
	}

	private static void setPartVisibility(HumanoidModel<?> model, EquipmentSlot slot) {
		model.setAllVisible(false);
		switch (slot) {
			case HEAD -> {
				model.head.f_104207_ = true;
				model.hat.f_104207_ = true;
			}
			case CHEST -> {
				model.body.f_104207_ = true;
				model.rightArm.f_104207_ = true;
				model.leftArm.f_104207_ = true;
			}
			case LEGS -> {
				model.body.f_104207_ = true;
				model.rightLeg.f_104207_ = true;
				model.leftLeg.f_104207_ = true;
			}
			case FEET -> {
				model.rightLeg.f_104207_ = true;
				model.leftLeg.f_104207_ = true;
			}
			default -> {
			}
		}
	}

	private List<String> visibleParts() {
		String[] names = {"head", "hat", "body", "jacket", "right_arm", "right_sleeve", "left_arm", "left_sleeve", "right_leg", "right_pants", "left_leg", "left_pants"};
		ModelPart[] parts = {model.head, model.hat, model.body, model.jacket, model.rightArm, model.rightSleeve, model.leftArm, model.leftSleeve, model.rightLeg, model.rightPants, model.leftLeg, model.leftPants};
		List<String> visible = new ArrayList<>();
		for (int i = 0; i < parts.length; i++)
			if (parts[i].f_104207_)
				visible.add(names[i]);
		return visible;
	}

	private static String modelName(Object model) {
		String name = model.getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	private static int drawnSince(List<String> out, MultiBufferSource.BufferSource buffers, int mark) {
		List<String> drawn = buffers.drawn();
		for (int i = mark; i < drawn.size(); i++)
			out.add("  " + drawn.get(i));
		return drawn.size();
	}
}
