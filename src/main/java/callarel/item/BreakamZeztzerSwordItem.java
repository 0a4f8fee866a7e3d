/*
 * Defines a sword that holds one capsem, taken from the off hand, and uses it to pick a
 * transformation, a hit effect and bonus damage. Right-click inserts the capsem into the stack's
 * stored_capsem tag, or ejects it while sneaking. A capsem whose table entry has a form also
 * equips the dawn armor set, or updates the form on a dawn helmet already worn. On each hit, two
 * static tables map the stored capsem, or else the driver capsem when the clock helmet is worn, to
 * particle slashes, status changes, cooldowns and extra damage; the engine effect queues a delayed
 * blast that a level-tick handler counts down. On the client a custom renderer draws a separate
 * base model with a small copy of the stored capsem over it.
 */
package callarel.item;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import kamenriderzeztz.network.KamenRiderZeztzModVariables;
import kamenriderzeztz.procedures.GetAllTransformProcedure;
import kamenriderzeztz.procedures.TransformNameAnnounceProcedure;
import kamenriderzeztz.procedures.TransformSoundPlayProcedure;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Extends SwordItem so the base class still handles normal melee damage and durability; the use
 * and attack overrides fall back to the super calls when no capsem behavior applies.
 */
public class BreakamZeztzerSwordItem extends SwordItem {
    /**
     * Item tag forge:triplezeztzerslots; only an off-hand stack with this tag can be inserted on
     * right-click. The capsem tables decide separately what an inserted item does, so a tagged
     * item missing from both tables is stored but gives no form, effect or bonus damage.
     */
    public static final net.minecraft.tags.TagKey<Item> TRIPLE_ZEZTZER_SLOTS = 
        net.minecraft.tags.ItemTags.create(new net.minecraft.resources.ResourceLocation("forge", "triplezeztzerslots"));

    /**
     * Pending blast queued by the engine slash: keeps where and against whom to detonate, plus a
     * countdown in level ticks that ExplosionTicker decrements.
     */
    public static class DelayedExplosion {
        public final net.minecraft.server.level.ServerLevel level;
        public final net.minecraft.world.entity.LivingEntity attacker;
        public final net.minecraft.world.entity.LivingEntity target;
        public final double x, y, z;
        /**
         * Block position of the target when the blast was queued; the sphere of broken blocks is
         * centered here, while the particle and sound use the double coordinates.
         */
        public final net.minecraft.core.BlockPos pos;
        /**
         * Only the tick handler changes this countdown, and detonation happens on the tick it
         * reaches zero or below, so a start of 20 fires on the twentieth END tick of its level.
         */
        public int ticksRemaining;

        /**
         * ticks is the delay in level ticks before detonation; the engine slash passes 20.
         */
        public DelayedExplosion(net.minecraft.server.level.ServerLevel level, net.minecraft.world.entity.LivingEntity attacker, net.minecraft.world.entity.LivingEntity target, double x, double y, double z, net.minecraft.core.BlockPos pos, int ticks) {
            this.level = level;
            this.attacker = attacker;
            this.target = target;
            this.x = x;
            this.y = y;
            this.z = z;
            this.pos = pos;
            this.ticksRemaining = ticks;
        }

        /**
         * Runs once when the countdown expires: shows a particle and plays a sound, breaks blocks
         * in a sphere, then damages the target.
         */
        public void detonate() {
            // The particle is placed one block above the stored point with no spread. Passing null
            // as the player excludes nobody from the sound, which plays at volume 2.0 and pitch
            // 1.0.
            level.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123812_, x, y + 1.0, z, 1, 0, 0, 0, 0);
            level.m_6263_(null, x, y, z, net.minecraft.sounds.SoundEvents.f_11913_, net.minecraft.sounds.SoundSource.PLAYERS, 2.0F, 1.0F);
            
            // Spherical region: each offset in the 11x11x11 cube is kept only if its squared
            // distance is at most 25. For example, (3,4,0) gives 9+16=25 and is broken, while
            // (5,1,0) gives 26 and is skipped.
            int explodeRadius = 5;
            for (int dx = -explodeRadius; dx <= explodeRadius; dx++) {
                for (int dy = -explodeRadius; dy <= explodeRadius; dy++) {
                    for (int dz = -explodeRadius; dz <= explodeRadius; dz++) {
                        if (dx * dx + dy * dy + dz * dz <= explodeRadius * explodeRadius) {
                            net.minecraft.core.BlockPos targetPos = pos.m_7918_(dx, dy, dz);
                            net.minecraft.world.level.block.state.BlockState state = level.m_8055_(targetPos);
                            // Skips air and blocks with a negative destroy speed, which Minecraft
                            // gives to unbreakable blocks such as bedrock. The true flag passed on
                            // makes each broken block drop its items.
                            if (!state.m_60795_() && state.m_60800_(level, targetPos) >= 0.0F) {
                                level.m_46961_(targetPos, true);
                            }
                        }
                    }
                }
            }
            // The target may have died or been removed during the wait, so the 8 damage is applied
            // only while it is still alive; the damage source is attributed to the stored
            // attacker.
            if (target != null && target.m_6084_()) {
                target.m_6469_(level.m_269111_().m_269333_(attacker), 8.0F);
            }
        }
    }

    /**
     * The annotation registers this class on the Forge event bus, so its static handler runs on
     * every level tick without manual registration.
     */
    @net.minecraftforge.fml.common.Mod.EventBusSubscriber
    public static class ExplosionTicker {
        @net.minecraftforge.eventbus.api.SubscribeEvent
        public static void onLevelTick(net.minecraftforge.event.TickEvent.LevelTickEvent event) {
            // Acts once per tick by taking only the END phase. It runs only on server levels,
            // because entries are created only with a ServerLevel.
            if (event.phase == net.minecraftforge.event.TickEvent.Phase.END && event.level instanceof net.minecraft.server.level.ServerLevel) {
                // PENDING_EXPLOSIONS is a CopyOnWriteArrayList, whose iterator walks a snapshot.
                // Removing an entry inside this loop therefore does not throw
                // ConcurrentModificationException, and entries added during the loop wait for the
                // next tick.
                for (DelayedExplosion ex : PENDING_EXPLOSIONS) {
                    // Each level fires its own tick event, so an entry is counted down only by the
                    // level it was queued in; without this check it would lose one tick per loaded
                    // dimension.
                    if (ex.level == event.level) {
                        ex.ticksRemaining--;
                        if (ex.ticksRemaining <= 0) {
                            ex.detonate();
                            PENDING_EXPLOSIONS.remove(ex);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared queue filled by the engine case in applyEffect and drained by ExplosionTicker; each
     * entry holds level and entity references until it detonates.
     */
    public static final java.util.List<DelayedExplosion> PENDING_EXPLOSIONS = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Per-capsem behavior. form is the transformation name, or null for none; extraDamage is dealt
     * as a second hit in hurtEnemy; effect is a key matched by the switch in applyEffect.
     */
    public record CapsemData(String form, float extraDamage, String effect) {}

    /**
     * Keyed by full registry name in namespace:path form, and looked up for any capsem item other
     * than custom_capsem.
     */
    private static final java.util.Map<String, CapsemData> ALLOWED_REGISTRY_CAPSEMS = new java.util.HashMap<>();
    /**
     * Keyed by the bare string in the id NBT tag of a kamen_rider_zeztz:custom_capsem stack;
     * filled once in the static block below and not changed afterwards.
     */
    private static final java.util.Map<String, CapsemData> ALLOWED_CUSTOM_CAPSEMS;

    static {
        // Registry Capsems
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:impact_capsem", new CapsemData("zeztzdawn", 2.0f, "red_slash"));
        // A null form means inserting this capsem only changes hit behavior and never reaches
        // executeTransform; in this table only the impact and zeztz capsems carry the zeztzdawn
        // form.
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:transform_capsem", new CapsemData(null, 2.0f, "orange_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:wing_capsem", new CapsemData(null, 2.0f, "pink_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:stream_capsem", new CapsemData(null, 1.0f, "push")); 
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:machinery_capsem", new CapsemData(null, 2.0f, "blue_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:projection_capsem", new CapsemData(null, 2.0f, "blue_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:wonder_capsem", new CapsemData(null, 2.0f, "purple_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:barrier_capsem", new CapsemData(null, 1.0f, "green_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:gravity_capsem", new CapsemData(null, 2.0f, "gravity_lift"));
        // Extra damage varies per entry; a plasma hit, for instance, adds a separate 3.0 damage
        // hit on top of the normal sword damage.
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:plasma_capsem", new CapsemData(null, 3.0f, "lightning"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:darkness_capsem", new CapsemData(null, 2.0f, "black_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:shock_capsem", new CapsemData(null, 2.0f, "shock_slash"));
        // Recovery entries add 0.0 damage; their effect heals the target instead, and
        // onLeftClickEntity intercepts them before a player's normal attack.
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:recovery_capsem", new CapsemData(null, 0.0f, "recovery_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:panic_capsem", new CapsemData(null, 2.0f, "pink_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:panic_capsem_amb", new CapsemData(null, 2.0f, "pink_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:booster_capsem", new CapsemData(null, 4.0f, "rainbow"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:lord_booster", new CapsemData(null, 4.0f, "rainbow"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:punish_capsem", new CapsemData(null, 4.0f, "purple_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:shadow_capsem", new CapsemData(null, 2.0f, "purple_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:gochizo_capsem", new CapsemData(null, 2.0f, "red_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:erase_capsem", new CapsemData(null, 2.0f, "orange_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:code_capsem", new CapsemData(null, 2.0f, "grey_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:extra_capsem", new CapsemData(null, 2.0f, "purple_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:clear_capsem", new CapsemData(null, 2.0f, "magenta_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:charge_capsem", new CapsemData(null, 2.0f, "red_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:zeztz_and_code_zeroider_capsem", new CapsemData(null, 2.0f, "red_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:void_capsem", new CapsemData(null, 2.0f, "black_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:blank_capsem", new CapsemData(null, 2.0f, "white_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:code_somnia_capsem", new CapsemData(null, 2.2f, "red_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:exdreamrise_capsem", new CapsemData(null, 3.5f, "rainbow"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:agent_capsem", new CapsemData(null, 5.0f, "rainbow"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:gun_capsem", new CapsemData(null, 2.0f, "pink_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:wolf_capsem", new CapsemData(null, 4.0f, "yellow_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:chaos_capsem", new CapsemData(null, 2.0f, "purple_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:phantom_capsem", new CapsemData(null, 2.0f, "black_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:daydream_capsem", new CapsemData(null, 2.0f, "red_slash"));
        
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:zeztz_capsem", new CapsemData("zeztzdawn", 2.0f, "red_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:transform_zeztz_capsem", new CapsemData(null, 2.0f, "red_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:wing_zeztz_capsem", new CapsemData(null, 2.0f, "red_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:stream_zeztz_capsem", new CapsemData(null, 1.0f, "push"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:machinery_zeztz_capsem", new CapsemData(null, 2.0f, "blue_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:projection_zeztz_capsem", new CapsemData(null, 2.0f, "blue_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:recovery_zeztz_capsem", new CapsemData(null, 0.0f, "recovery_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:barrier_zeztz_capsem", new CapsemData(null, 1.0f, "green_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:wonder_zeztz_capsem", new CapsemData(null, 2.0f, "purple_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:gravity_zeztz_capsem", new CapsemData(null, 2.0f, "gravity_lift"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:plasma_zeztz_capsem", new CapsemData(null, 3.0f, "lightning"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:booster_zeztz_capsem", new CapsemData(null, 4.0f, "rainbow"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:zeztz_catastrom_capsem", new CapsemData(null, 4.2f, "orange_slash"));

        // Custom Capsems
        ALLOWED_CUSTOM_CAPSEMS = new java.util.HashMap<>();
        // Bare ids only. A custom capsem whose id is absent from this table resolves to null, so
        // it gives no form and no hit effect.
        ALLOWED_CUSTOM_CAPSEMS.put("bomb_capsem", new CapsemData(null, 2.0f, "blue_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("crow_capsem", new CapsemData(null, 2.0f, "brown_slash"));
        
        // Of the custom ids, only noise_impact and impact_capsem carry the zeztzdawn form and so
        // trigger a transformation on insert.
        ALLOWED_CUSTOM_CAPSEMS.put("noise_impact", new CapsemData("zeztzdawn", 2.0f, "red_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("noise_transform", new CapsemData(null, 2.0f, "red_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("noise_wing", new CapsemData(null, 2.0f, "red_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("noise_stream", new CapsemData(null, 2.0f, "push"));
        ALLOWED_CUSTOM_CAPSEMS.put("noise_machinery", new CapsemData(null, 2.0f, "blue_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("noise_projection", new CapsemData(null, 2.0f, "blue_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("noise_recovery", new CapsemData(null, 0.0f, "recovery_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("noise_barrier", new CapsemData(null, 1.0f, "green_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("noise_wonder", new CapsemData(null, 2.0f, "purple_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("noise_gravity", new CapsemData(null, 2.0f, "gravity_lift"));

        ALLOWED_CUSTOM_CAPSEMS.put("gozyuger_capsem", new CapsemData(null, 2.0f, "rainbow"));

        ALLOWED_CUSTOM_CAPSEMS.put("impact_capsem", new CapsemData("zeztzdawn", 2.0f, "red_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("stream_capsem", new CapsemData(null, 2.0f, "push"));
        ALLOWED_CUSTOM_CAPSEMS.put("recovery_capsem", new CapsemData(null, 0.0f, "recovery_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("wonder_capsem", new CapsemData(null, 2.0f, "purple_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("gear_capsem", new CapsemData(null, 2.5f, "white_slash"));

        ALLOWED_CUSTOM_CAPSEMS.put("burn_capsem", new CapsemData(null, 2.0f, "burn_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("tundra_capsem", new CapsemData(null, 2.0f, "freeze_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("dual_break_capsem", new CapsemData(null, 2.0f, "dual_break_slash"));
        // engine_slash is the only effect that queues a DelayedExplosion, and it also puts the
        // item on a 100-tick cooldown.
        ALLOWED_CUSTOM_CAPSEMS.put("engine_capsem", new CapsemData(null, 3.5f, "engine_slash"));
    }

    /**
     * Maps a capsem stack to its table entry in two ways: kamen_rider_zeztz:custom_capsem is
     * looked up by its NBT id in the custom table, and any other item by its registry name.
     * Returns null for a null or empty stack, an unregistered item, a custom capsem without an id,
     * or an unknown key; every caller checks for null.
     */
    private static CapsemData resolveCapsemData(ItemStack capsem) {
        if (capsem == null || capsem.m_41619_()) return null;
        ResourceLocation rl = ForgeRegistries.ITEMS.getKey(capsem.m_41720_());
        if (rl == null) return null;
        String regName = rl.toString();

        // For example, a custom_capsem with id bomb_capsem resolves to extraDamage 2.0 and
        // blue_slash, while the same stack without an id yields null rather than falling through
        // to the registry table.
        if (regName.equals("kamen_rider_zeztz:custom_capsem")) {
            CompoundTag nbt = capsem.m_41783_();
            if (nbt != null && nbt.m_128441_("id")) {
                return ALLOWED_CUSTOM_CAPSEMS.get(nbt.m_128461_("id"));
            }
            return null;
        }
        return ALLOWED_REGISTRY_CAPSEMS.get(regName);
    }

    /**
     * SwordItem adds its base damage 3 to the tier bonus 0, so with the player's base of 1 a hit
     * deals 4. The -2 speed modifier on the base of 4 gives 2 attacks per second, and the stack
     * size is limited to 1.
     */
    public BreakamZeztzerSwordItem() {
        // The anonymous Tier gives 999 durability, mining speed 4, tier attack bonus 0, mining
        // level 4 and enchantability 2, and it is repaired with either of two vanilla items.
        super(new Tier() {
            @Override public int m_6609_() { return 999; }
            @Override public float m_6624_() { return 4f; }
            @Override public float m_6631_() { return 0f; }
            @Override public int m_6604_() { return 4; }
            @Override public int m_6601_() { return 2; }
            @Override public net.minecraft.world.item.crafting.Ingredient m_6282_() {
                return net.minecraft.world.item.crafting.Ingredient.m_43927_(
                    new ItemStack(Items.f_42417_),
                    new ItemStack(Items.f_42587_)
                );
            }
        }, 3, -2f, new Item.Properties().m_41487_(1));
    }

    /**
     * Sneaking with a stored capsem ejects it. Not sneaking with a tagged item in the off hand
     * inserts one of it and swaps out any previous capsem. Every other case, including sneaking
     * with nothing stored, goes to the normal sword use.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack weapon = player.m_21120_(hand);
        // Stack and tag changes happen on the server only; the client returns a success result so
        // the arm still swings.
        if (level.m_5776_()) return InteractionResultHolder.m_19092_(weapon, true);
        ItemStack offhand = player.m_21120_(InteractionHand.OFF_HAND);
        // Creates the stack's tag if it is missing, so the later puts and removes always have a
        // tag to act on.
        CompoundTag tag = weapon.m_41784_();
        if (player.m_36341_()) {
            // The stored capsem is rebuilt from its saved NBT and handed to the inventory, or
            // dropped at the player when the inventory is full. Only then are stored_capsem and
            // form removed. Worn armor and the helmet's form are left untouched here.
            if (tag.m_128441_("stored_capsem")) {
                ItemStack removed = ItemStack.m_41712_(tag.m_128469_("stored_capsem"));
                if (!player.m_150109_().m_36054_(removed)) player.m_36176_(removed, false);
                tag.m_128473_("stored_capsem");
                tag.m_128473_("form");
                return InteractionResultHolder.m_19090_(weapon);
            }
        } else {
            if (!offhand.m_41619_() && offhand.m_204117_(TRIPLE_ZEZTZER_SLOTS)) {
                // The previous capsem is rebuilt before the tag is overwritten below, so it can
                // still be returned to the player afterwards.
                ItemStack previous = tag.m_128441_("stored_capsem") ? ItemStack.m_41712_(tag.m_128469_("stored_capsem")) : ItemStack.f_41583_;
                // Takes a single item from the off-hand stack: an off hand of 3 keeps 2 after the
                // shrink below, and the stored copy has count 1.
                ItemStack toInsert = offhand.m_41777_();
                toInsert.m_41764_(1);

                CapsemData data = resolveCapsemData(toInsert);
                // The literal string null, not an absent key, marks a capsem without a form, and
                // the same literal stops executeTransform below. An unknown capsem is still
                // stored, with form null.
                String formStr = data != null && data.form != null ? data.form : "null";

                tag.m_128365_("stored_capsem", toInsert.m_41739_(new CompoundTag()));
                tag.m_128359_("form", formStr);

                // When this shrink empties the off hand, the previous capsem goes straight into it
                // as a swap. Otherwise it goes to the inventory, or is dropped if the inventory is
                // full.
                offhand.m_41774_(1);
                if (!previous.m_41619_()) {
                    if (offhand.m_41619_()) {
                        player.m_21008_(InteractionHand.OFF_HAND, previous);
                    } else {
                        if (!player.m_150109_().m_36054_(previous)) {
                            player.m_36176_(previous, false);
                        }
                    }
                }
                
                // Only capsems whose table entry carries a form transform the player; inserting a
                // formless capsem just changes hit behavior.
                if (!formStr.equals("null")) {
                    executeTransform(level, player, formStr);
                }
                return InteractionResultHolder.m_19090_(weapon);
            }
        }
        return super.m_7203_(level, player, hand);
    }

    /**
     * Either performs a first transformation or switches form on an existing one, depending on the
     * boolean GetAllTransformProcedure returns for this player. Both paths announce the form name
     * and play the transform sound at the position read at the start.
     */
    private void executeTransform(Level level, Player player, String form) {
        double x = player.m_20185_();
        double y = player.m_20186_();
        double z = player.m_20189_();
        // False branch: saves and replaces the armor, then enchants every non-empty armor slot,
        // which now holds the dawn pieces, with two enchantments at level 10 each.
        if (!GetAllTransformProcedure.execute(player)) {
            equipZeztzDawnArmor(player, form);
                for (int i = 0; i < 4; i++) {
                    // Armor slot indexes 0 to 3 cover feet, legs, chest and head in turn.
                    ItemStack armorPiece = player.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, i));
                    if (!armorPiece.m_41619_()) {
                        armorPiece.m_41663_(Enchantments.f_44963_, 10);
                        armorPiece.m_41663_(Enchantments.f_44975_, 10);
                    }
                }

                TransformNameAnnounceProcedure.execute(level, x, y, z, player);
                TransformSoundPlayProcedure.execute(level, x, y, z, player);
        } else {
            // True branch: acts only when the dawn helmet is worn. With any other helmet nothing
            // happens here, though the weapon still keeps the new capsem and form tag.
            ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
            if (helmet.m_41720_() == ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_zeztz_dawn_helmet"))) {
                updateFormState(player, helmet, form);
                TransformNameAnnounceProcedure.execute(level, x, y, z, player);
                TransformSoundPlayProcedure.execute(level, x, y, z, player);
                // The buttonpresstotal reset and sync happen only on a form change, not on the
                // first-transformation path above.
                player.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.buttonpresstotal = 0;
                    capability.syncPlayerVariables(player);
                });
            }
        }
    }

    /**
     * Order matters: the four worn stacks are saved into the capability, head as slot3 down to
     * feet as slot0, and zeztz_transform is set before the slots are overwritten; otherwise the
     * previous armor would be lost.
     */
    private void equipZeztzDawnArmor(Player player, String form) {
        player.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
            capability.slot3 = player.m_6844_(EquipmentSlot.HEAD);
            capability.slot2 = player.m_6844_(EquipmentSlot.CHEST);
            capability.slot1 = player.m_6844_(EquipmentSlot.LEGS);
            capability.slot0 = player.m_6844_(EquipmentSlot.FEET);
            capability.zeztz_transform = true;
            capability.syncPlayerVariables(player);
        });
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_zeztz_dawn_helmet"))));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_zeztz_dawn_chestplate"))));
        player.m_8061_(EquipmentSlot.LEGS, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_zeztz_dawn_leggings"))));
        player.m_8061_(EquipmentSlot.FEET, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_zeztz_dawn_boots"))));
        
        // The form is written to the helmet read back from the slot after equipping;
        // updateFormState later edits this same helmet's form tag.
        ItemStack newHelmet = player.m_6844_(EquipmentSlot.HEAD);
        newHelmet.m_41784_().m_128359_("form", form);
    }

    /**
     * Form switch for an existing transformation: rewrites the helmet's form tag and sets the
     * damage of all four worn armor stacks to 0, fully repairing them.
     */
    private void updateFormState(Player player, ItemStack helmet, String form) {
        helmet.m_41784_().m_128359_("form", form);
        player.m_6844_(EquipmentSlot.HEAD).m_41721_(0);
        player.m_6844_(EquipmentSlot.CHEST).m_41721_(0);
        player.m_6844_(EquipmentSlot.LEGS).m_41721_(0);
        player.m_6844_(EquipmentSlot.FEET).m_41721_(0);
    }

    /**
     * Forge calls this before a player's attack, and returning true cancels the normal attack.
     * Recovery capsems use this to heal the target instead of hurting it.
     */
    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        if (entity instanceof net.minecraft.world.entity.LivingEntity target) {
            // Check stored capsem
            CompoundTag tag = stack.m_41783_();
            if (tag != null && tag.m_128441_("stored_capsem")) {
                ItemStack capsem = ItemStack.m_41712_(tag.m_128469_("stored_capsem"));
                if (!capsem.m_41619_() && capsem.m_41720_() != Blocks.f_50016_.m_5456_()) {
                    CapsemData data = resolveCapsemData(capsem);
                    if (data != null && "recovery_slash".equals(data.effect)) {
                        // During the cooldown the attack is still cancelled, so the hit neither
                        // heals nor damages until the 60-tick cooldown set by the recovery effect
                        // runs out.
                        if (!player.m_36335_().m_41519_(this)) {
                            applyEffect(data.effect, target, player);
                        }
                        return true;
                    }
                }
            }

            // Check driver helmet fallback
            ItemStack helmetSlot = player.m_6844_(EquipmentSlot.HEAD);
            // Fallback reached only when no stored recovery capsem ended the attack. With the
            // clock helmet worn, the capsem held in the driver capability is checked the same way;
            // if the capability is absent, a fresh PlayerVariables is used and its
            // capsem_in_driver is checked for null and emptiness.
            if (helmetSlot.m_41720_() == ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_helmet"))) {
                ItemStack driverCapsem = player.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables()).capsem_in_driver;
                if (driverCapsem != null && !driverCapsem.m_41619_()) {
                    CapsemData data = resolveCapsemData(driverCapsem);
                    if (data != null && "recovery_slash".equals(data.effect)) {
                        if (!player.m_36335_().m_41519_(this)) {
                            applyEffect(data.effect, target, player);
                        }
                        return true;
                    }
                }
            }
        }
        return super.onLeftClickEntity(stack, player, entity);
    }

    /**
     * Runs after a hit lands and adds the capsem effect plus a second hit of extraDamage. While a
     * player attacker's item is on cooldown only the normal sword behavior runs, which is how the
     * 60, 80 and 100 tick cooldowns from applyEffect suppress all capsem effects.
     */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        if (attacker instanceof Player player && player.m_36335_().m_41519_(this)) {
            return super.m_7579_(stack, target, attacker);
        }

        // Set only when the stored capsem produced an effect, so an empty slot, an air stack or an
        // id missing from both tables falls through to the driver capsem.
        boolean processedEffect = false;
        
        // Priority 1: Check stored_capsem
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("stored_capsem")) {
            ItemStack capsem = ItemStack.m_41712_(tag.m_128469_("stored_capsem"));
            if (!capsem.m_41619_() && capsem.m_41720_() != Blocks.f_50016_.m_5456_()) {
                CapsemData data = resolveCapsemData(capsem);
                if (data != null && data.effect != null) {
                    applyEffect(data.effect, target, attacker);
                    // Clears the invulnerability ticks left by the sword hit that just landed;
                    // without this, the extra hurt call in the same tick would be blocked or
                    // reduced. For example, a plasma capsem adds a separate 3.0 hit, before armor,
                    // after the sword's own 4.
                    target.f_19802_ = 0;
                    target.m_6469_(attacker.m_9236_().m_269111_().m_269333_(attacker), data.extraDamage);
                    processedEffect = true;
                }
            }
        }

        // Priority 2: Check driver helmet fallback
        if (!processedEffect) {
            // Same lookup as the fallback in onLeftClickEntity, but for any living attacker; a
            // fresh PlayerVariables stands in when the capability is absent.
            ItemStack helmetSlot = attacker.m_6844_(EquipmentSlot.HEAD);
            if (helmetSlot.m_41720_() == ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_helmet"))) {
                ItemStack driverCapsem = attacker.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                        .orElse(new KamenRiderZeztzModVariables.PlayerVariables()).capsem_in_driver;
                if (driverCapsem != null && !driverCapsem.m_41619_()) {
                    CapsemData data = resolveCapsemData(driverCapsem);
                    if (data != null && data.effect != null) {
                        applyEffect(data.effect, target, attacker);
                        target.f_19802_ = 0;
                        target.m_6469_(attacker.m_9236_().m_269111_().m_269333_(attacker), data.extraDamage);
                    }
                }
            }
        }
        
        return super.m_7579_(stack, target, attacker);
    }

    /**
     * Dispatches on the effect key. Some keys change the target's state, most only draw a particle
     * slash, and three set an item cooldown on a player attacker. A key with no matching case does
     * nothing.
     */
    private void applyEffect(String effect, net.minecraft.world.entity.LivingEntity target, net.minecraft.world.entity.LivingEntity attacker) {
        net.minecraft.world.level.Level level = attacker.m_9236_();
        switch (effect) {
            case "push" -> {
                // Knockback pushes away from the given direction, so the negated look x and z
                // drive the target along the attacker's facing with strength 1.0.
                target.m_147240_(1.0, -attacker.m_20154_().f_82479_, -attacker.m_20154_().f_82481_);
                spawnColorSlash(level, target, attacker, 0f, 0.8f, 1.0f);
            }
            case "lightning" -> {
                spawnColorSlash(level, target, attacker, 1.0f, 0.9f, 0.0f);
            }
            case "rainbow" -> {
                spawnRainbowSlash(level, target, attacker);
            }
            case "gravity_lift" -> {
                // Adds 0.5 to the target's current vertical velocity rather than replacing it, so
                // a falling target is slowed rather than launched.
                target.m_20256_(target.m_20184_().m_82520_(0, 0.5, 0));
                spawnColorSlash(level, target, attacker, 0.4f, 0.4f, 0.4f);
            }
            case "recovery_slash" -> {
                // Heals the target by 6 health, three hearts, then blocks capsem effects for 60
                // ticks, three seconds at 20 ticks per second.
                target.m_5634_(6.0f);
                spawnColorSlash(level, target, attacker, 0.0f, 1.0f, 0.0f);
                if (attacker instanceof Player p) p.m_36335_().m_41524_(this, 60);
            }
            case "shock_slash" -> {
                // Looks up the status effect by id at hit time. When no such effect is registered,
                // applying it is skipped, but the slash and the 80-tick cooldown still happen.
                net.minecraft.world.effect.MobEffect shockEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("kamen_rider_zeztz", "shock"));
                if (shockEffect != null) {
                    // Lasts 60 ticks at amplifier 0, not ambient, with visible particles.
                    target.m_7292_(new net.minecraft.world.effect.MobEffectInstance(shockEffect, 60, 0, false, true));
                }
                spawnColorSlash(level, target, attacker, 1.0f, 1.0f, 0.0f);
                if (attacker instanceof Player p) p.m_36335_().m_41524_(this, 80);
            }
            case "burn_slash" -> {
                // Sets the target on fire for 5 seconds.
                target.m_20254_(5);
                spawnColorSlash(level, target, attacker, 1.0f, 0.35f, 0.0f);
            }
            case "freeze_slash" -> {
                // Sets the frozen ticks to exactly the number needed to freeze, putting the target
                // into the fully frozen state at once.
                target.m_146917_(target.m_146891_());
                spawnColorSlash(level, target, attacker, 0.55f, 0.85f, 1.0f);
            }
            case "dual_break_slash" -> {
                target.m_20254_(5);
                target.m_146917_(target.m_146891_());
                // Alternates the fire colour and the ice colour along one arc to show both
                // effects.
                spawnDualColorSlash(level, target, attacker, 1.0f, 0.35f, 0.0f, 0.55f, 0.85f, 1.0f);
            }
            case "engine_slash" -> {
                // Only on a server level: draws the C-shaped ring, queues a blast at the target's
                // current position to fire 20 ticks (one second) later, and puts the item on a
                // 100-tick cooldown. On the client this case does nothing.
                if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                    spawnEngineCSlash(serverLevel, target, attacker);

                    // Add to pending explosions list to detonate after 20 ticks
                    PENDING_EXPLOSIONS.add(new DelayedExplosion(
                        serverLevel, attacker, target, 
                        target.m_20185_(), target.m_20186_(), target.m_20189_(), 
                        target.m_20183_(), 20));

                    if (attacker instanceof Player p) p.m_36335_().m_41524_(this, 100);
                }
            }
            // Simple Color Slashes
            case "red_slash" -> spawnColorSlash(level, target, attacker, 1.0f, 0.0f, 0.0f);
            case "orange_slash" -> spawnColorSlash(level, target, attacker, 1.0f, 0.5f, 0.0f);
            case "yellow_slash" -> spawnColorSlash(level, target, attacker, 1.0f, 1.0f, 0.0f);
            case "lime_slash" -> spawnColorSlash(level, target, attacker, 0.0f, 1.0f, 0.0f);
            case "green_slash" -> spawnColorSlash(level, target, attacker, 0.0f, 0.5f, 0.0f);
            case "cyan_slash" -> spawnColorSlash(level, target, attacker, 0.0f, 1.0f, 1.0f);
            case "light_blue_slash" -> spawnColorSlash(level, target, attacker, 0.3f, 0.8f, 1.0f);
            case "blue_slash" -> spawnColorSlash(level, target, attacker, 0.0f, 0.0f, 1.0f);
            case "purple_slash" -> spawnColorSlash(level, target, attacker, 0.63f, 0.0f, 1.0f);
            case "magenta_slash" -> spawnColorSlash(level, target, attacker, 1.0f, 0.0f, 1.0f);
            case "pink_slash" -> spawnColorSlash(level, target, attacker, 1.0f, 0.4f, 0.7f);
            case "brown_slash" -> spawnColorSlash(level, target, attacker, 0.6f, 0.3f, 0.0f);
            case "black_slash" -> spawnColorSlash(level, target, attacker, 0.0f, 0.0f, 0.0f);
            case "grey_slash" -> spawnColorSlash(level, target, attacker, 0.5f, 0.5f, 0.5f);
            case "light_grey_slash" -> spawnColorSlash(level, target, attacker, 0.75f, 0.75f, 0.75f);
            case "white_slash" -> spawnColorSlash(level, target, attacker, 1.0f, 1.0f, 1.0f);
        }
    }

    /**
     * Draws an arc of 31 dust particles of size 3.5 at half the target's height. The arc's center
     * is 0.6 blocks from the target back toward the attacker along its look, and the arc curves at
     * radius 1.2. Only a server level emits particles, which are sent to nearby players.
     */
    private void spawnColorSlash(net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity target, net.minecraft.world.entity.LivingEntity attacker, float r, float g, float b) {
        if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            net.minecraft.core.particles.DustParticleOptions particle = new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(r, g, b), 3.5f);
            double x = target.m_20185_() - (attacker.m_20154_().f_82479_ * 0.6);
            double y = target.m_20186_() + (target.m_20206_() / 2.0);
            double z = target.m_20189_() - (attacker.m_20154_().f_82481_ * 0.6);
            // In Minecraft's yaw convention, yaw plus 90 degrees points along the attacker's
            // horizontal facing, and each step sweeps 0.1 radian. i from -15 to 15 gives a
            // 3-radian arc rising from -0.45 to +0.45; for example, i=10 sits 1.0 radian to one
            // side and 0.3 higher.
            for (int i = -15; i <= 15; i++) {
                double angle = Math.toRadians(attacker.m_146908_() + 90.0f) + (i * 0.1);
                double offsetX = Math.cos(angle) * 1.2;
                double offsetZ = Math.sin(angle) * 1.2;
                double offsetY = i * 0.03;
                // A count of 1 with zero spread and zero speed puts each particle exactly at its
                // computed point.
                serverLevel.m_8767_(particle, x + offsetX, y + offsetY, z + offsetZ, 1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Same arc as spawnColorSlash, but with two colours alternating by the parity of i.
     */
    private void spawnDualColorSlash(net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity target, net.minecraft.world.entity.LivingEntity attacker, float r1, float g1, float b1, float r2, float g2, float b2) {
        if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            net.minecraft.core.particles.DustParticleOptions particleA = new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(r1, g1, b1), 3.5f);
            net.minecraft.core.particles.DustParticleOptions particleB = new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(r2, g2, b2), 3.5f);
            double x = target.m_20185_() - (attacker.m_20154_().f_82479_ * 0.6);
            double y = target.m_20186_() + (target.m_20206_() / 2.0);
            double z = target.m_20189_() - (attacker.m_20154_().f_82481_ * 0.6);
            for (int i = -15; i <= 15; i++) {
                double angle = Math.toRadians(attacker.m_146908_() + 90.0f) + (i * 0.1);
                double offsetX = Math.cos(angle) * 1.2;
                double offsetZ = Math.sin(angle) * 1.2;
                double offsetY = i * 0.03;
                // Java's remainder keeps the sign, so odd negatives give -1 rather than 0 and
                // still pick particleB. Thus i=-15 is B, -14 is A and 0 is A, and the 31 points
                // split into 15 A and 16 B.
                net.minecraft.core.particles.DustParticleOptions particle = (i % 2 == 0) ? particleA : particleB;
                serverLevel.m_8767_(particle, x + offsetX, y + offsetY, z + offsetZ, 1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Wider and steeper than the single-colour slash: 37 steps of 0.08 radian, a rise of 0.04 per
     * step from -0.72 to +0.72, and two slightly spread particles per point.
     */
    private void spawnRainbowSlash(net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity target, net.minecraft.world.entity.LivingEntity attacker) {
        if (level instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            double x = target.m_20185_() - (attacker.m_20154_().f_82479_ * 0.6);
            double y = target.m_20186_() + (target.m_20206_() / 2.0);
            double z = target.m_20189_() - (attacker.m_20154_().f_82481_ * 0.6);
            float[][] rainbowColors = {
                {1f, 0f, 0f},
                {1f, 0.5f, 0f},
                {1f, 1f, 0f},
                {0f, 1f, 0f},
                {0f, 0.6f, 1f},
                {0.6f, 0f, 1f}
            };
            for (int i = -18; i <= 18; i++) {
                double angle = Math.toRadians(attacker.m_146908_() + 90.0f) + (i * 0.08);
                double offsetX = Math.cos(angle) * 1.2;
                double offsetZ = Math.sin(angle) * 1.2;
                double offsetY = i * 0.04;
                // Colour index |i| mod 6 mirrors the sequence around the middle: i=0 and i=6 are
                // red, i=-1 and i=1 orange, and i=-8 yellow.
                float[] currentRGB = rainbowColors[Math.abs(i) % rainbowColors.length];
                // A new particle option is built for each point because the colour changes every
                // step.
                net.minecraft.core.particles.DustParticleOptions particle = new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(currentRGB[0], currentRGB[1], currentRGB[2]), 3.5f);
                serverLevel.m_8767_(particle, x + offsetX, y + offsetY, z + offsetZ, 2, 0.02, 0.02, 0.02, 0);
            }
        }
    }

    /**
     * Draws a letter C from 123 near-white dust particles: three concentric arcs of radius 0.9,
     * 1.0 and 1.1 with 41 points each, centered 1.3 above the target's feet in the vertical plane
     * square to the attacker's facing.
     */
    private void spawnEngineCSlash(net.minecraft.server.level.ServerLevel serverLevel, net.minecraft.world.entity.LivingEntity target, net.minecraft.world.entity.LivingEntity attacker) {
        double baseRadius = 1.0;
        int pointsPerRing = 40;
        double[] ringOffsets = {-0.1, 0.0, 0.1};
        double verticalCenter = target.m_20186_() + 1.3;
        net.minecraft.core.particles.DustParticleOptions particle = new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.85f, 0.85f, 0.9f), 3.0f);
        double perpAngle = Math.toRadians(attacker.m_146908_() + 90.0f);

        for (double ringOffset : ringOffsets) {
            double ringRadius = baseRadius + ringOffset;
            for (int i = 0; i <= pointsPerRing; i++) {
                // Theta runs from 45 to 315 degrees in steps of 270/40 = 6.75 degrees, inclusive
                // at both ends. This leaves a 90-degree gap centered at theta 0 on one horizontal
                // side, which forms the opening of the C.
                double theta = Math.toRadians(45.0 + (270.0 * i / pointsPerRing));
                double yOffset = Math.sin(theta) * ringRadius;
                double widthOffset = Math.cos(theta) * ringRadius;
                // Maps the in-plane width onto the horizontal direction at right angles to the
                // attacker's look, so the C faces the attacker; at theta 180, a radius-1.0 point
                // sits 1.0 to the side opposite the gap, level with the center.
                double offsetX = -Math.sin(perpAngle) * widthOffset;
                double offsetZ = Math.cos(perpAngle) * widthOffset;
                serverLevel.m_8767_(particle, 
                    target.m_20185_() + offsetX, 
                    verticalCenter + yOffset, 
                    target.m_20189_() + offsetZ, 
                    1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Left-hand contexts need the mirrored display transform, which the boolean argument to the
     * transform's apply call selects.
     */
    private static boolean isLeftHand(ItemDisplayContext ctx) {
        return ctx == ItemDisplayContext.FIRST_PERSON_LEFT_HAND || ctx == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
    }

    /**
     * Draws the base model with the display transform a normal item would get: move to the block
     * center, apply the model's transform for this context if it defines one, move back, then
     * render into a buffer that adds glint when the stack has foil. Push and pop leave the
     * caller's pose stack unchanged.
     */
    private static void renderBaseModel(BakedModel model, ItemStack stack, ItemDisplayContext ctx, boolean leftHand, com.mojang.blaze3d.vertex.PoseStack ps, net.minecraft.client.renderer.MultiBufferSource buf, int light, int overlay, ItemRenderer ir) {
        ps.m_85836_();
        ps.m_85837_(0.5D, 0.5D, 0.5D);
        if (model.m_7442_().m_269404_(ctx) != null) model.m_7442_().m_269404_(ctx).m_111763_(leftHand, ps);
        ps.m_85837_(-0.5D, -0.5D, -0.5D);
        VertexConsumer vc = ItemRenderer.m_115222_(buf, RenderType.m_110463_(), true, stack.m_41790_());
        ir.m_115189_(model, stack, light, overlay, ps, vc);
        ps.m_85849_();
    }

    /**
     * Installs a custom item renderer, created once per extension instance and reused for every
     * render call.
     */
    @Override
    public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) {
        consumer.accept(new net.minecraftforge.client.extensions.common.IClientItemExtensions() {
            private final BlockEntityWithoutLevelRenderer RENDERER = new BlockEntityWithoutLevelRenderer(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_()) {
                @Override
                public void m_108829_(ItemStack stack, ItemDisplayContext ctx, com.mojang.blaze3d.vertex.PoseStack ps, net.minecraft.client.renderer.MultiBufferSource buf, int light, int overlay) {
                    Minecraft mc = Minecraft.m_91087_();
                    BakedModel base = mc.m_91304_().getModel(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "item/breakam_zeztzer_sword2"));
                    renderBaseModel(base, stack, ctx, isLeftHand(ctx), ps, buf, light, overlay, mc.m_91291_());
                    CompoundTag tag = stack.m_41783_();
                    if (tag != null && tag.m_128441_("stored_capsem")) {
                        ItemStack capsem = ItemStack.m_41712_(tag.m_128469_("stored_capsem"));
                        if (!capsem.m_41619_() && capsem.m_41720_() != Blocks.f_50016_.m_5456_()) {
                            renderPlane(capsem, ctx, isLeftHand(ctx), base, ps, buf, light, overlay, 0.29375f, 0.3625f, 0.49375f, false);
                            renderPlane(capsem, ctx, isLeftHand(ctx), base, ps, buf, light, overlay, 0.29375f, 0.3625f, 0.50625f, true);
                        }
                    }
                }
                // Repeats the base model's display transform so the capsem follows the sword in
                // every view. It then moves to the given model-space offset, optionally turns,
                // shrinks to one eighth and renders as a fixed-display item with no level and seed
                // 0.
                private void renderPlane(ItemStack capsem, ItemDisplayContext ctx, boolean leftHand, BakedModel base, com.mojang.blaze3d.vertex.PoseStack ps, net.minecraft.client.renderer.MultiBufferSource buf, int light, int overlay, float x, float y, float z, boolean flipped) {
                    ps.m_85836_();
                    ps.m_85837_(0.5D, 0.5D, 0.5D);
                    if (base.m_7442_().m_269404_(ctx) != null) base.m_7442_().m_269404_(ctx).m_111763_(leftHand, ps);
                    ps.m_85837_(-0.5D, -0.5D, -0.5D);
                    // Offsets are in model units where 1.0 is a full block, so 0.29375 and 0.3625
                    // are 4.7 and 5.8 pixels from the model's corner.
                    ps.m_252880_(x, y, z);
                    if (flipped) ps.m_252781_(Axis.f_252436_.m_252977_(180.0F));
                    ps.m_85841_(0.125f, 0.125f, 0.125f);
                    Minecraft.m_91087_().m_91291_().m_269128_(capsem, ItemDisplayContext.FIXED, light, overlay, ps, buf, null, 0);
                    ps.m_85849_();
                }
            };
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return RENDERER;
            }
        });
    }
}
