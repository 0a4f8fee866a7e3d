/*
 * Defines a four-piece armor set that shares one inline material and draws a layered custom model
 * instead of a flat armor texture. Each piece's client extension builds a MultiLayerArmorModel
 * from its slot's parts of one lazily cached Modelzeztz, copies the pose from the default humanoid
 * model and returns it. Rendering draws a form texture, then a driver layer chosen from capability
 * data, each with an optional glow overlay built from marked pixels and cached per texture. Each
 * piece subscribes to the Forge event bus, and the helmet also runs a tick procedure while worn.
 */
package callarel.item;

import com.google.common.collect.Iterables;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import kamenriderzeztz.client.model.Modeldawn;
import kamenriderzeztz.client.model.Modelzeztz;
import kamenriderzeztz.network.KamenRiderZeztzModVariables;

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
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import callarel.procedures.KamenRiderZeztzDawnHelmetTickEventProcedure;

public abstract class KamenRiderZeztzDawnItem extends ArmorItem {
	public KamenRiderZeztzDawnItem(ArmorItem.Type type, Item.Properties properties) {
		// Both integer methods below index a four-entry array with type.m_266308_().m_20749_(), so
		// that value must fall in 0..3 or the lookup throws.
		super(new ArmorMaterial() {
			@Override
			public int m_266425_(ArmorItem.Type type) {
				// Scales the chosen entry by 999; for example, index 2 gives 16 * 999 = 15984.
				return new int[]{13, 15, 16, 11}[type.m_266308_().m_20749_()] * 999;
			}

			@Override
			public int m_7366_(ArmorItem.Type type) {
				return new int[]{2, 5, 6, 2}[type.m_266308_().m_20749_()];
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
				return "kamen_rider_zeztz_dawn";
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
		// Registering the instance lets onRenderPlayer receive events. Each piece constructed
		// registers its own copy, so the handler runs once per registered instance.
		MinecraftForge.EVENT_BUS.register(this);
	}

	/**
	 * Points at a blank texture; the visible look comes entirely from the textured passes in
	 * MultiLayerArmorModel.
	 */
	public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
		return "kamen_rider_zeztz:textures/entities/blank.png";
	}

	// Hides the vanilla player model while the helmet is worn
	@SubscribeEvent
	@OnlyIn(Dist.CLIENT)
	public void onRenderPlayer(RenderLivingEvent.Pre<? extends LivingEntity, ? extends HumanoidModel<? extends LivingEntity>> event) {
		// Acts only for players whose head slot holds a non-empty Helmet and whose renderer model
		// is a PlayerModel; any other entity or model is left alone.
		if (event.getEntity() instanceof Player player) {
			ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
			if (!helmet.m_41619_() && helmet.m_41720_() instanceof Helmet
					&& event.getRenderer().m_7200_() instanceof PlayerModel<?> pm) {
				ModelPart head = pm.f_102808_;
				ModelPart hat = pm.f_102809_;
				ModelPart body = pm.f_102810_;
				ModelPart jacket = pm.f_103378_;
				ModelPart rightArm = pm.f_102811_;
				ModelPart rightSleeve = pm.f_103375_;
				ModelPart leftArm = pm.f_102812_;
				ModelPart leftSleeve = pm.f_103374_;
				ModelPart rightLeg = pm.f_102813_;
				ModelPart rightPants = pm.f_103377_;
				ModelPart leftLeg = pm.f_102814_;
				// Clears the same flag on all eleven gathered parts and on f_103376_. Nothing in
				// this handler sets it back.
				pm.f_103376_.f_104207_ = false;
				leftLeg.f_104207_ = false;
				rightPants.f_104207_ = false;
				rightLeg.f_104207_ = false;
				leftSleeve.f_104207_ = false;
				leftArm.f_104207_ = false;
				rightSleeve.f_104207_ = false;
				rightArm.f_104207_ = false;
				jacket.f_104207_ = false;
				body.f_104207_ = false;
				hat.f_104207_ = false;
				head.f_104207_ = false;
			}
		}
	}

	@OnlyIn(Dist.CLIENT)
	private static class MultiLayerArmorModel extends HumanoidModel<LivingEntity> {
		/**
		 * Pixels whose alpha byte is exactly this value are the ones copied into a glow overlay.
		 */
		private static final int GLOW_ALPHA = 254;
		/**
		 * Maps a source texture to its generated glow texture or to MISSING_GLOW. It is shared by
		 * every model instance, so each texture is scanned at most once, including textures that
		 * failed or had no marked pixels.
		 */
		private static final Map<ResourceLocation, ResourceLocation> GLOW_CACHE = new ConcurrentHashMap<>();
		/**
		 * Sentinel stored in the cache when no overlay exists; drawPass compares against it by
		 * reference to skip the glow pass.
		 */
		private static final ResourceLocation MISSING_GLOW = new ResourceLocation("kamen_rider_zeztz:missing_glow");
		private final LivingEntity entity;
		private final ItemStack stack;
		private final Modeldawn<LivingEntity> dawnModel;

		public MultiLayerArmorModel(ModelPart part, LivingEntity entity, ItemStack stack) {
			super(part);
			this.entity = entity;
			this.stack = stack;
			// Each instance builds its own Modeldawn from the baked layer, so its parts can be
			// posed independently in sync.
			this.dawnModel = new Modeldawn<>(Minecraft.m_91087_().m_167973_().m_171103_(Modeldawn.LAYER_LOCATION));
		}

		/**
		 * Must run before rendering so the armor follows the wearer. It copies six fields and,
		 * through m_104315_, the pose of seven parts from the other model. Dawn-model parts that
		 * exist receive the same poses as the matching humanoid parts.
		 */
		public void sync(HumanoidModel<?> other) {
			this.f_102608_ = other.f_102608_;
			this.f_102609_ = other.f_102609_;
			this.f_102610_ = other.f_102610_;
			this.f_102815_ = other.f_102815_;
			this.f_102816_ = other.f_102816_;
			this.f_102817_ = other.f_102817_;
			this.f_102808_.m_104315_(other.f_102808_);
			this.f_102809_.m_104315_(other.f_102809_);
			this.f_102810_.m_104315_(other.f_102810_);
			this.f_102811_.m_104315_(other.f_102811_);
			this.f_102812_.m_104315_(other.f_102812_);
			this.f_102813_.m_104315_(other.f_102813_);
			this.f_102814_.m_104315_(other.f_102814_);
			if (this.dawnModel.Head != null) this.dawnModel.Head.m_104315_(other.f_102808_);
			if (this.dawnModel.Body != null) this.dawnModel.Body.m_104315_(other.f_102810_);
			if (this.dawnModel.RightArm != null) this.dawnModel.RightArm.m_104315_(other.f_102811_);
			if (this.dawnModel.LeftArm != null) this.dawnModel.LeftArm.m_104315_(other.f_102812_);
			if (this.dawnModel.RightLeg != null) this.dawnModel.RightLeg.m_104315_(other.f_102813_);
			if (this.dawnModel.LeftLeg != null) this.dawnModel.LeftLeg.m_104315_(other.f_102814_);
		}

		/**
		 * Returns the glow opacity. At night (time of day 12501 to 23499) it is 1 - block/18, so
		 * block light 9 gives 0.5. By day it is 1 - max/15 when both sky and block light are at
		 * most 8, so sky 6 and block 3 give 0.6. Otherwise it is 0.
		 */
		private float getGlowFactor(LivingEntity entity) {
			Level world = entity.m_9236_();
			long time = world.m_46468_() % 24000;
			boolean isNight = time > 12500 && time < 23500;
			int blockLight = world.m_45517_(LightLayer.BLOCK, entity.m_20183_());
			int skyLight = world.m_45517_(LightLayer.SKY, entity.m_20183_());
			if (isNight) return 1.0f - (blockLight / 18.0f);
			if (skyLight <= 8 && blockLight <= 8) return 1.0f - (Math.max(skyLight, blockLight) / 15.0f);
			return 0.0f;
		}

		@Override
		public void m_7695_(PoseStack ps, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
			// Prefers the worn helmet's NBT so every piece shows the helmet's form, and falls back
			// to this model's own stack when no Helmet is worn.
			ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
			if (helmet.m_41619_() || !(helmet.m_41720_() instanceof Helmet)) helmet = stack;
			CompoundTag nbt = helmet.m_41784_();
			MultiBufferSource.BufferSource source = Minecraft.m_91087_().m_91269_().m_110104_();
			float gf = getGlowFactor(entity);
			// An empty form value falls back to "zeztzdawn", which gives the base texture
			// textures/entities/zeztz/zeztzdawn.png.
			String form = nbt.m_128461_("form").isEmpty() ? "zeztzdawn" : nbt.m_128461_("form");
			ResourceLocation baseRes = new ResourceLocation("kamen_rider_zeztz:textures/entities/zeztz/" + form + ".png");
			drawPass(ps, source, baseRes, light, overlay, r, g, b, a, gf, this, 1.0f);
			// A fresh PlayerVariables stands in when the entity lacks the capability, so the
			// driver branch below still has a value to test.
			KamenRiderZeztzModVariables.PlayerVariables vars = entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null)
					.orElse(new KamenRiderZeztzModVariables.PlayerVariables());
			// When the driver stack's item matches Blocks.f_50016_'s item, the fixed dawn driver
			// texture is drawn on the dawn model at 0.9375 scale. Otherwise the driver's own
			// "texture" tag is drawn on this model just outside the base, and nothing is drawn if
			// that tag is empty.
			if (vars.zeztz_driver.m_41720_() == Blocks.f_50016_.m_5456_()) {
				ResourceLocation driverTex = new ResourceLocation("kamen_rider_zeztz", "textures/entities/zeztz/zeztzdawndriver.png");
				drawPass(ps, source, driverTex, light, overlay, r, g, b, a, gf, this.dawnModel, 0.9375f);
			} else {
				String driverTexStr = vars.zeztz_driver.m_41784_().m_128461_("texture");
				if (!driverTexStr.isEmpty()) {
					drawPass(ps, source, new ResourceLocation(driverTexStr), light, overlay, r, g, b, a, gf, this, 1.002f);
				}
			}
		}

		/**
		 * Draws one textured pass and, when gf exceeds 0.05, a glow pass over it. The push at the
		 * start and the pop at the end keep the scale from leaking into later passes.
		 */
		private void drawPass(PoseStack ps, MultiBufferSource bs, ResourceLocation tex, int light, int overlay, float r, float g, float b, float a, float gf, EntityModel<LivingEntity> model, float scale) {
			ps.m_85836_();
			if (scale != 1.0f) {
				ps.m_85841_(scale, scale, scale);
				// Moves the shrunk model down by (1 - scale) * 1.5 to keep it aligned; scale
				// 0.9375 moves it by 0.09375.
				ps.m_85837_(0.0, (1.0 - scale) * 1.5, 0.0);
			}
			VertexConsumer vc = bs.m_6299_(RenderType.m_110473_(tex));
			// When the target is this model, the HumanoidModel draw is called through super,
			// because this.m_7695_ would start the whole multi-pass render again and recurse
			// without end.
			if (model == this) {
				super.m_7695_(ps, vc, light, overlay, r, g, b, a);
			} else {
				model.m_7695_(ps, vc, light, overlay, r, g, b, a);
			}
			if (gf > 0.05f) {
				// The first request for a texture builds its glow; later calls reuse the cached
				// result, including the sentinel.
				ResourceLocation glowTex = GLOW_CACHE.computeIfAbsent(tex, this::generateGlowTexture);
				if (glowTex != MISSING_GLOW) {
					VertexConsumer gvc = bs.m_6299_(RenderType.m_110488_(glowTex));
					ps.m_85836_();
					// Scales the glow up by 0.001 so it sits just outside the base pass.
					ps.m_85841_(1.001f, 1.001f, 1.001f);
					// The glow uses the constant 15728880 in the light slot instead of the
					// entity's light, with white color and gf as alpha.
					if (model == this)
						super.m_7695_(ps, gvc, 15728880, overlay, 1.0f, 1.0f, 1.0f, gf);
					else
						model.m_7695_(ps, gvc, 15728880, overlay, 1.0f, 1.0f, 1.0f, gf);
					ps.m_85849_();
				}
			}
			ps.m_85849_();
		}

		// Builds an overlay texture from the pixels whose alpha marks them as glowing
		private ResourceLocation generateGlowTexture(ResourceLocation res) {
			// Try-with-resources closes both the resource stream and the source image, even when
			// reading fails.
			try (var in = Minecraft.m_91087_().m_91098_().m_215595_(res); NativeImage original = NativeImage.m_85058_(in)) {
				NativeImage glow = new NativeImage(original.m_84982_(), original.m_85084_(), true);
				boolean found = false;
				for (int y = 0; y < original.m_85084_(); y++) {
					for (int x = 0; x < original.m_84982_(); x++) {
						int p = original.m_84985_(x, y);
						// Matching pixels keep their low 24 color bits with alpha forced to 0xFF,
						// so 0xFE3366AA becomes 0xFF3366AA. Every other pixel is cleared to 0.
						if (((p >> 24) & 0xFF) == GLOW_ALPHA) {
							glow.m_84988_(x, y, (p & 0xFFFFFF) | 0xFF000000);
							found = true;
						} else {
							glow.m_84988_(x, y, 0);
						}
					}
				}
				// An image with no marked pixels is freed and mapped to the sentinel, so no
				// texture is registered for it.
				if (!found) {
					glow.close();
					return MISSING_GLOW;
				}
				// The name is derived from the source path with slashes replaced, so each source
				// texture gets its own overlay name.
				String name = "kamen_rider_zeztz_dawn_g_" + res.m_135815_().replace("/", "_");
				return Minecraft.m_91087_().m_91097_().m_118490_(name, new DynamicTexture(glow));
			} catch (IOException e) {
				// A read failure is cached as the sentinel too, so that texture is never retried.
				return MISSING_GLOW;
			}
		}
	}

	/**
	 * Geometry shared by all four pieces and built on first use; it needs a running client because
	 * it reads the baked model layers.
	 */
	private static Modelzeztz CACHED_ZEZTZ_GEOM = null;

	private static Modelzeztz getZeztzGeom() {
		if (CACHED_ZEZTZ_GEOM == null) {
			CACHED_ZEZTZ_GEOM = new Modelzeztz(Minecraft.m_91087_().m_167973_().m_171103_(Modelzeztz.LAYER_LOCATION));
		}
		return CACHED_ZEZTZ_GEOM;
	}

	public static class Helmet extends KamenRiderZeztzDawnItem {
		public Helmet() {
			super(ArmorItem.Type.HELMET, new Item.Properties());
		}

		@Override
		public void initializeClient(Consumer<IClientItemExtensions> consumer) {
			consumer.accept(new IClientItemExtensions() {
				@Override
				public HumanoidModel<LivingEntity> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel defaultModel) {
					Modelzeztz m = getZeztzGeom();
					// Provides a child for every name the HumanoidModel base reads. Only the head
					// comes from the shared geometry; the other names get empty parts, so the
					// model draws nothing in those slots. Map.of throws on a duplicate key.
					MultiLayerArmorModel model = new MultiLayerArmorModel(new ModelPart(Collections.emptyList(), Map.of(
							"head", m.Head, "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
							"body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
							"right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
							"left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
							"right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
							"left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()))), living, stack);
					model.sync(defaultModel);
					return model;
				}
			});
		}

		@Override
		public void m_6883_(ItemStack stack, Level world, Entity entity, int slot, boolean selected) {
			super.m_6883_(stack, world, entity, slot, selected);
			// Runs the tick procedure only when this exact stack is found among player.m_6168_(),
			// so a helmet that is carried but not worn does nothing.
			if (entity instanceof Player player && Iterables.contains(player.m_6168_(), stack)) {
				KamenRiderZeztzDawnHelmetTickEventProcedure.execute(world, entity, stack);
			}
		}
	}

	public static class Chestplate extends KamenRiderZeztzDawnItem {
		public Chestplate() {
			super(ArmorItem.Type.CHESTPLATE, new Item.Properties());
		}

		@Override
		public void initializeClient(Consumer<IClientItemExtensions> consumer) {
			consumer.accept(new IClientItemExtensions() {
				@Override
				public HumanoidModel<LivingEntity> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel defaultModel) {
					Modelzeztz m = getZeztzGeom();
					// Takes the body and both arms from the shared geometry and fills the head,
					// hat and leg names with empty parts.
					MultiLayerArmorModel model = new MultiLayerArmorModel(new ModelPart(Collections.emptyList(), Map.of(
							"body", m.Body, "right_arm", m.RightArm, "left_arm", m.LeftArm,
							"head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
							"hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
							"right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
							"left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()))), living, stack);
					model.sync(defaultModel);
					return model;
				}
			});
		}
	}

	public static class Leggings extends KamenRiderZeztzDawnItem {
		public Leggings() {
			super(ArmorItem.Type.LEGGINGS, new Item.Properties());
		}

		@Override
		public void initializeClient(Consumer<IClientItemExtensions> consumer) {
			consumer.accept(new IClientItemExtensions() {
				@Override
				public HumanoidModel<LivingEntity> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel defaultModel) {
					Modelzeztz m = getZeztzGeom();
					// Takes both legs from the shared geometry; the other names are filled with
					// empty parts.
					MultiLayerArmorModel model = new MultiLayerArmorModel(new ModelPart(Collections.emptyList(), Map.of(
							"right_leg", m.RightLeg, "left_leg", m.LeftLeg,
							"head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
							"hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
							"body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
							"right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
							"left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()))), living, stack);
					model.sync(defaultModel);
					return model;
				}
			});
		}
	}

	public static class Boots extends KamenRiderZeztzDawnItem {
		public Boots() {
			super(ArmorItem.Type.BOOTS, new Item.Properties());
		}

		@Override
		public void initializeClient(Consumer<IClientItemExtensions> consumer) {
			consumer.accept(new IClientItemExtensions() {
				@Override
				public HumanoidModel<LivingEntity> getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel defaultModel) {
					Modelzeztz m = getZeztzGeom();
					// Uses the same leg parts as the leggings, so both pieces draw the same
					// geometry under the same texture passes.
					MultiLayerArmorModel model = new MultiLayerArmorModel(new ModelPart(Collections.emptyList(), Map.of(
							"right_leg", m.RightLeg, "left_leg", m.LeftLeg,
							"head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
							"hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
							"body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
							"right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
							"left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()))), living, stack);
					model.sync(defaultModel);
					return model;
				}
			});
		}
	}
}
