/*
 * Defines a four-piece armour set whose look is drawn by a custom multi-pass model, not by the
 * armour texture. Each piece's client extension builds a MultiLayerArmorModel from the shared,
 * lazily built Modelyezz geometry and copies the vanilla model's pose into it. That model draws a
 * base texture chosen from the helmet's "form" tag, optional wing textures, and overlay textures
 * named in the tag. Glow passes use textures derived from pixels whose alpha is exactly 254; each
 * is built once per source and cached, and faded in by a darkness factor. The chestplate also
 * allows elytra gliding while its "elytramode" tag is set, keeping a short grace count per entity.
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

import callarel.client.model.Modelyezz;
import callarel.procedures.YezzHelmetTickEventProcedure;

/**
 * Shared base for the four pieces: each uses the same anonymous material, and each constructed
 * instance registers itself on the Forge event bus so its onRenderPlayer handler receives render
 * events.
 */
public abstract class YezzItem extends ArmorItem {

    /**
     * Alpha that marks a pixel as glowing in a source texture; getCachedGlow keeps only pixels
     * with exactly this alpha, so pixels at 255 or 253 never glow.
     */
    private static final int GLOW_ALPHA = 254;
    /**
     * Maps each source texture to its generated glow texture or to MISSING_GLOW; callers compare
     * against MISSING_GLOW by reference, so the failure case must store that exact constant.
     */
    private static final Map<ResourceLocation, ResourceLocation> GLOW_CACHE = new ConcurrentHashMap<>();
    /**
     * Remembers whether a resource could be opened; each answer, true or false, is kept for the
     * life of the process since nothing in this class removes entries.
     */
    private static final Map<ResourceLocation, Boolean> TEXTURE_EXISTS_CACHE = new ConcurrentHashMap<>();
    /**
     * Sentinel cached for sources with no marked pixels or that failed to load; passes that get it
     * are skipped.
     */
    private static final ResourceLocation MISSING_GLOW = new ResourceLocation("kamen_rider_zeztz:missing_glow");

    public YezzItem(ArmorItem.Type slot, Item.Properties props) {
        super(new ArmorMaterial() {
            public int m_266425_(ArmorItem.Type type) {
                // Per-piece value picked by the slot index of the armour type and multiplied by
                // 999; for example index 2 gives 16 * 999 = 15984.
                return (new int[] { 13, 15, 16, 11 })[type.m_266308_().m_20749_()] * 999;
            }

            public int m_7366_(ArmorItem.Type type) {
                // Per-piece value from the same slot index without scaling; index 1 gives 5.
                return (new int[] { 2, 5, 6, 2 })[type.m_266308_().m_20749_()];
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
                // An empty ingredient, so no item matches as a repair material.
                return Ingredient.m_151265_();
            }

            @Override
            public String m_6082_() {
                return "yezz";
            }

            @Override
            public float m_6651_() {
                return 0F;
            }

            @Override
            public float m_6649_() {
                return 0F;
            }
        }, slot, props);
        // The instance is registered, not the class, because onRenderPlayer is a non-static
        // subscriber; with four pieces constructed, the handler runs once per registered instance
        // for each render event.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public String getArmorTexture(ItemStack s, Entity e, EquipmentSlot slot, String t) {
        // A blank texture is returned because the visible textures are bound by
        // MultiLayerArmorModel's passes, which request buffers for their own texture locations
        // instead of using the consumer the armour layer supplies.
        return "kamen_rider_zeztz:textures/entities/blank.png";
    }

    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public void onRenderPlayer(RenderLivingEvent.Pre<? extends LivingEntity, ? extends HumanoidModel<? extends LivingEntity>> event) {
        // Only players are handled; other living entities pass through untouched.
        if (!(event.getEntity() instanceof Player player)) return;

        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
        // The event fires for every render, so this head-slot check limits the hiding to players
        // wearing this helmet.
        if (helmet.m_41619_() || !(helmet.m_41720_() instanceof Helmet)) return;
        // The part fields read below exist only on PlayerModel, so other model types are skipped.
        if (!(event.getRenderer().m_7200_() instanceof PlayerModel<?> pm)) return;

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

        // Clears the visible flag on all twelve player parts, inner and outer layers, so only the
        // armour model drawn by the armour layer is seen.
        pm.f_103376_.f_104207_ = false; // leftPants
        jacket.f_104207_ = false;
        leftLeg.f_104207_ = false;
        rightPants.f_104207_ = false;
        rightLeg.f_104207_ = false;
        leftSleeve.f_104207_ = false;
        leftArm.f_104207_ = false;
        rightSleeve.f_104207_ = false;
        rightArm.f_104207_ = false;
        body.f_104207_ = false;
        hat.f_104207_ = false;
        head.f_104207_ = false;
    }

    /**
     * One instance is built per getHumanoidArmorModel call and draws every texture layer of one
     * piece for one entity and stack.
     */
    @OnlyIn(Dist.CLIENT)
    private static class MultiLayerArmorModel extends HumanoidModel<LivingEntity> {
        private final LivingEntity entity;
        /**
         * The stack this model was built for; used as the fallback when the matching slot does not
         * hold a Yezz piece.
         */
        private final ItemStack stack;
        /**
         * Wing geometry, baked from the vanilla elytra layer each time a model is constructed.
         */
        private final ElytraModel<LivingEntity> elytraModel;

        public MultiLayerArmorModel(ModelPart root, LivingEntity entity, ItemStack stack) {
            super(root);
            this.entity = entity;
            this.stack = stack;
            this.elytraModel = new ElytraModel<>(Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171141_));
        }

        /**
         * Copies six pose fields and the transforms of the seven humanoid parts from the model the
         * armour layer posed; since the parts come from the shared Modelyezz instance, this writes
         * the pose into geometry every piece uses, so it must run before each draw.
         */
        public void sync(HumanoidModel<?> m) {
            this.f_102608_ = m.f_102608_;
            this.f_102609_ = m.f_102609_;
            this.f_102610_ = m.f_102610_;
            this.f_102815_ = m.f_102815_;
            this.f_102816_ = m.f_102816_;
            this.f_102817_ = m.f_102817_;
            this.f_102808_.m_104315_(m.f_102808_);
            this.f_102809_.m_104315_(m.f_102809_);
            this.f_102810_.m_104315_(m.f_102810_);
            this.f_102811_.m_104315_(m.f_102811_);
            this.f_102812_.m_104315_(m.f_102812_);
            this.f_102813_.m_104315_(m.f_102813_);
            this.f_102814_.m_104315_(m.f_102814_);
        }

        /**
         * Returns 0 in bright places and a value that grows with darkness otherwise; light levels
         * run 0 to 15.
         */
        private float getGlowFactor(LivingEntity entity) {
            Level level = entity.m_9236_();
            // Day time wraps every 24000 ticks; night here is 12501 to 23499 inclusive.
            long time = level.m_46468_() % 24000L;
            boolean isNight = time > 12500 && time < 23500;
            int blockLight = level.m_45517_(LightLayer.BLOCK, entity.m_20183_());
            int skyLight = level.m_45517_(LightLayer.SKY, entity.m_20183_());

            // At night only block light dims the glow: blockLight 9 gives 1 - 9/18 = 0.5, and even
            // 15 leaves about 0.17, so glow never fully vanishes at night.
            if (isNight) return 1.0f - (blockLight / 18.0f);
            // By day glow appears only when both lights are 8 or less: a maximum of 6 gives 1 -
            // 6/15 = 0.6, and the lowest result is 1 - 8/15, about 0.47.
            if (skyLight <= 8 && blockLight <= 8) return 1.0f - (Math.max(skyLight, blockLight) / 15.0f);
            // Returning zero here is the only case below the 0.05 threshold callers use, since the
            // other branches give at least about 0.17.
            return 0.0f;
        }

        /**
         * The passed consumer goes unused; each pass fetches its own buffer from the game's buffer
         * source by texture.
         */
        @Override
        public void m_7695_(PoseStack ps, VertexConsumer vc, int light, int ov, float r, float g, float b, float a) {
            // Form and overlay tags are read from the worn helmet when there is one, so every
            // piece follows the helmet's state; otherwise from this model's own stack.
            ItemStack activeHelmet = entity.m_6844_(EquipmentSlot.HEAD);
            if (activeHelmet.m_41619_() || !(activeHelmet.m_41720_() instanceof Helmet)) {
                activeHelmet = this.stack;
            }
            // Getting the tag creates an empty one on a stack without a tag, so string reads below
            // return empty strings for missing keys.
            CompoundTag nbt = activeHelmet.m_41784_();
            MultiBufferSource.BufferSource bs = Minecraft.m_91087_().m_91269_().m_110104_();
            float glowFactor = getGlowFactor(entity);

            String formName = nbt.m_128461_("form");
            // An empty form falls back to knight, giving
            // kamen_rider_zeztz:textures/entities/knight/knight.png; a form of abc gives the same
            // folder with abc.png.
            ResourceLocation baseRes = new ResourceLocation("kamen_rider_zeztz:textures/entities/knight/" + (formName.isEmpty() ? "knight" : formName) + ".png");

            // Base pass with the real light value; the glow pass that follows uses full-bright
            // 0xF000F0, a white tint and the glow factor as alpha.
            drawPass(ps, bs, baseRes, light, ov, r, g, b, a, false);
            if (glowFactor > 0.05f) {
                ResourceLocation glowRes = getCachedGlow(baseRes);
                if (glowRes != MISSING_GLOW)
                    drawPass(ps, bs, glowRes, 0xF000F0, ov, 1f, 1f, 1f, glowFactor, true);
            }

            ItemStack activeChest = entity.m_6844_(EquipmentSlot.CHEST);
            if (activeChest.m_41619_() || !(activeChest.m_41720_() instanceof Chestplate)) {
                activeChest = this.stack;
            }
            // Wings are requested by the chest piece's elytramode tag or by the entity already
            // gliding.
            boolean hasElytraMode = activeChest.m_41784_().m_128471_("elytramode");

            // A Chestplate's model draws wings; a Helmet's model draws them only when the chest
            // slot holds no Yezz chestplate, detected by the reference check against this.stack,
            // so wings are not drawn twice when both are worn.
            if ((hasElytraMode || entity.m_21255_()) && (this.stack.m_41720_() instanceof Chestplate || activeChest == this.stack && this.stack.m_41720_() instanceof Helmet)) {
                // The wing texture uses the same form with an _elyra suffix.
                ResourceLocation elyraRes = new ResourceLocation("kamen_rider_zeztz:textures/entities/knight/" + (formName.isEmpty() ? "knight" : formName) + "_elyra.png");
                // Forms without a wing texture skip the wings entirely.
                if (textureExists(elyraRes)) {
                    // Sao chép tư thế của mô hình giáp sang mô hình elytra
                    this.m_102624_(elytraModel);

                    // Đặt tư thế cơ bản cho elytra
                    elytraModel.m_6973_(entity, 0, 0, 0.0F, 0.0F, 0.0F);

                    // Pass chính
                    renderElytraPass(elytraModel, ps, bs, elyraRes, light, ov, r, g, b, a, false);

                    if (glowFactor > 0.05f) {
                        ResourceLocation glow = getCachedGlow(elyraRes);
                        if (glow != MISSING_GLOW)
                            renderElytraPass(elytraModel, ps, bs, glow, 0xF000F0, ov, 1f, 1f, 1f, glowFactor, true);
                    }
                }
            }

            // Each overlay tag holds a full resource location string; empty ones are skipped, and
            // the extra overlay also needs the extra flag set.
            renderOverlay(ps, bs, nbt.m_128461_("capsem_inserted"), light, ov, r, g, b, a, glowFactor);
            renderOverlay(ps, bs, nbt.m_128461_("capsem"), light, ov, r, g, b, a, glowFactor);
            String extra = nbt.m_128461_("extrapng");
            if (nbt.m_128471_("extra") && !extra.isEmpty())
                renderOverlay(ps, bs, extra, light, ov, r, g, b, a, glowFactor);
        }

        /**
         * Opens and at once closes the resource to test presence; any exception counts as absent,
         * and the answer is cached per location.
         */
        private static boolean textureExists(ResourceLocation res) {
            return TEXTURE_EXISTS_CACHE.computeIfAbsent(res, r -> {
                try {
                    Minecraft.m_91087_().m_91098_().m_215595_(r).close();
                    return true;
                } catch (Exception e) {
                    return false;
                }
            });
        }

        /**
         * Draws one overlay and its glow counterpart with the same two-pass scheme as the base
         * texture.
         */
        private void renderOverlay(PoseStack ps, MultiBufferSource bs, String path, int l, int o, float r, float g, float b, float a, float glow) {
            if (path == null || path.isEmpty()) return;
            // A malformed path string makes this constructor throw, and nothing here catches it.
            ResourceLocation res = new ResourceLocation(path);
            drawPass(ps, bs, res, l, o, r, g, b, a, false);
            if (glow > 0.05f) {
                ResourceLocation gRes = getCachedGlow(res);
                if (gRes != MISSING_GLOW)
                    drawPass(ps, bs, gRes, 0xF000F0, o, 1f, 1f, 1f, glow, true);
            }
        }

        /**
         * Inside computeIfAbsent, so the read, pixel scan and registration happen only on the
         * first request for a source.
         */
        private ResourceLocation getCachedGlow(ResourceLocation original) {
            return GLOW_CACHE.computeIfAbsent(original, res -> {
                // Both the stream and the decoded source are closed by try-with-resources; the
                // output image is handed to the DynamicTexture.
                try (var in = Minecraft.m_91087_().m_91098_().m_215595_(res); NativeImage src = NativeImage.m_85058_(in)) {
                    NativeImage out = new NativeImage(src.m_84982_(), src.m_85084_(), true);
                    boolean found = false;
                    for (int y = 0; y < src.m_85084_(); y++)
                        for (int x = 0; x < src.m_84982_(); x++) {
                            int p = src.m_84985_(x, y);
                            // The top byte is alpha. A pixel 0xFE3366AA has alpha 254 and becomes
                            // opaque 0xFF3366AA; any other alpha becomes fully transparent 0.
                            if (((p >> 24) & 0xFF) == GLOW_ALPHA) {
                                out.m_84988_(x, y, (p & 0x00FFFFFF) | 0xFF000000);
                                found = true;
                            } else out.m_84988_(x, y, 0);
                        }
                    // Images with no marked pixel register nothing and cache MISSING_GLOW, so
                    // later calls skip the glow pass without reloading.
                    if (!found) { out.close(); return MISSING_GLOW; }
                    // Slashes and colons in the path are replaced to form a texture name; the
                    // texture manager returns the location to bind.
                    String name = "knight_g_" + res.m_135815_().replace("/", "_").replace(":", "_");
                    return Minecraft.m_91087_().m_91097_().m_118490_(name, new DynamicTexture(out));
                } catch (Exception e) {
                    // Load or decode failures are cached as MISSING_GLOW too, so they are not
                    // retried.
                    return MISSING_GLOW;
                }
            });
        }

        /**
         * Draws this model's parts with one texture; glow passes use the other render type and
         * full-bright light.
         */
        private void drawPass(PoseStack ps, MultiBufferSource bs, ResourceLocation tex, int l, int o, float r, float g, float b, float a, boolean glow) {
            VertexConsumer vc = bs.m_6299_(glow ? RenderType.m_110488_(tex) : RenderType.m_110473_(tex));
            if (glow) {
                ps.m_85836_();
                // Two copies are drawn, offset by +0.0006 and then, after moving back 0.0012, by
                // -0.0006 on every axis; push and pop keep the offsets out of later passes.
                ps.m_85837_(0.0006, 0.0006, 0.0006);
                super.m_7695_(ps, vc, 0xF000F0, o, r, g, b, a);
                ps.m_85837_(-0.0012, -0.0012, -0.0012);
                super.m_7695_(ps, vc, 0xF000F0, o, r, g, b, a);
                ps.m_85849_();
            } else super.m_7695_(ps, vc, l, o, r, g, b, a);
        }

        /**
         * Same scheme for the wing model, wrapped in an outer push and pop.
         */
        private void renderElytraPass(ElytraModel<LivingEntity> model, PoseStack ps, MultiBufferSource bs, ResourceLocation tex, int l, int o, float r, float g, float b, float a, boolean glow) {
            VertexConsumer vc = bs.m_6299_(glow ? RenderType.m_110488_(tex) : RenderType.m_110473_(tex));
            ps.m_85836_();
            // Dịch nhẹ theo trục z và phóng to một chút so với lớp giáp
            ps.m_252880_(0f, 0f, 0.05f);
            ps.m_85841_(1.002f, 1.002f, 1.002f);

            if (glow) {
                ps.m_85836_();
                // Glow copies sit at +0.0008 and -0.0008, wider than the armour's glow offsets.
                ps.m_85837_(0.0008, 0.0008, 0.0008);
                model.m_7695_(ps, vc, 0xF000F0, o, r, g, b, a);
                ps.m_85837_(-0.0016, -0.0016, -0.0016);
                model.m_7695_(ps, vc, 0xF000F0, o, r, g, b, a);
                ps.m_85849_();
            } else {
                model.m_7695_(ps, vc, l, o, r, g, b, a);
            }
            // Pops the outer entry, undoing the z shift and scale before overlays draw.
            ps.m_85849_();
        }
    }

    /**
     * Geometry shared by all four pieces and every model built from them.
     */
    private static Modelyezz CACHED_YEZZ_GEOM = null;

    /**
     * Bakes the layer on the first call and returns the same instance afterwards, so parts such as
     * Head are the same objects in every model.
     */
    private static Modelyezz getYezzGeom() {
        if (CACHED_YEZZ_GEOM == null)
            CACHED_YEZZ_GEOM = new Modelyezz<>(Minecraft.m_91087_().m_167973_().m_171103_(Modelyezz.LAYER_LOCATION));
        return CACHED_YEZZ_GEOM;
    }

    public static class Helmet extends YezzItem {
        public Helmet() {
            super(ArmorItem.Type.HELMET, new Item.Properties());
        }

        @Override
        public void initializeClient(Consumer<IClientItemExtensions> c) {
            c.accept(new IClientItemExtensions() {
                @Override
                public HumanoidModel getHumanoidArmorModel(LivingEntity l, ItemStack s, EquipmentSlot sl, HumanoidModel d) {
                    // Only the head comes from the geometry; HumanoidModel's constructor looks up
                    // all seven named children, so the others get empty parts.
                    Modelyezz m = getYezzGeom();
                    MultiLayerArmorModel model = new MultiLayerArmorModel(new ModelPart(Collections.emptyList(),
                            Map.of("head", m.Head,
                                    "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                    "body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                    "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                    "left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                    "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                    "left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()))), l, s);
                    // Posing happens here because the model is new on each call.
                    model.sync(d);
                    return model;
                }
            });
        }

        @Override
        public void m_6883_(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
            super.m_6883_(itemstack, world, entity, slot, selected);
            // Runs the tick procedure only while the stack sits in one of the player's armour
            // slots, not when merely carried.
            if (entity instanceof Player player && Iterables.contains(player.m_6168_(), itemstack))
                YezzHelmetTickEventProcedure.execute(world, entity, itemstack);
        }
    }

    public static class Chestplate extends YezzItem {

        /**
         * Number of extra canElytraFly checks that may pass after elytramode turns off.
         */
        private static final int GRACE_TICKS = 60;
        /**
         * Weak keys let entities be released once nothing else holds them; synchronized because
         * the static map can be reached from both the client and the integrated server thread.
         */
        private static final Map<LivingEntity, Integer> GLIDE_GRACE = Collections.synchronizedMap(new WeakHashMap<>());

        public Chestplate() {
            super(ArmorItem.Type.CHESTPLATE, new Item.Properties());
        }

        @Override
        public boolean canElytraFly(ItemStack stack, LivingEntity entity) {
            // Leaving the glide drops the entry, so grace carries over only within one continuous
            // glide.
            if (!entity.m_21255_()) GLIDE_GRACE.remove(entity);
            if (computeGlideAllowed(stack, entity)) {
                // Each allowed check refills the grace to 60.
                GLIDE_GRACE.put(entity, GRACE_TICKS);
                return true;
            } else {
                // With elytramode off, gliding stays allowed while grace remains: 60 becomes 59,
                // and after 60 such calls the count is 0 and the next call returns false.
                int grace = GLIDE_GRACE.getOrDefault(entity, 0);
                if (grace > 0) {
                    GLIDE_GRACE.put(entity, grace - 1);
                    return true;
                }
                return false;
            }
        }

        @Override
        public boolean elytraFlightTick(ItemStack stack, LivingEntity entity, int flightTicks) {
            // Server side only: emits a glide game event each flight tick; returning true every
            // tick means this method never ends the flight, and it takes no durability.
            if (!entity.m_9236_().f_46443_)
                entity.m_146850_(GameEvent.f_223705_);
            return true;
        }

        /**
         * Reads the worn Yezz chestplate's flag when present, else the given stack's.
         */
        private boolean computeGlideAllowed(ItemStack stack, LivingEntity living) {
            ItemStack chest = living.m_6844_(EquipmentSlot.CHEST);
            if (chest.m_41619_() || !(chest.m_41720_() instanceof Chestplate))
                chest = stack;
            return chest.m_41784_().m_128471_("elytramode");
        }

        @Override
        public void m_6883_(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
            super.m_6883_(itemstack, world, entity, slot, selected);
            // Server-side cleanup for an entity that is not gliding, matching the removal in
            // canElytraFly.
            if (!world.f_46443_ && entity instanceof LivingEntity living && !living.m_21255_())
                GLIDE_GRACE.remove(living);
        }

        @Override
        public void initializeClient(Consumer<IClientItemExtensions> c) {
            c.accept(new IClientItemExtensions() {
                @Override
                public HumanoidModel getHumanoidArmorModel(LivingEntity l, ItemStack s, EquipmentSlot sl, HumanoidModel d) {
                    // Body and both arms come from the geometry; head, hat and legs are empty, so
                    // the chest model draws only its own parts.
                    Modelyezz m = getYezzGeom();
                    MultiLayerArmorModel model = new MultiLayerArmorModel(new ModelPart(Collections.emptyList(),
                            Map.of("body", m.Body,
                                    "right_arm", m.RightArm,
                                    "left_arm", m.LeftArm,
                                    "head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                    "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                    "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                    "left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()))), l, s);
                    model.sync(d);
                    return model;
                }
            });
        }
    }

    /**
     * Builds the same model from the same two leg parts as Boots, so both draw identical leg
     * geometry.
     */
    public static class Leggings extends YezzItem {
        public Leggings() {
            super(ArmorItem.Type.LEGGINGS, new Item.Properties());
        }

        @Override
        public void initializeClient(Consumer<IClientItemExtensions> c) {
            c.accept(new IClientItemExtensions() {
                @Override
                public HumanoidModel getHumanoidArmorModel(LivingEntity l, ItemStack s, EquipmentSlot sl, HumanoidModel d) {
                    Modelyezz m = getYezzGeom();
                    MultiLayerArmorModel model = new MultiLayerArmorModel(new ModelPart(Collections.emptyList(),
                            Map.of("right_leg", m.RightLeg,
                                    "left_leg", m.LeftLeg,
                                    "head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                    "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                    "body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                    "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                    "left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()))), l, s);
                    model.sync(d);
                    return model;
                }
            });
        }
    }

    /**
     * Because the leg parts are shared objects, this piece and Leggings are posed through the very
     * same parts by sync.
     */
    public static class Boots extends YezzItem {
        public Boots() {
            super(ArmorItem.Type.BOOTS, new Item.Properties());
        }

        @Override
        public void initializeClient(Consumer<IClientItemExtensions> c) {
            c.accept(new IClientItemExtensions() {
                @Override
                public HumanoidModel getHumanoidArmorModel(LivingEntity l, ItemStack s, EquipmentSlot sl, HumanoidModel d) {
                    Modelyezz m = getYezzGeom();
                    MultiLayerArmorModel model = new MultiLayerArmorModel(new ModelPart(Collections.emptyList(),
                            Map.of("right_leg", m.RightLeg,
                                    "left_leg", m.LeftLeg,
                                    "head", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                    "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                    "body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                    "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                                    "left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()))), l, s);
                    model.sync(d);
                    return model;
                }
            });
        }
    }
}
