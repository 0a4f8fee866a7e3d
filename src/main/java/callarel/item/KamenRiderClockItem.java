/*
 * Defines four armor pieces that share one custom armor material and one client render path. Each
 * piece's initializeClient supplies a MultiLayerArmorModel whose root holds only that piece's
 * Modelnox bones. The model copies the pose of the original humanoid model, then draws a form
 * texture chosen from the helmet's NBT, then an optional capsem texture, each followed by a glow
 * pass built from pixels whose alpha is 254. Every constructed piece registers itself on the Forge
 * event bus, so the helmet can hide the player's own model parts before rendering. The helmet runs
 * a tick procedure while worn, and the chestplate allows elytra flight from an NBT flag, with a
 * short grace period after the flag turns off.
 */
package callarel.item;

import com.google.common.collect.Iterables;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import kamenriderzeztz.client.model.Modelnox;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import callarel.procedures.KamenRiderClockHelmetTickEventProcedure;

public abstract class KamenRiderClockItem extends ArmorItem {

	/**
	 * Alpha byte that marks a texture pixel as glowing. generateGlowTexture keeps only pixels
	 * whose top byte equals exactly this value, so fully opaque 255 pixels never glow.
	 */
	private static final int GLOW_ALPHA = 254;
	/**
	 * Maps each source texture to its generated glow texture or to MISSING_GLOW. Failures are
	 * cached as well, so computeIfAbsent reads and scans a texture at most once while the map
	 * holds it.
	 */
	private static final Map<ResourceLocation, ResourceLocation> GLOW_CACHE = new ConcurrentHashMap<>();
	/**
	 * Sentinel meaning no glow layer. It is returned when a texture has no 254-alpha pixel or
	 * cannot be read, and drawPass compares it by identity to skip the glow draw.
	 */
	private static final ResourceLocation MISSING_GLOW = new ResourceLocation("zeztz_extra_capsems:missing_glow");

	/**
	 * Each call builds a new anonymous material, but every piece gets the same tables and the name
	 * kamen_rider_clock.
	 */
	public KamenRiderClockItem(ArmorItem.Type type, Item.Properties properties) {
		super(new ArmorMaterial() {
			@Override
			public int m_266425_(ArmorItem.Type slot) {
				// Durability is the slot's table entry times 999. Index 0 gives 13 * 999 = 12987
				// and index 3 gives 11 * 999 = 10989; the order follows the index the slot yields.
				return new int[]{13, 15, 16, 11}[slot.m_266308_().m_20749_()] * 999;
			}

			@Override
			public int m_7366_(ArmorItem.Type slot) {
				// Defense uses the same index as the durability table, so both arrays must keep
				// the same order.
				return new int[]{2, 5, 6, 2}[slot.m_266308_().m_20749_()];
			}

			@Override
			public int m_6646_() {
				return 9;
			}

			@Override
			public SoundEvent m_7344_() {
				return SoundEvents.f_271165_;
			}

			@Override
			public Ingredient m_6230_() {
				return Ingredient.m_151265_();
			}

			@Override
			public String m_6082_() {
				return "kamen_rider_clock";
			}

			@Override
			public float m_6651_() {
				return 0;
			}

			@Override
			public float m_6649_() {
				return 0;
			}
		}, type, properties);
		// Registers this instance so that onRenderPlayer receives events. The handler therefore
		// runs once for each constructed piece on every event.
		MinecraftForge.EVENT_BUS.register(this);
	}

	@Override
	public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
		// Fixed texture for the standard armor layer. The visible textures come from
		// MultiLayerArmorModel, which picks its own.
		return "kamen_rider_zeztz:textures/entities/blank.png";
	}

	@SubscribeEvent
	@OnlyIn(Dist.CLIENT)
	public void onRenderPlayer(RenderLivingEvent.Pre<? extends LivingEntity, ? extends HumanoidModel<? extends LivingEntity>> event) {
		// Runs for every living entity that renders. Only players whose HEAD slot holds a Helmet
		// of this family, drawn with a PlayerModel, are changed.
		if (event.getEntity() instanceof Player player) {
			ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
			if (!helmet.m_41619_() && helmet.m_41720_() instanceof Helmet) {
				if (event.getRenderer().m_7200_() instanceof PlayerModel<?> playermodel) {
					// Hide the vanilla player model so only the armor model is drawn
					ModelPart pmHead = playermodel.f_102808_;
					ModelPart pmHat = playermodel.f_102809_;
					ModelPart pmBody = playermodel.f_102810_;
					ModelPart pmJacket = playermodel.f_103378_;
					ModelPart pmRightArm = playermodel.f_102811_;
					ModelPart pmRightSleeve = playermodel.f_103375_;
					ModelPart pmLeftArm = playermodel.f_102812_;
					ModelPart pmLeftSleeve = playermodel.f_103374_;
					ModelPart pmRightLeg = playermodel.f_102813_;
					ModelPart pmRightPants = playermodel.f_103377_;
					ModelPart pmLeftLeg = playermodel.f_102814_;

					// Clears f_104207_ on the eleven named parts and on f_103376_. Because this
					// handler listens to the Pre event, the flags are set before the entity is
					// drawn.
					playermodel.f_103376_.f_104207_ = false;
					pmLeftLeg.f_104207_ = false;
					pmRightPants.f_104207_ = false;
					pmRightLeg.f_104207_ = false;
					pmLeftSleeve.f_104207_ = false;
					pmLeftArm.f_104207_ = false;
					pmRightSleeve.f_104207_ = false;
					pmRightArm.f_104207_ = false;
					pmJacket.f_104207_ = false;
					pmBody.f_104207_ = false;
					pmHat.f_104207_ = false;
					pmHead.f_104207_ = false;
				}
			}
		}
	}

	@OnlyIn(Dist.CLIENT)
	private static class MultiLayerArmorModel extends HumanoidModel<LivingEntity> {
		/**
		 * Captured when the armor model is requested. The stack is the fallback for tag reads
		 * whenever the head slot holds no Helmet.
		 */
		private final LivingEntity entity;
		private final ItemStack stack;
		/**
		 * A second Modelnox instance, separate from the one whose bones form the root; sync poses
		 * its bones too.
		 */
		private final Modelnox<LivingEntity> noxModel;

		public MultiLayerArmorModel(ModelPart root, LivingEntity entity, ItemStack stack) {
			super(root);
			this.entity = entity;
			this.stack = stack;
			this.noxModel = new Modelnox<>(Minecraft.m_91087_().m_167973_().m_171103_(Modelnox.LAYER_LOCATION));
		}

		/**
		 * The armor providers call this right after construction, before returning the model. It
		 * copies the base pose into the seven root parts and the noxModel bones, plus four plain
		 * fields.
		 */
		public void sync(HumanoidModel<?> base) {
			this.f_102808_.m_104315_(base.f_102808_);
			this.f_102809_.m_104315_(base.f_102809_);
			this.f_102810_.m_104315_(base.f_102810_);
			this.f_102811_.m_104315_(base.f_102811_);
			this.f_102812_.m_104315_(base.f_102812_);
			this.f_102813_.m_104315_(base.f_102813_);
			this.f_102814_.m_104315_(base.f_102814_);
			this.f_102817_ = base.f_102817_;
			this.f_102609_ = base.f_102609_;
			this.f_102610_ = base.f_102610_;
			this.f_102608_ = base.f_102608_;

			// Pass body parts to helper
			syncBones(
				noxModel.Head,
				noxModel.Body,
				noxModel.RightArm,
				noxModel.LeftArm,
				noxModel.RightLeg,
				noxModel.LeftLeg,
				base
			);
		}

		/**
		 * The null checks let a Modelnox that lacks one of these bones be synced without failing.
		 * Each bone that is present copies the matching base part.
		 */
		private void syncBones(ModelPart head, ModelPart body, ModelPart rightArm, ModelPart leftArm, ModelPart rightLegNox, ModelPart leftLegNox, HumanoidModel<?> base) {
			if (head != null) {
				head.m_104315_(base.f_102808_);
			}
			if (body != null) {
				body.m_104315_(base.f_102810_);
			}
			if (rightArm != null) {
				rightArm.m_104315_(base.f_102811_);
			}
			if (leftArm != null) {
				leftArm.m_104315_(base.f_102812_);
			}
			if (rightLegNox != null) {
				rightLegNox.m_104315_(base.f_102813_);
			}
			if (leftLegNox != null) {
				leftLegNox.m_104315_(base.f_102814_);
			}
		}

		/**
		 * Returns 0 to 1 for light levels up to 15: dark places glow strongly, and bright daylight
		 * gives 0.
		 */
		private float getGlowFactor(LivingEntity entity) {
			Level world = entity.m_9236_();
			// Only the time within the day matters; for example, 30000 becomes 6000, which counts
			// as day.
			long dayTime = world.m_46468_() % 24000L;
			boolean isNight = dayTime > 12500 && dayTime < 23500;
			int blockLight = world.m_45517_(LightLayer.BLOCK, entity.m_20183_());
			int skyLight = world.m_45517_(LightLayer.SKY, entity.m_20183_());
			if (isNight) {
				// At night only block light counts. Block light 0 gives 1.0, 9 gives 0.5, and 15
				// gives about 0.167.
				return 1.0f - (blockLight / 18.0f);
			} else if (skyLight <= 8 && blockLight <= 8) {
				// By day, both layers must be 8 or less. Sky 6 with block 3 gives 1 - 6/15 = 0.6,
				// and a maximum of 8 gives about 0.467.
				return 1.0f - (Math.max(skyLight, blockLight) / 15.0f);
			}
			return 0.0f;
		}

		@Override
		public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
			// Prefers the helmet on the entity's head, so chest, leg and boot models take their
			// form and capsem from the worn helmet when there is one.
			ItemStack s = entity.m_6844_(EquipmentSlot.HEAD);
			if (s.m_41619_() || !(s.m_41720_() instanceof Helmet))
				s = stack;
			CompoundTag tag = s.m_41784_();
			MultiBufferSource.BufferSource bufferSource = Minecraft.m_91087_().m_91269_().m_110104_();
			float glow = getGlowFactor(entity);
			// An empty form tag selects the gear texture; a form of x selects
			// textures/entities/clock/x.png.
			String prefix = tag.m_128461_("form").isEmpty() ? "gear" : tag.m_128461_("form");

			drawPass(poseStack, bufferSource, new ResourceLocation("kamen_rider_zeztz:textures/entities/clock/" + prefix + ".png"), packedLight, packedOverlay, red, green, blue, alpha, glow, this);

			// The capsem tag holds a full resource location string. It is drawn second, over the
			// form texture, only when the tag is not empty.
			String capPath = tag.m_128461_("capsem");
			if (!capPath.isEmpty())
				drawPass(poseStack, bufferSource, new ResourceLocation(capPath), packedLight, packedOverlay, red, green, blue, alpha, glow, this);
		}

		private void drawPass(PoseStack ps, MultiBufferSource s, ResourceLocation tex, int light, int overlay, float r, float g, float b, float a, float glow, EntityModel<LivingEntity> model) {
			// Takes a fresh consumer for this texture's render type from the main buffer source,
			// so each pass draws into its own buffer.
			VertexConsumer vc = s.m_6299_(RenderType.m_110473_(tex));
			// Calling super draws the parts directly. Calling this class's override instead would
			// restart texture selection and recurse.
			if (model == this) super.m_7695_(ps, vc, light, overlay, r, g, b, a);
			else model.m_7695_(ps, vc, light, overlay, r, g, b, a);

			// A glow of 0.05 or less skips the second layer; for example, any place brighter than
			// 8 in daytime gives 0.
			if (glow > 0.05f) {
				// The glow texture is generated the first time a texture is drawn with visible
				// glow, then reused.
				ResourceLocation glowLoc = GLOW_CACHE.computeIfAbsent(tex, this::generateGlowTexture);
				if (glowLoc != MISSING_GLOW) {
					VertexConsumer gvc = s.m_6299_(RenderType.m_110488_(glowLoc));
					// Push and pop keep the 1.001 scale local to the glow layer. The scale sets
					// the layer just outside the base surface instead of at the same depth.
					ps.m_85836_();
					ps.m_85841_(1.001f, 1.001f, 1.001f);
					// 15728880 is full brightness
					if (model == this) super.m_7695_(ps, gvc, 15728880, overlay, 1f, 1f, 1f, glow);
					else model.m_7695_(ps, gvc, 15728880, overlay, 1f, 1f, 1f, glow);
					ps.m_85849_();
				}
			}
		}

		/**
		 * Builds a glow image the same size as the source: marked pixels become opaque and all
		 * others become 0, which is fully transparent.
		 */
		private ResourceLocation generateGlowTexture(ResourceLocation res) {
			try (var in = Minecraft.m_91087_().m_91098_().m_215595_(res); NativeImage og = NativeImage.m_85058_(in)) {
				NativeImage gi = new NativeImage(og.m_84982_(), og.m_85084_(), true);
				boolean found = false;
				for (int y = 0; y < og.m_85084_(); y++) {
					for (int x = 0; x < og.m_84982_(); x++) {
						int p = og.m_84985_(x, y);
						// Tests the top byte of the pixel. The low 24 bits are kept and the top
						// byte is forced to 0xFF.
						if (((p >> 24) & 0xFF) == GLOW_ALPHA) {
							gi.m_84988_(x, y, (p & 0xFFFFFF) | 0xFF000000);
							found = true;
						} else {
							gi.m_84988_(x, y, 0);
						}
					}
				}
				// An image with no marked pixel is closed instead of registered, and the sentinel
				// is cached in its place.
				if (!found) {
					gi.close();
					return MISSING_GLOW;
				}
				// The name comes from the path only; textures/entities/clock/gear.png becomes
				// clock_g_textures_entities_clock_gear.png. The location returned by registration
				// becomes the cache value.
				String uid = "clock_g_" + res.m_135815_().replace("/", "_");
				return Minecraft.m_91087_().m_91097_().m_118490_(uid, new DynamicTexture(gi));
			} catch (IOException e) {
				return MISSING_GLOW;
			}
		}
	}

	public static class Helmet extends KamenRiderClockItem {

		public Helmet() {
			super(ArmorItem.Type.HELMET, new Item.Properties());
		}

		@Override
		public void initializeClient(Consumer<IClientItemExtensions> consumer) {
			consumer.accept(new IClientItemExtensions() {
				@Override
				public HumanoidModel getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel original) {
					// The base model constructor looks up each of these seven child names. The
					// helmet supplies only nox.Head and leaves the rest as empty parts.
					Modelnox<?> nox = new Modelnox<>(Minecraft.m_91087_().m_167973_().m_171103_(Modelnox.LAYER_LOCATION));
					// Empty parts stand in for the bones this piece does not show
					ModelPart root = new ModelPart(Collections.emptyList(), Map.of(
						"head", nox.Head,
						"hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
						"body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
						"right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
						"left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
						"right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
						"left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap())
					));
					MultiLayerArmorModel model = new MultiLayerArmorModel(root, livingEntity, itemStack);
					model.sync(original);
					return model;
				}
			});
		}

		@Override
		public void m_6883_(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
			super.m_6883_(itemstack, world, entity, slot, selected);
			if (entity instanceof Player player) {
				// Runs the procedure only when the ticking stack is found among the player's
				// m_6168_ items, not whenever it sits in the inventory.
				if (Iterables.contains(player.m_6168_(), itemstack))
					KamenRiderClockHelmetTickEventProcedure.execute(world, entity, itemstack);
			}
		}
	}

	public static class Chestplate extends KamenRiderClockItem {

		public Chestplate() {
			super(ArmorItem.Type.CHESTPLATE, new Item.Properties());
		}

		/**
		 * Remaining grace per entity. Weak keys let entities that are no longer referenced be
		 * dropped, and the wrapper serializes access.
		 */
		private static final Map<LivingEntity, Integer> GLIDE_GRACE = Collections.synchronizedMap(new WeakHashMap<>());
		/**
		 * The number of extra calls that still allow flight after the flag turns off.
		 */
		private static final int GRACE_TICKS = 60;

		@Override
		public boolean canElytraFly(ItemStack stack, LivingEntity entity) {
			// Leaving the m_21255_ state wipes any leftover grace, so grace carries only within
			// one continuous glide.
			if (!entity.m_21255_())
				GLIDE_GRACE.remove(entity);
			if (computeGlideAllowed(stack, entity)) {
				GLIDE_GRACE.put(entity, GRACE_TICKS);
				return true;
			}
			// With the flag off mid-glide, grace drops 60, 59 and so on; the 60 calls after the
			// last allowed one return true, then false.
			int grace = GLIDE_GRACE.getOrDefault(entity, 0);
			if (grace > 0) {
				GLIDE_GRACE.put(entity, grace - 1);
				return true;
			}
			return false;
		}

		@Override
		public boolean elytraFlightTick(ItemStack stack, LivingEntity entity, int tick) {
			// The game event is emitted only when f_46443_ is false. Returning true keeps the
			// flight going on every tick.
			if (!entity.m_9236_().f_46443_)
				entity.m_146850_(GameEvent.f_223705_);
			return true;
		}

		private boolean computeGlideAllowed(ItemStack stack, LivingEntity entity) {
			ItemStack chest = entity.m_6844_(EquipmentSlot.CHEST);
			// Prefers the worn chest stack when it is a Chestplate; otherwise it reads the stack
			// passed in.
			ItemStack source = (!chest.m_41619_() && chest.m_41720_() instanceof Chestplate) ? chest : stack;
			return source.m_41784_().m_128471_("elytramode");
		}

		@Override
		public void m_6883_(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
			super.m_6883_(itemstack, world, entity, slot, selected);
			// Clears grace on ticks where f_46443_ is false and the wearer is not in the m_21255_
			// state, matching the check in canElytraFly.
			if (!world.f_46443_ && entity instanceof LivingEntity living) {
				if (!living.m_21255_())
					GLIDE_GRACE.remove(living);
			}
		}

		@Override
		public void initializeClient(Consumer<IClientItemExtensions> consumer) {
			consumer.accept(new IClientItemExtensions() {
				@Override
				public HumanoidModel getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel original) {
					Modelnox<?> nox = new Modelnox<>(Minecraft.m_91087_().m_167973_().m_171103_(Modelnox.LAYER_LOCATION));
					// The chestplate supplies the body and both arm bones; head, hat and legs are
					// empty parts.
					ModelPart root = new ModelPart(Collections.emptyList(), Map.of(
						"body", nox.Body,
						"right_arm", nox.RightArm,
						"left_arm", nox.LeftArm,
						"head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
						"hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
						"right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
						"left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap())
					));
					MultiLayerArmorModel model = new MultiLayerArmorModel(root, livingEntity, itemStack);
					model.sync(original);
					return model;
				}
			});
		}
	}

	public static class Leggings extends KamenRiderClockItem {

		public Leggings() {
			super(ArmorItem.Type.LEGGINGS, new Item.Properties());
		}

		@Override
		public void initializeClient(Consumer<IClientItemExtensions> consumer) {
			consumer.accept(new IClientItemExtensions() {
				@Override
				public HumanoidModel getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel original) {
					Modelnox<?> nox = new Modelnox<>(Minecraft.m_91087_().m_167973_().m_171103_(Modelnox.LAYER_LOCATION));
					// The leggings supply both leg bones, and every other required name gets an
					// empty part.
					ModelPart root = new ModelPart(Collections.emptyList(), Map.of(
						"right_leg", nox.RightLeg,
						"left_leg", nox.LeftLeg,
						"head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
						"hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
						"body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
						"right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
						"left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap())
					));
					MultiLayerArmorModel model = new MultiLayerArmorModel(root, livingEntity, itemStack);
					model.sync(original);
					return model;
				}
			});
		}
	}

	public static class Boots extends KamenRiderClockItem {

		public Boots() {
			super(ArmorItem.Type.BOOTS, new Item.Properties());
		}

		@Override
		public void initializeClient(Consumer<IClientItemExtensions> consumer) {
			consumer.accept(new IClientItemExtensions() {
				@Override
				public HumanoidModel getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel original) {
					Modelnox<?> nox = new Modelnox<>(Minecraft.m_91087_().m_167973_().m_171103_(Modelnox.LAYER_LOCATION));
					// The boots use the same two leg bones as the leggings, so both pieces draw
					// over the same leg parts.
					ModelPart root = new ModelPart(Collections.emptyList(), Map.of(
						"right_leg", nox.RightLeg,
						"left_leg", nox.LeftLeg,
						"head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
						"hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
						"body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
						"right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
						"left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap())
					));
					MultiLayerArmorModel model = new MultiLayerArmorModel(root, livingEntity, itemStack);
					model.sync(original);
					return model;
				}
			});
		}
	}
}
