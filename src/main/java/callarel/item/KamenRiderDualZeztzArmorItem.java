/*
 * Defines a four-piece armor set whose look comes from per-piece models built on a shared
 * Modelzeztz layout, while the armor texture itself is a blank image. Each piece supplies a
 * MultiLayerArmorModel that copies the wearer's pose. That model draws a base texture picked by
 * the helmet's "form" tag, optional wing and capsem layers, and darkness-scaled glow layers taken
 * from those textures. Glow textures and texture-existence checks are worked out once per location
 * and kept in static maps shared by all pieces. The chestplate allows gliding while its
 * "elytramode" tag is set, with a grace count after it clears, and the helmet runs a tick
 * procedure for players.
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

import kamenriderzeztz.client.model.Modelzeztz;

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

import callarel.procedures.KamenRiderDualZeztzArmorHelmetTickEventProcedure;

public abstract class KamenRiderDualZeztzArmorItem extends ArmorItem {
    /**
     * Marker alpha for emissive pixels: only pixels whose alpha byte equals exactly this value are
     * copied into a glow texture.
     */
    private static final int GLOW_ALPHA = 0xFE;
    /**
     * Maps a source texture to its derived glow texture, or to MISSING_GLOW when none could be
     * built; entries are never removed, so each source image is read at most once.
     */
    private static final Map<ResourceLocation, ResourceLocation> GLOW_CACHE = new ConcurrentHashMap<>();
    /**
     * Remembers whether a texture resource could be opened; both true and false results are kept
     * for the life of the process.
     */
    private static final Map<ResourceLocation, Boolean> TEXTURE_EXISTS_CACHE = new ConcurrentHashMap<>();
    /**
     * Sentinel compared by reference in the render code to skip the glow pass; it is never bound
     * as a real texture.
     */
    private static final ResourceLocation MISSING_GLOW = new ResourceLocation("zeztz_extra_capsems:missing_glow");

    public KamenRiderDualZeztzArmorItem(ArmorItem.Type type, Item.Properties properties) {
        super(new ArmorMaterial() {
            // Values come from four-element arrays indexed through the piece type; this set is
            // scaled by 999, so index 0 gives 13 * 999 = 12987.
            public int m_266425_(Type type) { return new int[]{13, 15, 16, 11}[type.m_266308_().m_20749_()] * 999; }
            public int m_7366_(Type type) { return new int[]{2, 5, 6, 2}[type.m_266308_().m_20749_()]; }
            public int m_6646_() { return 9; }
            public SoundEvent m_7344_() { return SoundEvents.f_271165_; }
            public Ingredient m_6230_() { return Ingredient.m_151265_(); }
            public String m_6082_() { return "kamen_rider_dual_zeztz_armor"; }
            public float m_6651_() { return 0.0F; }
            public float m_6649_() { return 0.0F; }
        }, type, properties);
        // Each constructed piece registers itself, so onRenderPlayer runs once per registered
        // instance for every living-entity render.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Every piece returns the same blank image, so the standard armor texture adds nothing and
        // all visible detail comes from the passes in MultiLayerArmorModel.
        return "zeztz_extra_capsems:textures/entities/blank.png";
    }

    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public void onRenderPlayer(RenderLivingEvent.Pre<? extends LivingEntity, ? extends HumanoidModel<? extends LivingEntity>> event) {
        // Only players are handled, and only when the head slot holds a Helmet of this set.
        if (event.getEntity() instanceof Player player) {
            ItemStack helmetStack = player.m_6844_(EquipmentSlot.HEAD);
            if (!helmetStack.m_41619_() && helmetStack.m_41720_() instanceof Helmet) {
                // The part flags are set only when the renderer's model is a PlayerModel; other
                // humanoid models are left as they are.
                if (event.getRenderer().m_7200_() instanceof PlayerModel<?> pm) {
                    ModelPart head = pm.f_102808_;
                    // For each limb the code sets f_104207_ to false on the named part and on its
                    // paired second-layer part, so both layers of the player model are affected.
                    pm.f_102809_.f_104207_ = false;
                    head.f_104207_ = false;
                    ModelPart body = pm.f_102810_;
                    pm.f_103378_.f_104207_ = false;
                    body.f_104207_ = false;
                    ModelPart rightArm = pm.f_102811_;
                    pm.f_103375_.f_104207_ = false;
                    rightArm.f_104207_ = false;
                    ModelPart leftArm = pm.f_102812_;
                    pm.f_103374_.f_104207_ = false;
                    leftArm.f_104207_ = false;
                    ModelPart rightLeg = pm.f_102813_;
                    pm.f_103377_.f_104207_ = false;
                    rightLeg.f_104207_ = false;
                    ModelPart leftLeg = pm.f_102814_;
                    pm.f_103376_.f_104207_ = false;
                    leftLeg.f_104207_ = false;
                }
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    private static class MultiLayerArmorModel extends HumanoidModel<LivingEntity> {
        private final LivingEntity entity;
        private final ItemStack stack;
        private final ElytraModel<LivingEntity> elytraModel;
        public MultiLayerArmorModel(ModelPart root, LivingEntity entity, ItemStack stack) {
            super(root);
            this.entity = entity;
            this.stack = stack;
            // The wing model is baked from ModelLayers.f_171141_ when the armor model is made, and
            // it is posed per frame in the render method.
            this.elytraModel = new ElytraModel<>(Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171141_));
        }

        /**
         * Copies the base model's three f_1026xx fields, three f_1028xx fields and all seven
         * parts, so the armor follows the wearer's current animation; it must run before
         * rendering, as getHumanoidArmorModel does.
         */
        public void sync(HumanoidModel<?> base) {
            this.f_102608_ = base.f_102608_; this.f_102609_ = base.f_102609_; this.f_102610_ = base.f_102610_;
            this.f_102815_ = base.f_102815_; this.f_102816_ = base.f_102816_; this.f_102817_ = base.f_102817_;
            this.f_102808_.m_104315_(base.f_102808_); this.f_102809_.m_104315_(base.f_102809_); this.f_102810_.m_104315_(base.f_102810_);
            this.f_102811_.m_104315_(base.f_102811_); this.f_102812_.m_104315_(base.f_102812_); this.f_102813_.m_104315_(base.f_102813_);
            this.f_102814_.m_104315_(base.f_102814_);
        }

        /**
         * Returns how strongly glow layers are drawn, from 0 to 1. At night, meaning world time
         * mod 24000 strictly between 12500 and 23500, the value is 1 - block/20, e.g. block light
         * 10 gives 0.5. By day it is 1 - max(sky, block)/15 only when both are 8 or less, e.g. sky
         * 6 and block 3 give 0.6; otherwise 0. With light from 0 to 15, nonzero results are at
         * least 0.25.
         */
        private float getDarknessFactor(LivingEntity entity) {
            Level world = entity.m_9236_();
            long time = world.m_46468_() % 24000;
            boolean isNight = time > 12500 && time < 23500;
            int blockLight = world.m_45517_(LightLayer.BLOCK, entity.m_20183_());
            int skyLight = world.m_45517_(LightLayer.SKY, entity.m_20183_());
            if (isNight) return 1.0f - (float)blockLight / 20.0f;
            if (skyLight <= 8 && blockLight <= 8) return 1.0f - (float)Math.max(skyLight, blockLight) / 15.0f;
            return 0.0f;
        }

        @Override
        public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
            // Settings are read from the worn Helmet so every piece shares one form and capsem; if
            // no Helmet is worn, this piece's own stack is used.
            ItemStack helmetStack = entity.m_6844_(EquipmentSlot.HEAD);
            if (helmetStack.m_41619_() || !(helmetStack.m_41720_() instanceof Helmet)) helmetStack = this.stack;
            CompoundTag nbt = helmetStack.m_41784_();
            MultiBufferSource.BufferSource bufferSource = Minecraft.m_91087_().m_91269_().m_110104_();
            float glowIntensity = getDarknessFactor(entity);
            
            String form = nbt.m_128461_("form");
            // An empty form falls back to darkzeztz; form "x" gives
            // kamen_rider_zeztz:textures/entities/zeztz/x.png.
            ResourceLocation baseTex = new ResourceLocation("kamen_rider_zeztz:textures/entities/zeztz/" + (form.isEmpty() ? "darkzeztz" : form) + ".png");
            
            // The base pass uses the caller's light and colour, and every later layer is drawn
            // over it in the same buffer source.
            renderPass(poseStack, bufferSource, baseTex, light, overlay, r, g, b, a, false, 0f);

            // Glow passes use full-bright light 0xF000F0 and white colour, with alpha set to the
            // darkness factor, so they fade in as surroundings darken.
            if (glowIntensity > 0.05F) {
                ResourceLocation gTex = getCachedGlow(baseTex);
                if (gTex != MISSING_GLOW) {
                    renderPass(poseStack, bufferSource, gTex, 0xF000F0, overlay, 1f, 1f, 1f, glowIntensity, true, glowIntensity);
                }
            }

            ItemStack chestStack = entity.m_6844_(EquipmentSlot.CHEST);
            // The wing flag is read from a worn Chestplate, or from this piece's stack when the
            // chest slot holds none.
            if (chestStack.m_41619_() || !(chestStack.m_41720_() instanceof Chestplate)) chestStack = this.stack;
            boolean elytra = chestStack.m_41784_().m_128471_("elytramode");

            // Wings are drawn by the chestplate's model, or by the helmet's model only when no
            // Chestplate is worn, so at most one of those two pieces draws them in a frame.
            if ((elytra || entity.m_21255_()) && (this.stack.m_41720_() instanceof Chestplate || chestStack == this.stack && this.stack.m_41720_() instanceof Helmet)) {
                String elyraFileName = form.isEmpty() ? "darkzeztz" : form;
                ResourceLocation elyraTex = new ResourceLocation("kamen_rider_zeztz:textures/entities/zeztz/" + elyraFileName + "_elyra.png");
                // A missing _elyra texture for the form skips the wing layers; the check is
                // cached, so a missing file is probed only once.
                if (textureExists(elyraTex)) {
                    // The wing model takes this model's attributes before it is posed and drawn.
                    this.m_102624_(this.elytraModel);
                    this.elytraModel.m_6973_(this.entity, 0, 0, 0, 0, 0);
                    renderElytraPass(this.elytraModel, poseStack, bufferSource, elyraTex, light, overlay, r, g, b, a, false);
                    if (glowIntensity > 0.05F) {
                        ResourceLocation eGTex = getCachedGlow(elyraTex);
                        if (eGTex != MISSING_GLOW) renderElytraPass(this.elytraModel, poseStack, bufferSource, eGTex, 0xF000F0, overlay, 1f, 1f, 1f, glowIntensity, true);
                    }
                }
            }

            // The capsem tag holds a full resource location, used as given for an extra overlay
            // drawn after the base and wings; an empty tag skips it.
            String capPath = nbt.m_128461_("capsem");
            if (!capPath.isEmpty()) {
                ResourceLocation capTex = new ResourceLocation(capPath);
                renderPass(poseStack, bufferSource, capTex, light, overlay, r, g, b, a, false, 0f);
                if (glowIntensity > 0.05F) {
                    ResourceLocation cGTex = getCachedGlow(capTex);
                    if (cGTex != MISSING_GLOW) renderPass(poseStack, bufferSource, cGTex, 0xF000F0, overlay, 1f, 1f, 1f, glowIntensity, true, glowIntensity);
                }
            }
        }

        private static boolean textureExists(ResourceLocation texture) {
            // Opens and at once closes the resource; any exception, a missing file included,
            // counts as absent.
            return TEXTURE_EXISTS_CACHE.computeIfAbsent(texture, t -> {
                try { Minecraft.m_91087_().m_91098_().m_215595_(t).close(); return true; } catch (Exception e) { return false; }
            });
        }

        // Builds a texture from the pixels whose alpha is GLOW_ALPHA; those pixels are the emissive parts
        private ResourceLocation getCachedGlow(ResourceLocation locationIn) {
            // A pixel 0xFE12AB34 becomes opaque 0xFF12AB34 and any other pixel becomes 0, fully
            // transparent. An image with no marked pixel, or one that fails to load, maps to
            // MISSING_GLOW, and that result is cached too.
            return GLOW_CACHE.computeIfAbsent(locationIn, loc -> {
                try (var in = Minecraft.m_91087_().m_91098_().m_215595_(loc); NativeImage src = NativeImage.m_85058_(in)) {
                    NativeImage out = new NativeImage(src.m_84982_(), src.m_85084_(), true);
                    boolean found = false;
                    for (int y = 0; y < src.m_85084_(); ++y) {
                        for (int x = 0; x < src.m_84982_(); ++x) {
                            int p = src.m_84985_(x, y);
                            if (((p >> 24) & 0xFF) == GLOW_ALPHA) { out.m_84988_(x, y, ((p & 0xFFFFFF) | 0xFF000000)); found = true; } 
                            else out.m_84988_(x, y, 0);
                        }
                    }
                    if (!found) { out.close(); return MISSING_GLOW; }
                    // The dynamic texture's name is the source path with slashes turned into
                    // underscores, e.g. textures/entities/zeztz/darkzeztz.png becomes
                    // dual_zeztz_g_textures_entities_zeztz_darkzeztz.png.
                    String key = "dual_zeztz_g_" + loc.m_135815_().replace("/", "_");
                    return Minecraft.m_91087_().m_91097_().m_118490_(key, new DynamicTexture(out));
                } catch (Exception e) { return MISSING_GLOW; }
            });
        }

        /**
         * Normal passes use render type m_110473_ with the given light. Glow passes use m_110488_
         * and draw the model twice at full brightness, shifted by +0.0008 and then by -0.0008 from
         * the start. The push and pop around the shifts leave the pose stack as it was.
         */
        private void renderPass(PoseStack p, MultiBufferSource b, ResourceLocation tex, int l, int o, float r, float g, float bl, float a, boolean eyes, float strength) {
            VertexConsumer vb = b.m_6299_(eyes ? RenderType.m_110488_(tex) : RenderType.m_110473_(tex));
            if (eyes) {
                p.m_85836_(); p.m_85837_(0.0008, 0.0008, 0.0008); super.m_7695_(p, vb, 0xF000F0, o, r, g, bl, a);
                p.m_85837_(-0.0016, -0.0016, -0.0016); super.m_7695_(p, vb, 0xF000F0, o, r, g, bl, a);
                p.m_85849_();
            } else super.m_7695_(p, vb, l, o, r, g, bl, a);
        }

        private void renderElytraPass(ElytraModel<LivingEntity> m, PoseStack p, MultiBufferSource b, ResourceLocation tex, int l, int o, float r, float g, float bl, float a, boolean eyes) {
            VertexConsumer vb = b.m_6299_(eyes ? RenderType.m_110488_(tex) : RenderType.m_110473_(tex));
            // The wing is pushed 0.05 along z and scaled by 1.002 so it sits just outside the
            // body; the outer push and pop undo both after drawing.
            p.m_85836_(); p.m_252880_(0, 0, 0.05F); p.m_85841_(1.002f, 1.002f, 1.002f);
            if (eyes) {
                p.m_85836_(); p.m_85837_(0.0008, 0.0008, 0.0008); m.m_7695_(p, vb, 0xF000F0, o, r, g, bl, a);
                p.m_85837_(-0.0016, -0.0016, -0.0016); m.m_7695_(p, vb, 0xF000F0, o, r, g, bl, a);
                p.m_85849_();
            } else m.m_7695_(p, vb, l, o, r, g, bl, a);
            p.m_85849_();
        }
    }

    /**
     * Head piece: its model carries only the Modelzeztz head, and it decides the form and capsem
     * used by all pieces.
     */
    public static class Helmet extends KamenRiderDualZeztzArmorItem {
        public Helmet() { super(Type.HELMET, new Properties()); }
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                public HumanoidModel getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel base) {
                    Modelzeztz model = new Modelzeztz(Minecraft.m_91087_().m_167973_().m_171103_(Modelzeztz.LAYER_LOCATION));
                    // Map.of gives the seven part names the root model needs; only "head" has real
                    // geometry here.
                    MultiLayerArmorModel m = new MultiLayerArmorModel(new ModelPart(Collections.emptyList(), Map.of("head", model.Head, "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "body", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()))), entity, stack);
                    m.sync(base);
                    return m;
                }
            });
        }
        @Override public void m_6883_(ItemStack s, Level w, Entity e, int i, boolean b) {
            super.m_6883_(s, w, e, i, b);
            // The tick procedure runs only for players, and only when this exact stack is found in
            // the player's m_6168_() collection.
            if (e instanceof Player p && Iterables.contains(p.m_6168_(), s)) KamenRiderDualZeztzArmorHelmetTickEventProcedure.execute(w, e, s);
        }
    }

    /**
     * Chest piece: it draws body and arms and decides whether wing gliding is allowed.
     */
    public static class Chestplate extends KamenRiderDualZeztzArmorItem {
        /**
         * Number of extra true answers from canElytraFly after the elytramode tag stops allowing
         * gliding.
         */
        private static final int GRACE_TICKS = 60;
        /**
         * Per-entity grace counter; weak keys let unloaded entities drop out, and the synchronized
         * wrapper guards access from more than one thread.
         */
        private static final Map<LivingEntity, Integer> GLIDE_GRACE = Collections.synchronizedMap(new WeakHashMap<>());
        public Chestplate() { super(Type.CHESTPLATE, new Properties()); }
        @Override
        public boolean canElytraFly(ItemStack stack, LivingEntity entity) {
            // Leaving flight clears the grace counter, so the grace only bridges a tag change that
            // happens mid-glide.
            if (!entity.m_21255_()) GLIDE_GRACE.remove(entity);
            // While allowed, each call resets the counter to 60. Once the tag clears, the next 60
            // calls return true and count down 59 to 0, then calls return false; the count is of
            // calls, not of ticks.
            if (computeGlideAllowed(stack, entity)) { GLIDE_GRACE.put(entity, GRACE_TICKS); return true; }
            int grace = GLIDE_GRACE.getOrDefault(entity, 0);
            if (grace > 0) { GLIDE_GRACE.put(entity, grace - 1); return true; }
            return false;
        }
        @Override public boolean elytraFlightTick(ItemStack stack, LivingEntity entity, int flightTicks) {
            // A game event is emitted on every flight tick only when the level's f_46443_ flag is
            // false; the method always returns true so flight goes on.
            if (!entity.m_9236_().f_46443_) entity.m_146850_(GameEvent.f_223705_);
            return true;
        }
        private boolean computeGlideAllowed(ItemStack stack, LivingEntity entity) {
            ItemStack eq = entity.m_6844_(EquipmentSlot.CHEST);
            // Prefers a worn Chestplate's tag and falls back to the stack passed in; a missing
            // "elytramode" key reads as false.
            if (eq.m_41619_() || !(eq.m_41720_() instanceof KamenRiderDualZeztzArmorItem.Chestplate)) eq = stack;
            return eq.m_41784_().m_128471_("elytramode");
        }
        @Override public void m_6883_(ItemStack s, Level w, Entity e, int i, boolean b) {
            super.m_6883_(s, w, e, i, b);
            // Also drops the grace entry on inventory ticks whenever the entity is not in flight,
            // but only when the level's f_46443_ flag is false.
            if (!w.f_46443_ && e instanceof LivingEntity le && !le.m_21255_()) GLIDE_GRACE.remove(le);
        }
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                public HumanoidModel getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel base) {
                    Modelzeztz model = new Modelzeztz(Minecraft.m_91087_().m_167973_().m_171103_(Modelzeztz.LAYER_LOCATION));
                    // Body and both arms get real geometry; the head, hat and leg slots stay
                    // empty.
                    MultiLayerArmorModel m = new MultiLayerArmorModel(new ModelPart(Collections.emptyList(), Map.of("body", model.Body, "right_arm", model.RightArm, "left_arm", model.LeftArm, "head", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()))), entity, stack);
                    m.sync(base);
                    return m;
                }
            });
        }
    }

    /**
     * Leg piece: it fills only the two leg slots of its root model.
     */
    public static class Leggings extends KamenRiderDualZeztzArmorItem {
        public Leggings() { super(Type.LEGGINGS, new Properties()); }
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                public HumanoidModel getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel base) {
                    Modelzeztz model = new Modelzeztz(Minecraft.m_91087_().m_167973_().m_171103_(Modelzeztz.LAYER_LOCATION));
                    MultiLayerArmorModel m = new MultiLayerArmorModel(new ModelPart(Collections.emptyList(), Map.of("right_leg", model.RightLeg, "left_leg", model.LeftLeg, "head", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "body", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()))), entity, stack);
                    m.sync(base);
                    return m;
                }
            });
        }
    }

    /**
     * Boots build the same leg-only root as Leggings, from the same Modelzeztz leg parts.
     */
    public static class Boots extends KamenRiderDualZeztzArmorItem {
        public Boots() { super(Type.BOOTS, new Properties()); }
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                public HumanoidModel getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel base) {
                    Modelzeztz model = new Modelzeztz(Minecraft.m_91087_().m_167973_().m_171103_(Modelzeztz.LAYER_LOCATION));
                    MultiLayerArmorModel m = new MultiLayerArmorModel(new ModelPart(Collections.emptyList(), Map.of("right_leg", model.RightLeg, "left_leg", model.LeftLeg, "head", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "body", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()))), entity, stack);
                    m.sync(base);
                    return m;
                }
            });
        }
    }
}
