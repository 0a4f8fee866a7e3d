/*
 * Defines a four-piece armor set whose client rendering draws Modelsakura parts in separate
 * texture layers chosen from the helmet stack's NBT, and whose chestplate can allow elytra-style
 * flight. Each piece's initializeClient returns a MultiLayerArmorModel built around only its own
 * body parts. That model copies the default model's state, then draws the head, body-plus-legs and
 * each arm with its own texture, adds optional overlays and glow passes, and may draw wings. Glow
 * textures are derived once per source texture and shared through a static cache. While a Helmet
 * is worn, a render event handler hides the player's own model parts.
 */
package callarel.item;

import com.google.common.collect.Iterables;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ElytraModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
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

import callarel.client.model.Modelsakura;
import callarel.procedures.KamenRiderSakuraHelmetTickEventProcedure;

/**
 * Abstract base holding the shared armor material and client rendering; the four nested subclasses
 * differ in slot and in which model parts they supply.
 */
public abstract class KamenRiderSakuraItem extends ArmorItem {
	/**
	 * Exact alpha value that marks a texture pixel as glowing; pixels of any other alpha, fully
	 * opaque ones included, are left out of the glow texture.
	 */
	private static final int GLOW_ALPHA = 254;
	/**
	 * Maps each source texture to its derived glow texture, or to MISSING_GLOW, so the pixel scan
	 * in getCachedGlow runs at most once per texture across all model instances.
	 */
	private static final Map<ResourceLocation, ResourceLocation> GLOW_CACHE = new ConcurrentHashMap<>();
	/**
	 * Sentinel stored in GLOW_CACHE and compared by identity; the render methods skip their glow
	 * pass when they get it back.
	 */
	private static final ResourceLocation MISSING_GLOW = new ResourceLocation("zeztz_extra_capsems:missing_glow");

	public KamenRiderSakuraItem(ArmorItem.Type type, Item.Properties properties) {
		super(new ArmorMaterial() {
			@Override public int m_266425_(ArmorItem.Type type) {
				// Result is the array entry picked by the type's index, times 999; for index 0
				// that is 13 * 999 = 12987.
				return (new int[]{13, 15, 16, 11})[type.m_266308_().m_20749_()] * 999;
			}

			@Override public int m_7366_(ArmorItem.Type type) {	return (new int[]
					{2, 5, 6, 2})[type.m_266308_().m_20749_()];
			}

			@Override public int m_6646_() {
				return 9;
			}

			@Override public SoundEvent m_7344_() {
				return SoundEvents.f_271165_;
			}

			@Override public Ingredient m_6230_() {
				return Ingredient.m_151265_();
			}

			@Override public String m_6082_() {
				return "kamen_rider_sakura";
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
		// Each constructed piece registers itself, so onRenderPlayer is subscribed once per item
		// instance and each instance repeats the same hiding.
		MinecraftForge.EVENT_BUS.register(this);
	}

	private static ModelPart createEmptyPart() {
		return new ModelPart(Collections.emptyList(), Collections.emptyMap());
	}

	@Override
	public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
		// The custom model draws its own textures through a buffer source it fetches itself, so
		// the path handed back here points at a blank image.
		return "kamen_rider_zeztz:textures/entities/blank.png";
	}

	// Hides the vanilla player model parts while the helmet is worn
	@SubscribeEvent
	@OnlyIn(Dist.CLIENT)
	public void onRenderPlayer(RenderLivingEvent.Pre<? extends LivingEntity, ? extends HumanoidModel<? extends LivingEntity>> event) {
		// Only players whose head slot holds a non-empty Helmet stack, and whose renderer model is
		// a PlayerModel, are affected.
		if (event.getEntity() instanceof Player player) {
			ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
			if (!helmet.m_41619_() && helmet.m_41720_() instanceof Helmet) {
				if (event.getRenderer().m_7200_() instanceof PlayerModel<?> playerModel) {
					ModelPart head = playerModel.f_102808_;
					ModelPart hat = playerModel.f_102809_;
					ModelPart body = playerModel.f_102810_;
					ModelPart jacket = playerModel.f_103378_;
					ModelPart rightArm = playerModel.f_102811_;
					ModelPart rightSleeve = playerModel.f_103375_;
					ModelPart leftArm = playerModel.f_102812_;
					ModelPart leftSleeve = playerModel.f_103374_;
					ModelPart rightLeg = playerModel.f_102813_;
					ModelPart rightPants = playerModel.f_103377_;
					ModelPart leftLeg = playerModel.f_102814_;
					// These flags are set to false before the player model draws, leaving only the
					// armor layers visible; nothing here sets them back to true.
					playerModel.f_103376_.f_104207_ = false;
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
	}

	@OnlyIn(Dist.CLIENT)
	private static class MultiLayerArmorModel extends HumanoidModel<LivingEntity> {
		/**
		 * The entity and stack are fixed at construction, since getHumanoidArmorModel builds a
		 * fresh model each time it is called.
		 */
		private final LivingEntity entity;
		private final ItemStack stack;
		private final ElytraModel<LivingEntity> elytraModel;

		public MultiLayerArmorModel(ModelPart part, LivingEntity entity, ItemStack stack) {
			super(part);
			this.entity = entity;
			this.stack = stack;
			this.elytraModel = new ElytraModel<>(Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171141_));
		}

		/**
		 * Called before the model is returned: copies six fields from the default model and,
		 * through m_104315_, the state of seven parts, so even parts this model holds empty take
		 * the default model's values.
		 */
		public void sync(HumanoidModel<?> defaultModel) {
			this.f_102608_ = defaultModel.f_102608_;
			this.f_102609_ = defaultModel.f_102609_;
			this.f_102610_ = defaultModel.f_102610_;
			this.f_102815_ = defaultModel.f_102815_;
			this.f_102816_ = defaultModel.f_102816_;
			this.f_102817_ = defaultModel.f_102817_;
			this.f_102808_.m_104315_(defaultModel.f_102808_);
			this.f_102809_.m_104315_(defaultModel.f_102809_);
			this.f_102810_.m_104315_(defaultModel.f_102810_);
			this.f_102811_.m_104315_(defaultModel.f_102811_);
			this.f_102812_.m_104315_(defaultModel.f_102812_);
			this.f_102813_.m_104315_(defaultModel.f_102813_);
			this.f_102814_.m_104315_(defaultModel.f_102814_);
		}

		/**
		 * Returns a value from 0 to 1. At night (time of day 12500 to 23500 of 24000) it is 1 -
		 * blockLight / 18, so block light 9 gives 0.5. By day, when sky and block light are both
		 * at most 8, it is 1 - max / 15, so sky 4 and block 6 give 0.6. Otherwise it is 0, which
		 * disables glow.
		 */
		private float getGlowFactor(LivingEntity entity) {
			var level = entity.m_9236_();
			long time = level.m_46468_() % 24000;
			boolean isNight = time > 12500 && time < 23500;
			int blockLight = level.m_45517_(LightLayer.BLOCK, entity.m_20183_());
			int skyLight = level.m_45517_(LightLayer.SKY, entity.m_20183_());
			if (isNight) return 1.0f - (blockLight / 18.0f);
			if (skyLight <= 8 && blockLight <= 8) return 1.0f - (Math.max(skyLight, blockLight) / 15.0f);
			return 0.0f;
		}

		@Override
		public void m_7695_(PoseStack ps, VertexConsumer buffer, int light, int ov, float r, float g, float b, float a) {
			ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
			// Textures come from the worn Helmet's NBT when there is one, so every piece follows
			// the helmet; otherwise the model falls back to its own stack.
			if (helmet.m_41619_() || !(helmet.m_41720_() instanceof Helmet)) helmet = this.stack;

			CompoundTag nbt = helmet.m_41784_();
			var source = Minecraft.m_91087_().m_91269_().m_110104_();
			float glowFactor = getGlowFactor(entity);

			// Empty values select the defaults below: form "" gives .../sakura/panic.png, while
			// form "x" gives .../sakura/x.png.
			String form = nbt.m_128461_("form");
			String headTex = nbt.m_128461_("head");
			String leftArmTex = nbt.m_128461_("leftarm");
			String rightArmTex = nbt.m_128461_("rightarm");

			ResourceLocation bodyRes = new ResourceLocation("kamen_rider_zeztz:textures/entities/sakura/" + (form.isEmpty() ? "panic" : form) + ".png");
			ResourceLocation headRes = new ResourceLocation("kamen_rider_zeztz:textures/entities/sakura/" + (headTex.isEmpty() ? "defaulthead" : headTex) + ".png");
			ResourceLocation leftArmRes = new ResourceLocation("kamen_rider_zeztz:textures/entities/sakura/" + (leftArmTex.isEmpty() ? "defaultleftarm" : leftArmTex) + ".png");
			ResourceLocation rightArmRes = new ResourceLocation("kamen_rider_zeztz:textures/entities/sakura/" + (rightArmTex.isEmpty() ? "defaultrightarm" : rightArmTex) + ".png");

			// The flags are saved because each isolate call overwrites them; the six saved flags
			// are written back after the layer passes.
			boolean headVis = f_102808_.f_104207_;
			boolean bodyVis = f_102810_.f_104207_;
			boolean laVis = f_102812_.f_104207_;
			boolean raVis = f_102811_.f_104207_;
			boolean rlVis = f_102813_.f_104207_;
			boolean llVis = f_102814_.f_104207_;

			if (headVis) {
				isolate(true, false, false, false, false, false, false);
				renderLayer(ps, source, headRes, light, ov, r, g, b, a, glowFactor);
			}

			// Body and both legs share one pass with the form texture; each is drawn only if it
			// was visible on entry.
			if (bodyVis || rlVis || llVis) {
				isolate(false, false, bodyVis, false, false, rlVis, llVis);
				renderLayer(ps, source, bodyRes, light, ov, r, g, b, a, glowFactor);
			}

			if (laVis) {
				isolate(false, false, false, false, true, false, false);
				renderLayer(ps, source, leftArmRes, light, ov, r, g, b, a, glowFactor);
			}
			if (raVis) {
				isolate(false, false, false, true, false, false, false);
				renderLayer(ps, source, rightArmRes, light, ov, r, g, b, a, glowFactor);
			}

			this.f_102808_.f_104207_ = headVis;
			this.f_102810_.f_104207_ = bodyVis;
			this.f_102812_.f_104207_ = laVis;
			this.f_102811_.f_104207_ = raVis;
			this.f_102813_.f_104207_ = rlVis;
			this.f_102814_.f_104207_ = llVis;

			// Overlay paths are full resource location strings read from NBT; an empty value skips
			// that overlay. Both overlays draw with the parts at their restored visibility.
			renderOverlay(ps, source, nbt.m_128461_("capsem_inserted"), light, ov, r, g, b, a, glowFactor);
			renderOverlay(ps, source, nbt.m_128461_("capsem"), light, ov, r, g, b, a, glowFactor);

			ItemStack activeChest = entity.m_6844_(EquipmentSlot.CHEST);
			// Wings draw when the worn chestplate has elytramode set or the entity's m_21255_
			// check is true. Only one piece draws them: the Chestplate model, or the Helmet model
			// when no Chestplate is worn, so they are not drawn twice.
			if (((activeChest.m_41720_() instanceof Chestplate && activeChest.m_41784_().m_128471_("elytramode")) || entity.m_21255_())
					&& (this.stack.m_41720_() instanceof Chestplate || !(activeChest.m_41720_() instanceof Chestplate) && this.stack.m_41720_() instanceof Helmet)) {
				// Wing texture reuses the form name with an _elyra suffix, giving panic_elyra.png
				// when form is empty.
				ResourceLocation elyraRes = new ResourceLocation("kamen_rider_zeztz:textures/entities/sakura/" + (form.isEmpty() ? "panic" : form) + "_elyra.png");
				this.m_102624_(elytraModel);
				elytraModel.m_6973_(entity, 0, 0, 0, 0, 0);
				renderElytra(elytraModel, ps, source, elyraRes, light, ov, r, g, b, a, glowFactor);
			}
		}

		/**
		 * Parameters run head, hat, body, right arm, left arm, right leg, left leg; every part is
		 * set, so one call leaves exactly the chosen parts visible.
		 */
		private void isolate(boolean h, boolean ht, boolean b, boolean ra, boolean la, boolean rl, boolean ll) {
			this.f_102808_.f_104207_ = h; this.f_102809_.f_104207_ = ht; this.f_102810_.f_104207_ = b;
			this.f_102811_.f_104207_ = ra; this.f_102812_.f_104207_ = la; this.f_102813_.f_104207_ = rl; this.f_102814_.f_104207_ = ll;
		}

		private void renderOverlay(PoseStack ps, MultiBufferSource bs, String path, int l, int o, float r, float g, float b, float a, float gf) {
			// A null or empty path means no overlay, so neither pass runs.
			if (path == null || path.isEmpty()) return;
			ResourceLocation res = new ResourceLocation(path);

			// 1. Render base overlay
			renderPass(ps, bs, res, l, o, r, g, b, a, false, 0);

			// 2. Render glow overlay if needed
			if (gf > 0.05f) {
				// Reached only when the glow factor exceeds 0.05. The glow pass uses full
				// brightness and white color with alpha equal to the factor, so its strength
				// follows getGlowFactor.
				ResourceLocation glow = getCachedGlow(res);
				if (glow != MISSING_GLOW) {
					renderPass(ps, bs, glow, 15728880, o, 1.0f, 1.0f, 1.0f, gf, true, gf);
				}
			}
		}

		/**
		 * Draws one texture for whatever parts isolate left visible: a lit base pass, then the
		 * glow texture if the factor is above 0.05 and the texture has glow pixels.
		 */
		private void renderLayer(PoseStack ps, MultiBufferSource bs, ResourceLocation tex, int l, int o, float r, float g, float b, float a, float gf) {
			// 1. Render base texture
			renderPass(ps, bs, tex, l, o, r, g, b, a, false, 0);

			// 2. Render glow texture if needed
			if (gf > 0.05f) {
				ResourceLocation glow = getCachedGlow(tex);
				if (glow != MISSING_GLOW) {
					renderPass(ps, bs, glow, 15728880, o, 1.0f, 1.0f, 1.0f, gf, true, gf);
				}
			}
		}

		private void renderElytra(ElytraModel<LivingEntity> model, PoseStack ps, MultiBufferSource bs, ResourceLocation tex, int l, int o, float r, float g, float b, float a, float gf) {
			// 1. Base pass: uses the world lighting (l)
			VertexConsumer vc = bs.m_6299_(RenderType.m_110473_(tex));
			model.m_7695_(ps, vc, l, o, r, g, b, a);

			// 2. Glow pass: eyes render type
			if (gf > 0.05f) {
				ResourceLocation glow = getCachedGlow(tex);
				if (glow != MISSING_GLOW) {
					VertexConsumer gv = bs.m_6299_(RenderType.m_110488_(glow));
					// Full brightness (15728880)
					model.m_7695_(ps, gv, 15728880, o, 1.0f, 1.0f, 1.0f, gf);
				}
			}
		}

		// Builds (once per texture) a texture holding only the pixels whose alpha is GLOW_ALPHA, made fully opaque
		private ResourceLocation getCachedGlow(ResourceLocation original) {
			// computeIfAbsent also caches failures: a texture that cannot be read, or that has no
			// pixel with alpha GLOW_ALPHA, maps to MISSING_GLOW and is not scanned again.
			return GLOW_CACHE.computeIfAbsent(original, res -> {
				try (var resource = Minecraft.m_91087_().m_91098_().m_215595_(res); NativeImage src = NativeImage.m_85058_(resource)) {
					NativeImage out = new NativeImage(src.m_84982_(), src.m_85084_(), true);
					boolean found = false;
					for (int y = 0; y < src.m_85084_(); y++) {
						for (int x = 0; x < src.m_84982_(); x++) {
							int p = src.m_84985_(x, y);
							// Tests the pixel's top byte: 0xFE112233 becomes 0xFF112233 in the
							// output, while 0xFF112233 or 0x80112233 become 0, fully transparent.
							if (((p >> 24) & 0xFF) == GLOW_ALPHA) {
								out.m_84988_(x, y, (p & 0x00FFFFFF) | 0xFF000000);
								found = true;
							} else {
								out.m_84988_(x, y, 0);
							}
						}
					}
					// With no glow pixels the new image is closed here; otherwise it passes to the
					// DynamicTexture below.
					if (!found) { out.close(); return MISSING_GLOW; }
					// The name comes from the path with slashes and colons replaced, so
					// textures/entities/sakura/panic.png gives
					// sakura_g_textures_entities_sakura_panic.png; the returned location is what
					// gets cached.
					String name = "sakura_g_" + res.m_135815_().replace("/", "_").replace(":", "_");
					return Minecraft.m_91087_().m_91097_().m_118490_(name, new DynamicTexture(out));
				} catch (Exception e) { return MISSING_GLOW; }
			});
		}

		/**
		 * Base passes use the given light and color with one render type. Glow passes use another
		 * render type at full brightness and draw twice, with the pose moved 0.0006 one way and
		 * then 0.0006 the other, so the glow shell sits just off the base surface on both sides.
		 */
		private void renderPass(PoseStack ps, MultiBufferSource bs, ResourceLocation tex, int l, int o, float r, float g, float b, float a, boolean glow, float intensity) {
			VertexConsumer vc = bs.m_6299_(glow ? RenderType.m_110488_(tex) : RenderType.m_110473_(tex));

			if (glow) {
				// Push and pop keep the offsets from reaching later passes that share this pose
				// stack.
				ps.m_85836_();
				ps.m_85837_(0.0006, 0.0006, 0.0006); // Very small offset
				super.m_7695_(ps, vc, 15728880, o, r, g, b, a);
				// Render once more, offset the same amount the other way
				ps.m_85837_(-0.0012, -0.0012, -0.0012);
				super.m_7695_(ps, vc, 15728880, o, r, g, b, a);
				ps.m_85849_();
			} else {
				super.m_7695_(ps, vc, l, o, r, g, b, a);
			}
		}
	}

	public static class Helmet extends KamenRiderSakuraItem {
		public Helmet() {
			super(ArmorItem.Type.HELMET, new Item.Properties());
		}

		@Override
		public void initializeClient(Consumer<IClientItemExtensions> consumer) {
			consumer.accept(new IClientItemExtensions() {
				public HumanoidModel getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel defaultModel) {
					Modelsakura m = new Modelsakura<>(Minecraft.m_91087_().m_167973_().m_171103_(Modelsakura.LAYER_LOCATION));
					// Only the head gets a real Modelsakura part; the rest are empty, so this
					// model draws just the head. Map.of throws on a null value, so m.Head must be
					// set.
					MultiLayerArmorModel model = new MultiLayerArmorModel(new ModelPart(Collections.emptyList(), Map.of("head", m.Head, "hat", createEmptyPart(), "body", createEmptyPart(), "right_arm", createEmptyPart(), "left_arm", createEmptyPart(), "right_leg", createEmptyPart(), "left_leg", createEmptyPart())), living, stack);
					model.sync(defaultModel);
					return model;
				}
			});
		}

		@Override
		public void m_6883_(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
			super.m_6883_(itemstack, world, entity, slot, selected);
			// The tick procedure runs only when the stack is found in the player's m_6168_
			// collection; other calls run just the superclass logic.
			if (entity instanceof Player player && Iterables.contains(player.m_6168_(), itemstack)) {
				KamenRiderSakuraHelmetTickEventProcedure.execute(world, entity, itemstack);
			}
		}
	}

	public static class Chestplate extends KamenRiderSakuraItem {
		/**
		 * Number of extra calls for which flight stays allowed after elytramode is cleared.
		 */
		private static final int GRACE_TICKS = 60;
		/**
		 * Weak keys let entries go once an entity is no longer referenced; the wrapper
		 * synchronizes access.
		 */
		private static final Map<LivingEntity, Integer> GLIDE_GRACE = Collections.synchronizedMap(new WeakHashMap<>());

		public Chestplate() {
			super(ArmorItem.Type.CHESTPLATE, new Properties());
		}

		/**
		 * While elytramode is set on the entity's chest stack, the counter resets to 60 and flight
		 * is allowed. Once it is cleared, each call lowers the counter, allowing 60 more calls,
		 * then refuses. Whenever m_21255_ is false the entry is dropped first, so grace carries
		 * over only within one uninterrupted flight.
		 */
		@Override public boolean canElytraFly(ItemStack stack, LivingEntity e) {
			if (!e.m_21255_()) GLIDE_GRACE.remove(e);
			if (e.m_6844_(EquipmentSlot.CHEST).m_41784_().m_128471_("elytramode")) { GLIDE_GRACE.put(e, GRACE_TICKS); return true; }
			int g = GLIDE_GRACE.getOrDefault(e, 0);
			if (g > 0) { GLIDE_GRACE.put(e, g - 1); return true; }
			return false;
		}
		/**
		 * Always returns true; the game event is emitted only when the level's f_46443_ is false.
		 */
		@Override public boolean elytraFlightTick(ItemStack stack, LivingEntity e, int t) { if (!e.m_9236_().f_46443_) e.m_146850_(GameEvent.f_223705_); return true; }
		@Override public void initializeClient(Consumer<IClientItemExtensions> consumer) {
			consumer.accept(new IClientItemExtensions() {
				public HumanoidModel getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel defaultModel) {
					Modelsakura m = new Modelsakura<>(Minecraft.m_91087_().m_167973_().m_171103_(Modelsakura.LAYER_LOCATION));
					// The Chestplate supplies the body and both arms, so it shows the form texture
					// on the body and the arm textures on the arms.
					MultiLayerArmorModel model = new MultiLayerArmorModel(new ModelPart(Collections.emptyList(), Map.of("head", createEmptyPart(), "hat", createEmptyPart(), "body", m.Body, "right_arm", m.RightArm, "left_arm", m.LeftArm, "right_leg", createEmptyPart(), "left_leg", createEmptyPart())), living, stack);
					model.sync(defaultModel);
					return model;
				}
			});
		}
	}

	public static class Leggings extends KamenRiderSakuraItem {
		public Leggings() {
			super(ArmorItem.Type.LEGGINGS, new Item.Properties());
		}

		@Override public void initializeClient(Consumer<IClientItemExtensions> consumer) {
			consumer.accept(new IClientItemExtensions() {
				public HumanoidModel getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel defaultModel) {
					Modelsakura m = new Modelsakura<>(Minecraft.m_91087_().m_167973_().m_171103_(Modelsakura.LAYER_LOCATION));
					// Leggings supply only the two legs, which render with the form texture in the
					// body pass.
					MultiLayerArmorModel model = new MultiLayerArmorModel(new ModelPart(Collections.emptyList(), Map.of("head", createEmptyPart(), "hat", createEmptyPart(), "body", createEmptyPart(), "right_arm", createEmptyPart(), "left_arm", createEmptyPart(), "right_leg", m.RightLeg, "left_leg", m.LeftLeg)), living, stack);
					model.sync(defaultModel);
					return model;
				}
			});
		}
	}

	public static class Boots extends KamenRiderSakuraItem {
		public Boots() {
			super(ArmorItem.Type.BOOTS, new Properties());
		}

		@Override
		public void initializeClient(Consumer<IClientItemExtensions> consumer) {
			consumer.accept(new IClientItemExtensions() {
				public HumanoidModel getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel defaultModel) {
					Modelsakura m = new Modelsakura<>(Minecraft.m_91087_().m_167973_().m_171103_(Modelsakura.LAYER_LOCATION));
					// Boots supply the same Modelsakura leg parts as the leggings.
					MultiLayerArmorModel model = new MultiLayerArmorModel(new ModelPart(Collections.emptyList(), Map.of("head", createEmptyPart(), "hat", createEmptyPart(), "body", createEmptyPart(), "right_arm", createEmptyPart(), "left_arm", createEmptyPart(), "right_leg", m.RightLeg, "left_leg", m.LeftLeg)), living, stack);
					model.sync(defaultModel);
					return model;
				}
			});
		}
	}
}
