/*
 * Gives a four-piece armor set whose look is built at render time from item NBT rather than from
 * the texture returned per slot. Each piece supplies a MultiLayerArmorModel that copies the
 * default model's pose, then draws the form texture, an optional elytra, an optional overlay and
 * an optional extra sub-model, each followed by a glow pass when the entity stands in the dark.
 * Glow textures are made once per source texture from pixels with a marked alpha and cached in
 * static maps. The Helmet hides the vanilla player parts and runs a procedure each inventory tick,
 * while the Chestplate allows elytra gliding from an NBT flag with a short grace count.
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

import kamenriderzeztz.client.model.ModelWolf_Shadow;
import kamenriderzeztz.client.model.Modelgun_shadow;
import kamenriderzeztz.client.model.Modelnox;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ElytraModel;
import net.minecraft.client.model.EntityModel;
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

import callarel.procedures.KamenRiderLadyEventHelmetProcedure;

public abstract class KamenRiderLadyArmorItem extends ArmorItem {
    // Texture pixels with this exact alpha are treated as emissive
    private static final int GLOW_ALPHA = 254;
    /**
     * Maps each source texture to its generated glow texture, or to MISSING_GLOW when it has no
     * marked pixels or cannot be read, so each texture is scanned at most once.
     */
    private static final Map<ResourceLocation, ResourceLocation> GLOW_CACHE = new ConcurrentHashMap<>();
    /**
     * Remembers whether a resource could be opened, so the lookup is tried once per location.
     */
    private static final Map<ResourceLocation, Boolean> TEXTURE_EXISTS_CACHE = new ConcurrentHashMap<>();
    /**
     * Sentinel compared by identity; it is never bound as a real texture.
     */
    private static final ResourceLocation MISSING_GLOW = new ResourceLocation("kamen_rider_zeztz:missing_glow");

    public KamenRiderLadyArmorItem(ArmorItem.Type type, Item.Properties properties) {
        // Both per-type tables are indexed by the type's equipment slot index, so their four
        // entries must stay in that slot order; the first table scales its entry by 999, e.g. an
        // entry of 15 gives 14985.
        super(new ArmorMaterial() {
            public int m_266425_(ArmorItem.Type type) {
                return new int[]{13, 15, 16, 11}[type.m_266308_().m_20749_()] * 999;
            }
            public int m_7366_(ArmorItem.Type type) {
                return new int[]{2, 5, 6, 2}[type.m_266308_().m_20749_()];
            }
            public int m_6646_() { return 9; }
            public SoundEvent m_7344_() { return SoundEvents.f_271165_; }
            public Ingredient m_6230_() { return Ingredient.m_151265_(); }
            public String m_6082_() { return "kamen_rider_lady_armor"; }
            public float m_6651_() { return 0; }
            public float m_6649_() { return 0; }
        }, type, properties);
        // Every constructed piece registers itself, so onRenderPlayer runs once per constructed
        // item for each event; repeated runs set the same flags.
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * All slots get one blank texture; what is seen comes from the passes in MultiLayerArmorModel.
     */
    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return "kamen_rider_zeztz:textures/entities/blank.png";
    }

    // Hides the vanilla player body while the helmet is worn
    @SubscribeEvent
    @OnlyIn(Dist.CLIENT)
    public void onRenderPlayer(RenderLivingEvent.Pre<? extends LivingEntity, ? extends HumanoidModel<? extends LivingEntity>> event) {
        // Acts only when the rendered entity is a player, the HEAD slot holds a Helmet of this set
        // and the renderer's model is a PlayerModel.
        if (event.getEntity() instanceof Player player) {
            ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
            if (!helmet.m_41619_() && helmet.m_41720_() instanceof KamenRiderLadyArmorItem.Helmet) {
                if (event.getRenderer().m_7200_() instanceof PlayerModel<?> pm) {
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
                    ModelPart leftPants = pm.f_103376_;
                    // All twelve parts, outer layers included, get f_104207_ set to false; this
                    // handler never sets them back.
                    leftPants.f_104207_ = false;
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

    /**
     * Built anew for every armor model request, so its entity and stack are those of that one
     * render; it bakes the gun, wolf, nox and elytra models from the client's model set in its
     * constructor.
     */
    @OnlyIn(Dist.CLIENT)
    private static class MultiLayerArmorModel extends HumanoidModel<LivingEntity> {
        private final LivingEntity entity;
        private final ItemStack stack;
        private final Modelgun_shadow<LivingEntity> gunModel;
        private final ModelWolf_Shadow<LivingEntity> wolfModel;
        private final Modelnox<LivingEntity> noxModel;
        private final ElytraModel<LivingEntity> elytraModel;

        public MultiLayerArmorModel(ModelPart part, LivingEntity entity, ItemStack stack) {
            super(part);
            this.entity = entity;
            this.stack = stack;
            this.gunModel = new Modelgun_shadow(Minecraft.m_91087_().m_167973_().m_171103_(Modelgun_shadow.LAYER_LOCATION));
            this.wolfModel = new ModelWolf_Shadow(Minecraft.m_91087_().m_167973_().m_171103_(ModelWolf_Shadow.LAYER_LOCATION));
            this.noxModel = new Modelnox(Minecraft.m_91087_().m_167973_().m_171103_(Modelnox.LAYER_LOCATION));
            this.elytraModel = new ElytraModel(Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171141_));
        }

        /**
         * Must run before rendering: it copies the pose of the default model's seven parts and
         * four further fields into this model, then into the matching bones of the three
         * sub-models so they move with the wearer.
         */
        public void sync(HumanoidModel<?> d) {
            this.f_102808_.m_104315_(d.f_102808_); this.f_102809_.m_104315_(d.f_102809_);
            this.f_102810_.m_104315_(d.f_102810_); this.f_102811_.m_104315_(d.f_102811_);
            this.f_102812_.m_104315_(d.f_102812_); this.f_102813_.m_104315_(d.f_102813_);
            this.f_102814_.m_104315_(d.f_102814_);
            this.f_102817_ = d.f_102817_; this.f_102609_ = d.f_102609_;
            this.f_102610_ = d.f_102610_; this.f_102608_ = d.f_102608_;
            syncBones(gunModel.Head, gunModel.Body, gunModel.RightArm, gunModel.LeftArm, gunModel.RightLeg, gunModel.LeftLeg, d);
            syncBones(wolfModel.Head, wolfModel.Body, wolfModel.RightArm, wolfModel.LeftArm, wolfModel.RightLeg, wolfModel.LeftLeg, d);
            syncBones(noxModel.Head, noxModel.Body, noxModel.RightArm, noxModel.LeftArm, noxModel.RightLeg, noxModel.LeftLeg, d);
        }

        /**
         * Bones are null-checked one by one, so a sub-model lacking a bone just skips it.
         */
        private void syncBones(ModelPart h, ModelPart b, ModelPart ra, ModelPart la, ModelPart rl, ModelPart ll, HumanoidModel<?> d) {
            if(h != null) h.m_104315_(d.f_102808_); if(b != null) b.m_104315_(d.f_102810_);
            if(ra != null) ra.m_104315_(d.f_102811_); if(la != null) la.m_104315_(d.f_102812_);
            if(rl != null) rl.m_104315_(d.f_102813_); if(ll != null) ll.m_104315_(d.f_102814_);
        }

        /**
         * Returns how strongly glow passes are drawn, from 0 upward; callers skip glow at 0.05 or
         * below.
         */
        private float getGlowFactor(LivingEntity entity) {
            Level world = entity.m_9236_();
            // Day time wraps at 24000, so times above 12500 and below 23500 count as night.
            long time = world.m_46468_() % 24000;
            boolean isNight = time > 12500 && time < 23500;
            int blockLight = world.m_45517_(LightLayer.BLOCK, entity.m_20183_());
            int skyLight = world.m_45517_(LightLayer.SKY, entity.m_20183_());
            // At night only block light counts, and dividing by 18 keeps the factor above zero
            // even at light 15: 1 - 15/18 is about 0.17, so glow is always drawn at night; with
            // block light 9 it is 0.5.
            if (isNight) return 1.0f - (blockLight / 18.0f);
            // By day both lights must be 8 or less; sky 6 and block 3 gives 1 - 6/15 = 0.6, while
            // brighter spots give 0.
            if (skyLight <= 8 && blockLight <= 8) return 1.0f - (Math.max(skyLight, blockLight) / 15.0f);
            return 0.0f;
        }

        @Override
        public void m_7695_(PoseStack ps, VertexConsumer buffer, int light, int ov, float r, float g, float b, float a) {
            ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
            // Form, overlay and detail come from the worn Helmet's NBT so every piece matches;
            // without one the piece's own stack is read.
            if (helmet.m_41619_() || !(helmet.m_41720_() instanceof KamenRiderLadyArmorItem.Helmet)) helmet = stack;
            CompoundTag nbt = helmet.m_41784_();
            MultiBufferSource.BufferSource source = Minecraft.m_91087_().m_91269_().m_110104_();
            float gf = getGlowFactor(entity);

            // A missing or empty form falls back to chaos, giving the path
            // textures/entities/lady/chaos.png.
            String form = nbt.m_128461_("form").isEmpty() ? "chaos" : nbt.m_128461_("form");
            drawPass(ps, source, new ResourceLocation("kamen_rider_zeztz:textures/entities/lady/" + form + ".png"), light, ov, r, g, b, a, gf, this);

            ItemStack activeChest = entity.m_6844_(EquipmentSlot.CHEST);
            if (activeChest.m_41619_() || !(activeChest.m_41720_() instanceof KamenRiderLadyArmorItem.Chestplate)) activeChest = stack;
            // The elytra flag is read from the worn Chestplate, else from this piece's stack, as
            // in Chestplate.computeGlideAllowed.
            boolean hasElytraMode = activeChest.m_41784_().m_128471_("elytramode");

            // Drawn by the Chestplate's model, or by the Helmet's model only when no Chestplate is
            // worn (activeChest then fell back to the helmet stack), so the elytra appears once;
            // legs and boots never draw it.
            if ((hasElytraMode || entity.m_21255_()) && (stack.m_41720_() instanceof KamenRiderLadyArmorItem.Chestplate || activeChest == stack && stack.m_41720_() instanceof KamenRiderLadyArmorItem.Helmet)) {
                ResourceLocation elyraRes = new ResourceLocation("kamen_rider_zeztz:textures/entities/lady/" + form + "_elyra.png");
                if (textureExists(elyraRes)) {
                    // The elytra texture is named form plus _elyra.png, and the elytra is drawn
                    // only if that file exists; the model gets this model's state and a setup call
                    // with all motion values at zero.
                    this.m_102624_(elytraModel);
                    this.elytraModel.m_6973_(entity, 0, 0, 0, 0, 0);
                    renderElytraPass(elytraModel, ps, source, elyraRes, light, ov, r, g, b, a, false, gf);
                    // The elytra glow uses the fixed light 15728880, white tint and alpha equal to
                    // the glow factor.
                    if (gf > 0.05f) {
                        ResourceLocation elyraGlow = GLOW_CACHE.computeIfAbsent(elyraRes, this::generateGlowTexture);
                        if (elyraGlow != MISSING_GLOW) renderElytraPass(elytraModel, ps, source, elyraGlow, 15728880, ov, 1f, 1f, 1f, gf, true, gf);
                    }
                }
            }

            // The capsem string is used whole as a resource location and drawn on this model's own
            // parts.
            String capPath = nbt.m_128461_("capsem");
            if (!capPath.isEmpty()) drawPass(ps, source, new ResourceLocation(capPath), light, ov, r, g, b, a, gf, this);

            String detail = nbt.m_128461_("extra_detail");
            // Detail gun, wolf, skin or lady picks a fixed texture and sub-model; empty detail
            // draws nothing.
            if (detail.equals("gun")) drawPass(ps, source, new ResourceLocation("kamen_rider_zeztz:textures/entities/lady/gunpart.png"), light, ov, r, g, b, a, gf, gunModel);
            else if (detail.equals("wolf")) drawPass(ps, source, new ResourceLocation("kamen_rider_zeztz:textures/entities/lady/wolfpart.png"), light, ov, r, g, b, a, gf, wolfModel);
            else if (detail.equals("skin") || detail.equals("lady")) drawPass(ps, source, new ResourceLocation("kamen_rider_zeztz:textures/entities/lady/skinpart.png"), light, ov, r, g, b, a, gf, noxModel);
            else if (!detail.isEmpty() && nbt.m_128441_("custom_tex")) {
                // Any other non-empty detail draws only when custom_tex is set, on the template
                // named by custom_template, nox unless it says gun or wolf.
                ResourceLocation customTex = new ResourceLocation(nbt.m_128461_("custom_tex"));
                String templateName = nbt.m_128461_("custom_template");
                EntityModel<LivingEntity> template = noxModel;
                if (templateName.equals("gun")) template = gunModel;
                else if (templateName.equals("wolf")) template = wolfModel;
                drawPass(ps, source, customTex, light, ov, r, g, b, a, gf, template);
            }
        }

        /**
         * Opens and closes the resource just to test it; any exception counts as absent and that
         * answer is cached too.
         */
        private static boolean textureExists(ResourceLocation res) {
            return TEXTURE_EXISTS_CACHE.computeIfAbsent(res, r -> {
                try { Minecraft.m_91087_().m_91098_().m_215595_(r).close(); return true; }
                catch (Exception e) { return false; }
            });
        }

        /**
         * Draws one texture on the given model, then its glow shell if the glow factor exceeds
         * 0.05.
         */
        private void drawPass(PoseStack ps, MultiBufferSource bs, ResourceLocation tex, int l, int o, float r, float g, float b, float a, float gf, EntityModel<LivingEntity> model) {
            VertexConsumer vc = bs.m_6299_(RenderType.m_110473_(tex));
            // The identity test sends this model to the inherited render so drawPass does not call
            // back into the overridden one.
            if (model == this) super.m_7695_(ps, vc, l, o, r, g, b, a); else model.m_7695_(ps, vc, l, o, r, g, b, a);
            if (gf > 0.05f) {
                ResourceLocation glowTex = GLOW_CACHE.computeIfAbsent(tex, this::generateGlowTexture);
                if (glowTex != MISSING_GLOW) {
                    VertexConsumer gvc = bs.m_6299_(RenderType.m_110488_(glowTex));
                    // The glow shell is scaled by 1.001 so it sits just outside the base surface;
                    // push and pop keep the scale out of later passes.
                    ps.m_85836_(); ps.m_85841_(1.001f, 1.001f, 1.001f);
                    if (model == this) super.m_7695_(ps, gvc, 15728880, o, 1f, 1f, 1f, gf);
                    else model.m_7695_(ps, gvc, 15728880, o, 1f, 1f, 1f, gf);
                    ps.m_85849_();
                }
            }
        }

        /**
         * Pushes the elytra 0.05 back along z and scales it by 1.002 before drawing, all inside
         * one push and pop.
         */
        private void renderElytraPass(ElytraModel<LivingEntity> model, PoseStack ps, MultiBufferSource bs, ResourceLocation tex, int l, int o, float r, float g, float b, float a, boolean glow, float glowFactor) {
            VertexConsumer vc = bs.m_6299_(glow ? RenderType.m_110488_(tex) : RenderType.m_110473_(tex));
            ps.m_85836_();
            ps.m_252880_(0.0F, 0.0F, 0.05F);
            ps.m_85841_(1.002f, 1.002f, 1.002f);
            if (glow) {
                // A glow draws twice, first shifted by +0.0008 on each axis and then by -0.0016,
                // which nets -0.0008, so the shell straddles the base.
                ps.m_85836_(); ps.m_85837_(0.0008, 0.0008, 0.0008); model.m_7695_(ps, vc, 15728880, o, r, g, b, a);
                ps.m_85837_(-0.0016, -0.0016, -0.0016); model.m_7695_(ps, vc, 15728880, o, r, g, b, a);
                ps.m_85849_();
            } else model.m_7695_(ps, vc, l, o, r, g, b, a);
            ps.m_85849_();
        }

        /**
         * Keeps only pixels whose top byte equals GLOW_ALPHA, forcing that byte to 0xFF and
         * clearing all others to 0, then registers the result as a dynamic texture.
         */
        private ResourceLocation generateGlowTexture(ResourceLocation res) {
            try (var in = Minecraft.m_91087_().m_91098_().m_215595_(res); NativeImage original = NativeImage.m_85058_(in)) {
                NativeImage glow = new NativeImage(original.m_84982_(), original.m_85084_(), true);
                boolean found = false;
                for (int y = 0; y < original.m_85084_(); y++) {
                    for (int x = 0; x < original.m_84982_(); x++) {
                        int p = original.m_84985_(x, y);
                        if (((p >> 24) & 0xFF) == GLOW_ALPHA) { glow.m_84988_(x, y, (p & 0x00FFFFFF) | 0xFF000000); found = true; }
                        else glow.m_84988_(x, y, 0);
                    }
                }
                // No marked pixel means no glow texture; the image is closed and the sentinel is
                // cached so the texture is not scanned again.
                if (!found) { glow.close(); return MISSING_GLOW; }
                // Slashes become underscores, so textures/entities/lady/chaos.png becomes
                // lady_g_textures_entities_lady_chaos.png.
                String name = "lady_g_" + res.m_135815_().replace("/", "_");
                return Minecraft.m_91087_().m_91097_().m_118490_(name, new DynamicTexture(glow));
            } catch (IOException e) { return MISSING_GLOW; }
        }
    }

    /**
     * Helmet covers only the head bone and hides the vanilla player parts while worn.
     */
    public static class Helmet extends KamenRiderLadyArmorItem {
        public Helmet() { super(ArmorItem.Type.HELMET, new Item.Properties()); }
        @Override
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                @Override
                public HumanoidModel getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel defaultModel) {
                    Modelnox m = new Modelnox(Minecraft.m_91087_().m_167973_().m_171103_(Modelnox.LAYER_LOCATION));
                    // The root holds the nox Head under head and empty parts for the other six
                    // keys, so this piece's form pass covers the head only.
                    MultiLayerArmorModel model = new MultiLayerArmorModel(new ModelPart(Collections.emptyList(), Map.of(
                            "head", m.Head, "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                            "body", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                            "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                            "left_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                            "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()),
                            "left_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()))), living, stack);
                    // Copies the pose of the model the game would have used before the model is
                    // returned.
                    model.sync(defaultModel);
                    return model;
                }
            });
        }
        @Override
        public void m_6883_(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
            super.m_6883_(itemstack, world, entity, slot, selected);
            // Runs the helmet procedure only when this very stack is among the player's m_6168_
            // items, not while carried elsewhere.
            if (entity instanceof Player player && Iterables.contains(player.m_6168_(), itemstack)) {
                KamenRiderLadyEventHelmetProcedure.execute(world, entity, itemstack);
            }
        }
    }

    /**
     * Chestplate decides elytra gliding from the elytramode NBT flag and keeps allowing it for a
     * short count after the flag is lost.
     */
    public static class Chestplate extends KamenRiderLadyArmorItem {
        // Ticks gliding stays allowed after elytra mode is lost mid-flight
        private static final int GRACE_TICKS = 60;
        /**
         * Weak keys let entries drop once an entity is no longer referenced; the wrapper
         * serialises access from both call sites.
         */
        private static final Map<LivingEntity, Integer> GLIDE_GRACE = Collections.synchronizedMap(new WeakHashMap<>());

        public Chestplate() { super(ArmorItem.Type.CHESTPLATE, new Item.Properties()); }

        @Override
        public boolean canElytraFly(ItemStack stack, LivingEntity entity) {
            // Leaving the m_21255_ state clears any grace, so grace only carries over within one
            // glide.
            if (!entity.m_21255_()) GLIDE_GRACE.remove(entity);
            // Each allowed call refills the grace to GRACE_TICKS.
            if (computeGlideAllowed(stack, entity)) {
                GLIDE_GRACE.put(entity, GRACE_TICKS);
                return true;
            }
            // Grace counts down once per call: from 60, the next 60 calls return true and store 59
            // down to 0, and the call after returns false.
            int grace = GLIDE_GRACE.getOrDefault(entity, 0);
            if (grace > 0) {
                GLIDE_GRACE.put(entity, grace - 1);
                return true;
            }
            return false;
        }

        @Override
        public boolean elytraFlightTick(ItemStack stack, LivingEntity entity, int flightTicks) {
            // Emits game event f_223705_ each flight tick only when the level's f_46443_ flag is
            // false; it always returns true.
            if (!entity.m_9236_().f_46443_) entity.m_146850_(GameEvent.f_223705_);
            return true;
        }

        private boolean computeGlideAllowed(ItemStack stack, LivingEntity entity) {
            ItemStack chest = entity.m_6844_(EquipmentSlot.CHEST);
            // Reads the worn Chestplate's stack when present, else the stack passed in.
            if (chest.m_41619_() || !(chest.m_41720_() instanceof KamenRiderLadyArmorItem.Chestplate)) chest = stack;
            return chest.m_41784_().m_128471_("elytramode");
        }

        @Override
        public void m_6883_(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
            super.m_6883_(itemstack, world, entity, slot, selected);
            // Also clears grace from the inventory tick, when f_46443_ is false and the wearer is
            // not in the m_21255_ state.
            if (!world.f_46443_ && entity instanceof LivingEntity living && !living.m_21255_()) GLIDE_GRACE.remove(living);
        }

        @Override
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                @Override
                public HumanoidModel getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel defaultModel) {
                    Modelnox m = new Modelnox(Minecraft.m_91087_().m_167973_().m_171103_(Modelnox.LAYER_LOCATION));
                    // The root takes body and both arms from the nox model, with empty head, hat
                    // and leg parts.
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

    /**
     * Leggings and Boots build the same root with only the two nox legs filled.
     */
    public static class Leggings extends KamenRiderLadyArmorItem {
        public Leggings() { super(ArmorItem.Type.LEGGINGS, new Item.Properties()); }
        @Override
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                @Override
                public HumanoidModel getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel defaultModel) {
                    Modelnox m = new Modelnox(Minecraft.m_91087_().m_167973_().m_171103_(Modelnox.LAYER_LOCATION));
                    // Map.of needs the seven keys distinct; the unused bones are empty parts so
                    // sync still finds every bone.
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

    /**
     * Boots share the legs-only layout of Leggings, so both draw their form texture on the same
     * two bones.
     */
    public static class Boots extends KamenRiderLadyArmorItem {
        public Boots() { super(ArmorItem.Type.BOOTS, new Item.Properties()); }
        @Override
        public void initializeClient(Consumer<IClientItemExtensions> consumer) {
            consumer.accept(new IClientItemExtensions() {
                @Override
                public HumanoidModel getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel defaultModel) {
                    Modelnox m = new Modelnox(Minecraft.m_91087_().m_167973_().m_171103_(Modelnox.LAYER_LOCATION));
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
