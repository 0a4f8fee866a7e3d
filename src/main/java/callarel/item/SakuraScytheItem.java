/*
 * Implements a sword-type item that holds one inserted item in its own NBT under "stored_capsem"
 * and reads it back on every hit. use() stores a single item from a tagged offhand stack, or
 * ejects it on sneak. On insert, syncArmorWithCapsem copies that item's part strings onto a
 * matching helmet. resolveFormData maps the stored stack to a FormData entry, which hurtEnemy and
 * onLeftClickEntity use to run applyEffect and add bonus damage. The engine effect queues a
 * DelayedExplosion in a shared static list, which ExplosionTicker counts down on server ticks
 * until it detonates. On the client, a custom renderer draws the base model plus the stored item
 * shown as two back-to-back planes.
 */
package callarel.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

public class SakuraScytheItem extends SwordItem {

    /**
     * Only offhand stacks in this item tag (forge:triplezeztzerslots) can be inserted by use();
     * other offhand items fall through to the normal sword use.
     */
    public static final net.minecraft.tags.TagKey<Item> TRIPLE_ZEZTZER_SLOTS =
            net.minecraft.tags.ItemTags.create(new ResourceLocation("forge", "triplezeztzerslots"));

    // --- Delayed Explosion Queue ---
    public static final List<DelayedExplosion> PENDING_EXPLOSIONS = new CopyOnWriteArrayList<>();

    /**
     * A queued blast. The level is kept so the ticker only counts it down on that level's ticks.
     * The attacker is kept as the damage source, and the target receives the damage. The
     * coordinates place the particle and sound, and pos is the centre of block removal. Instances
     * live in PENDING_EXPLOSIONS and are removed right after detonating.
     */
    public static class DelayedExplosion {
        public final ServerLevel level;
        public final LivingEntity attacker;
        public final LivingEntity target;
        public final double x, y, z;
        public final BlockPos pos;
        /**
         * Mutable countdown, set to 20 by applyEffect and decremented once per END tick of the
         * matching level; detonation happens at 0 or below.
         */
        public int ticksRemaining;

        public DelayedExplosion(ServerLevel level, LivingEntity attacker, LivingEntity target, double x, double y, double z, BlockPos pos, int ticksRemaining) {
            this.level = level;
            this.attacker = attacker;
            this.target = target;
            this.x = x;
            this.y = y;
            this.z = z;
            this.pos = pos;
            this.ticksRemaining = ticksRemaining;
        }

        /**
         * Runs the effects, then the block removal, then the damage to the target. Block removal
         * scans a cube of offsets and keeps those inside a sphere of radius 5 around pos. It
         * breaks every non-air block whose destroy speed is not negative.
         */
        public void detonate() {
            level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y + 1, z, 1, 0, 0, 0, 0);
            level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 2.0F, 1.0F);

            // The cube spans -5..5 on each axis (11×11×11 = 1331 offsets). The squared-distance
            // test keeps the sphere: (3,4,0) gives 25 and is included, while (3,4,1) gives 26 and
            // is skipped.
            int explodeRadius = 5;
            for (int dx = -explodeRadius; dx <= explodeRadius; dx++) {
                for (int dy = -explodeRadius; dy <= explodeRadius; dy++) {
                    for (int dz = -explodeRadius; dz <= explodeRadius; dz++) {
                        if (dx * dx + dy * dy + dz * dz <= explodeRadius * explodeRadius) {
                            BlockPos targetPos = pos.offset(dx, dy, dz);
                            BlockState state = level.getBlockState(targetPos);
                            // Set block to air EXCEPT Bedrock (hardness < 0) or air
                            if (!state.isAir() && state.getDestroySpeed(level, targetPos) >= 0) {
                                // The true flag makes the broken block drop its items, as in
                                // normal breaking, instead of vanishing.
                                level.destroyBlock(targetPos, true);
                            }
                        }
                    }
                }
            }

            // The target may have died or been removed during the 20-tick wait; the check skips
            // the damage then. The damage is 8 no matter where the target has moved since.
            if (target != null && target.isAlive()) {
                // 4 Hearts of Damage = 8.0 points
                target.hurt(level.damageSources().mobAttack(attacker), 8.0F);
            }
        }
    }

    @Mod.EventBusSubscriber
    public static class ExplosionTicker {
        @SubscribeEvent
        public static void onLevelTick(TickEvent.LevelTickEvent event) {
            // Only the END phase of server levels is handled, so each explosion counts down at
            // most once per game tick and client levels never touch the queue.
            if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel) {
                for (DelayedExplosion explosion : PENDING_EXPLOSIONS) {
                    // Every level fires its own tick event. Matching by identity keeps an
                    // explosion from counting down once per loaded dimension.
                    if (explosion.level == event.level) {
                        explosion.ticksRemaining--;
                        if (explosion.ticksRemaining <= 0) {
                            // The explosion detonates before its removal. Iterating a
                            // CopyOnWriteArrayList walks a snapshot, so removing the entry inside
                            // the loop does not disturb the iteration.
                            explosion.detonate();
                            PENDING_EXPLOSIONS.remove(explosion);
                        }
                    }
                }
            }
        }
    }

    /**
     * form, head, leftArm and rightArm are written to the helmet's NBT by syncArmorWithCapsem, and
     * null means leave that key unchanged. extraDamage is the bonus dealt in hurtEnemy. effect is
     * the string matched by the switch in applyEffect.
     */
    public record FormData(String form, String head, String leftArm, String rightArm, float extraDamage, String effect) {}

    /**
     * Keyed by the full "namespace:path" string produced by ResourceLocation.toString() for the
     * inserted item.
     */
    private static final Map<String, FormData> ALLOWED_REGISTRY_CAPSEMS = new HashMap<>();
    /**
     * Keyed by the "id" string read from the NBT of the single generic custom item; assigned once
     * in the static block below.
     */
    private static final Map<String, FormData> ALLOWED_CUSTOM_CAPSEMS;

    static {
        // --- Base Capsems ---
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:panic_capsem", new FormData("panic", "defaulthead", "defaultleftarm", "defaultrightarm", 2.0f, "pink_slash"));
        // Both panic entries set all four part strings, so inserting either overwrites every
        // helmet key that syncArmorWithCapsem writes.
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:panic_capsem_amb", new FormData("panic", "defaulthead", "defaultleftarm", "defaultrightarm", 2.0f, "pink_slash"));
        // Entries that set a single part change only that helmet key, leaving the other parts as
        // earlier inserts left them.
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:impact_capsem", new FormData(null, null, null, "impact", 2.0f, "red_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:stream_capsem", new FormData(null, null, "stream", null, 1.0f, "push"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:plasma_capsem", new FormData(null, null, null, "plasma", 3.0f, "lightning"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:booster_capsem", new FormData(null, "boosterhead", "boosterarm", null, 4.0f, "rainbow"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:lord_booster", new FormData(null, "boosterhead", "lordboosterarm", null, 4.0f, "rainbow"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:gravity_capsem", new FormData(null, null, null, "gravity", 2.0f, "gravity_lift"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:punish_capsem", new FormData(null, "punish", null, null, 4.0f, "purple_slash"));
        // With 0.0 extra damage, the hurtEnemy path still calls hurt, but with zero bonus; the
        // heal comes from applyEffect.
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:recovery_capsem", new FormData(null, null, null, null, 0.0f, "recovery_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:barrier_capsem", new FormData(null, null, "barrierl", "barrierr", 1.0f, "green_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:wing_capsem", new FormData("wing", null, null, null, 2.0f, "red_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:shock_capsem", new FormData(null, null, null, "shock", 2.0f, "shock_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:shadow_capsem", new FormData(null, null, "shadowarm", null, 2.0f, "purple_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:darkness_capsem", new FormData("darkness", "darknesshead", "darknessarml", "darknessarmr", 2.0f, "black_slash"));

        // --- +2 Damage Capsems ---
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:transform_capsem", new FormData(null, null, null, null, 2.0f, "red_slash"));
        // Entries whose part strings are all null leave the helmet untouched and only add damage
        // plus a coloured slash.
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:gochizo_capsem", new FormData(null, null, null, null, 2.0f, "red_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:machinery_capsem", new FormData(null, null, null, null, 2.0f, "blue_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:projection_capsem", new FormData(null, null, null, null, 2.0f, "blue_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:wonder_capsem", new FormData(null, null, null, null, 2.0f, "purple_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:erase_capsem", new FormData(null, null, null, null, 2.0f, "orange_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:code_capsem", new FormData(null, null, null, null, 2.0f, "grey_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:extra_capsem", new FormData(null, null, null, null, 2.0f, "purple_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:clear_capsem", new FormData(null, null, null, null, 2.0f, "magenta_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:charge_capsem", new FormData(null, null, null, null, 2.0f, "red_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:zeztz_and_code_zeroider_capsem", new FormData(null, null, null, null, 2.0f, "red_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:void_capsem", new FormData(null, null, null, null, 2.0f, "black_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:blank_capsem", new FormData(null, null, null, null, 2.0f, "white_slash"));

        // --- HIGH-DAMAGE CAPSEMS ---
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:code_somnia_capsem", new FormData(null, null, null, null, 2.2f, "red_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:exdreamrise_capsem", new FormData(null, null, null, null, 3.5f, "rainbow"));
        // At 5.0, this is the largest bonus in either table.
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:agent_capsem", new FormData(null, null, null, null, 5.0f, "rainbow"));

        // --- MID-DAMAGE CAPSEMS ---
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:gun_capsem", new FormData(null, null, null, null, 2.0f, "pink_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:wolf_capsem", new FormData(null, null, null, null, 4.0f, "yellow_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:chaos_capsem", new FormData(null, null, null, null, 2.0f, "purple_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:phantom_capsem", new FormData(null, null, null, null, 2.0f, "black_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:daydream_capsem", new FormData(null, null, null, null, 2.0f, "red_slash"));

        // --- REMAINING REGISTRY CAPSEMS ---
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:zeztz_capsem", new FormData(null, null, null, "impact", 2.0f, "red_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:transform_zeztz_capsem", new FormData(null, null, null, null, 2.0f, "red_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:wing_zeztz_capsem", new FormData("wing", null, null, null, 2.0f, "red_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:stream_zeztz_capsem", new FormData(null, null, "stream", null, 1.0f, "push"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:machinery_zeztz_capsem", new FormData(null, null, null, null, 2.0f, "blue_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:projection_zeztz_capsem", new FormData(null, null, null, null, 2.0f, "blue_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:recovery_zeztz_capsem", new FormData(null, null, null, null, 0.0f, "recovery_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:barrier_zeztz_capsem", new FormData(null, null, "barrierl", "barrierr", 1.0f, "green_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:wonder_zeztz_capsem", new FormData(null, null, null, null, 2.0f, "purple_slash"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:gravity_zeztz_capsem", new FormData(null, null, null, "gravity", 2.0f, "gravity_lift"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:plasma_zeztz_capsem", new FormData(null, null, null, "plasma", 3.0f, "lightning"));
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:booster_zeztz_capsem", new FormData(null, "boosterhead", "boosterarm", null, 4.0f, "rainbow"));
        // This entry's "orange_slash" effect only spawns particles, but its 4.2 bonus is the
        // highest in this group.
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:zeztz_catastrom_capsem", new FormData(null, null, null, null, 4.2f, "orange_slash"));

        // --- Custom Capsems ---
        ALLOWED_CUSTOM_CAPSEMS = new HashMap<>();
        // Custom keys carry no namespace; they are consulted only when the inserted item is the
        // custom item and its NBT "id" matches.
        ALLOWED_CUSTOM_CAPSEMS.put("bomb_capsem", new FormData(null, null, null, null, 2.0f, "blue_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("crow_capsem", new FormData(null, null, null, null, 2.0f, "brown_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("gozyuger_capsem", new FormData(null, null, null, null, 2.0f, "rainbow"));
        // The same path as a registry entry, but separate data: the custom impact entry sets no
        // arm part, unlike the registry one.
        ALLOWED_CUSTOM_CAPSEMS.put("impact_capsem", new FormData(null, null, null, null, 2.0f, "red_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("stream_capsem", new FormData(null, null, null, null, 2.0f, "push"));
        ALLOWED_CUSTOM_CAPSEMS.put("recovery_capsem", new FormData(null, null, null, null, 0.0f, "recovery_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("wonder_capsem", new FormData(null, null, null, null, 2.0f, "purple_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("gear_capsem", new FormData(null, null, null, "gear", 2.5f, "white_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("burn_capsem", new FormData(null, null, null, "burn", 2.0f, "burn_slash"));
        ALLOWED_CUSTOM_CAPSEMS.put("tundra_capsem", new FormData(null, null, "tundra", null, 2.0f, "freeze_slash"));
        // Sets both arms at once, using the strings that tundra and burn set singly. Its effect
        // applies fire and freezing together.
        ALLOWED_CUSTOM_CAPSEMS.put("dual_break_capsem", new FormData(null, null, "tundra", "burn", 2.0f, "dual_break_slash"));
        // engine_slash is the only effect that queues a DelayedExplosion and sets a 100-tick
        // cooldown.
        ALLOWED_CUSTOM_CAPSEMS.put("engine_capsem", new FormData(null, null, null, null, 3.5f, "engine_slash"));
    }

    /**
     * Returns null for a null or empty stack, an item without a registry key, a custom item
     * without a tag or "id" key, or any name missing from both tables. Every caller checks for
     * null. Example: a registry item named "kamen_rider_zeztz:wolf_capsem" resolves to the 4.0
     * yellow entry, while the custom item with id "burn_capsem" resolves to the burn entry.
     */
    private static FormData resolveFormData(ItemStack capsem) {
        if (capsem == null || capsem.isEmpty()) return null;
        ResourceLocation rl = ForgeRegistries.ITEMS.getKey(capsem.getItem());
        if (rl == null) return null;
        String registryName = rl.toString();

        if (registryName.equals("kamen_rider_zeztz:custom_capsem")) {
            CompoundTag nbt = capsem.getTag();
            // Without a tag or an "id" key, the method returns null rather than looking up
            // anything in the custom table.
            if (nbt == null || !nbt.contains("id")) return null;
            return ALLOWED_CUSTOM_CAPSEMS.get(nbt.getString("id"));
        }
        return ALLOWED_REGISTRY_CAPSEMS.get(registryName);
    }

    /**
     * The inline Tier gives 999 durability, mining speed 4, level 4 and enchantability 10. Its
     * repair ingredient has no items, so no material repairs it. Damage is 2 with a 0 tier bonus,
     * and the -2.0 speed modifier on the base 4.0 gives 2 attacks per second. Stacks hold one
     * item.
     */
    public SakuraScytheItem() {
        super(new Tier() {
            public int getUses() { return 999; }
            public float getSpeed() { return 4.0f; }
            public float getAttackDamageBonus() { return 0.0f; }
            public int getLevel() { return 4; }
            public int getEnchantmentValue() { return 10; }
            public net.minecraft.world.item.crafting.Ingredient getRepairIngredient() {
                return net.minecraft.world.item.crafting.Ingredient.of();
            }
        }, 2, -2.0f, new Item.Properties().stacksTo(1));
    }

    /**
     * Returns early on the client, so all NBT and inventory changes happen on the server. A sneak
     * with a stored item ejects it. A non-sneak with a tagged offhand stack swaps it in. Every
     * other case, including a sneak with nothing stored, falls through to super.use.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack scythe = player.getItemInHand(hand);
        if (level.isClientSide()) return InteractionResultHolder.sidedSuccess(scythe, true);

        ItemStack offhand = player.getItemInHand(InteractionHand.OFF_HAND);
        // getOrCreateTag attaches an empty tag to the scythe even when nothing ends up stored.
        CompoundTag tag = scythe.getOrCreateTag();

        if (player.isShiftKeyDown()) {
            if (tag.contains("stored_capsem")) {
                ItemStack removed = ItemStack.of(tag.getCompound("stored_capsem"));
                // Inventory.add returns false when the stack could not be placed entirely, so
                // whatever is left is dropped at the player's position.
                if (!player.getInventory().add(removed)) player.drop(removed, false);
                tag.remove("stored_capsem");
                return InteractionResultHolder.success(scythe);
            }
        } else {
            if (!offhand.isEmpty() && offhand.is(TRIPLE_ZEZTZER_SLOTS)) {
                // The previous stored item is decoded before put() overwrites the key, so it can
                // be handed back below.
                ItemStack old = tag.contains("stored_capsem") ? ItemStack.of(tag.getCompound("stored_capsem")) : ItemStack.EMPTY;
                // The copy is trimmed to a count of 1, so only one item is stored, and the offhand
                // then shrinks by exactly one.
                ItemStack inserted = offhand.copy();
                inserted.setCount(1);
                tag.put("stored_capsem", inserted.save(new CompoundTag()));
                offhand.shrink(1);
                if (!old.isEmpty()) {
                    // If that was the last offhand item, the old one fills the empty offhand.
                    // Otherwise it goes to the inventory or the ground. Example: with A stored and
                    // 3 of B in the offhand, B is stored, 2 of B remain, and A goes to the
                    // inventory.
                    if (offhand.isEmpty()) player.setItemInHand(InteractionHand.OFF_HAND, old);
                    else if (!player.getInventory().add(old)) player.drop(old, false);
                }
                // The helmet is updated only on insert; ejecting leaves its part strings as they
                // were.
                syncArmorWithCapsem(player, inserted);
                return InteractionResultHolder.success(scythe);
            }
        }
        return super.use(level, player, hand);
    }

    /**
     * Only the recovery effect is handled here. Returning true stops the normal attack, so the
     * target is healed instead of hit, and nothing happens while the cooldown runs. Every other
     * effect goes through the normal attack and reaches hurtEnemy.
     */
    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        if (entity instanceof LivingEntity target) {
            CompoundTag tag = stack.getTag();
            if (tag != null && tag.contains("stored_capsem")) {
                ItemStack capsem = ItemStack.of(tag.getCompound("stored_capsem"));
                if (!capsem.isEmpty()) {
                    FormData data = resolveFormData(capsem);
                    if (data != null && "recovery_slash".equals(data.effect)) {
                        if (!player.getCooldowns().isOnCooldown(this)) {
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
     * Runs after a melee hit lands. While the item is on cooldown, the effect and bonus are
     * skipped. Otherwise, the effect applies first and the bonus damage follows. Cooldowns are set
     * inside applyEffect after this check, so the hit that starts a cooldown still gets its effect
     * and bonus.
     */
    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        if (attacker instanceof Player player && player.getCooldowns().isOnCooldown(this)) {
            return super.hurtEnemy(stack, target, attacker);
        }

        CompoundTag tag = stack.getTag();
        if (tag != null && tag.contains("stored_capsem")) {
            ItemStack capsem = ItemStack.of(tag.getCompound("stored_capsem"));
            if (!capsem.isEmpty()) {
                FormData data = resolveFormData(capsem);
                if (data != null && data.effect != null) {
                    applyEffect(data.effect, target, attacker);
                    // The main hit has just started the target's hurt-immunity window. Without the
                    // reset, the bonus hurt would be reduced or ignored.
                    target.invulnerableTime = 0;
                    // Example: a stored wolf item adds 4.0 damage as a second hit from the same
                    // attacker, on top of the sword's own hit.
                    target.hurt(attacker.level().damageSources().mobAttack(attacker), data.extraDamage);
                }
            }
        }
        return super.hurtEnemy(stack, target, attacker);
    }

    /**
     * An effect string matching no case does nothing. Cooldowns are 60 ticks for recovery, 80 for
     * shock and 100 for engine, which is 3, 4 and 5 seconds at 20 ticks per second. Particle
     * helpers skip client levels.
     */
    private void applyEffect(String effect, LivingEntity target, LivingEntity attacker) {
        Level level = attacker.level();

        switch (effect) {
            case "push":
                // The knockback call pushes opposite the vector it is given, so passing the
                // negated look x and z drives the target along the attacker's facing.
                target.knockback(1.0D, -attacker.getLookAngle().x, -attacker.getLookAngle().z);
                spawnColorSlash(level, target, attacker, 0.0f, 0.8f, 1.0f);
                break;
            case "lightning":
                spawnColorSlash(level, target, attacker, 1.0f, 0.9f, 0.0f);
                break;
            case "rainbow":
                spawnRainbowSlash(level, target, attacker);
                break;
            case "gravity_lift":
                // Adds 0.5 to the vertical velocity, tossing the target upward on top of any
                // existing motion.
                target.setDeltaMovement(target.getDeltaMovement().add(0, 0.5, 0));
                spawnColorSlash(level, target, attacker, 0.4f, 0.4f, 0.4f);
                break;
            case "recovery_slash":
                // Heals the struck target, not the attacker, by 6 health (3 hearts).
                target.heal(6.0f);
                spawnColorSlash(level, target, attacker, 0.0f, 1.0f, 0.0f);
                if (attacker instanceof Player p) p.getCooldowns().addCooldown(this, 60);
                break;
            case "shock_slash":
                // The effect is looked up by id on every hit. If it is not registered, the effect
                // is skipped, but the particles and the 80-tick cooldown still happen. It lasts 60
                // ticks at amplifier 0, with visible particles.
                MobEffect shockEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("kamen_rider_zeztz", "shock"));
                if (shockEffect != null) {
                    target.addEffect(new MobEffectInstance(shockEffect, 60, 0, false, true));
                }
                spawnColorSlash(level, target, attacker, 1.0f, 1.0f, 0.0f);
                if (attacker instanceof Player p) p.getCooldowns().addCooldown(this, 80);
                break;
            case "burn_slash":
                target.setSecondsOnFire(5);
                spawnColorSlash(level, target, attacker, 1.0f, 0.35f, 0.0f);
                break;
            case "freeze_slash":
                // Setting frozen ticks straight to the threshold puts the target at full freeze in
                // one hit.
                target.setTicksFrozen(target.getTicksRequiredToFreeze());
                spawnColorSlash(level, target, attacker, 0.55f, 0.85f, 1.0f);
                break;
            case "dual_break_slash":
                target.setSecondsOnFire(5);
                target.setTicksFrozen(target.getTicksRequiredToFreeze());
                spawnDualColorSlash(level, target, attacker, 1.0f, 0.35f, 0.0f, 0.55f, 0.85f, 1.0f);
                break;
            case "engine_slash":
                // On a client level nothing is queued and no cooldown is set here.
                if (level instanceof ServerLevel serverLevel) {
                    spawnEnginePinkASlash(serverLevel, target, attacker);
                    // The centre and position are captured now, so blocks break where the target
                    // stood when hit. Damage still goes to the target entity wherever it is 20
                    // ticks later.
                    PENDING_EXPLOSIONS.add(new DelayedExplosion(serverLevel, attacker, target, target.getX(), target.getY(), target.getZ(), target.blockPosition(), 20));
                    if (attacker instanceof Player p) p.getCooldowns().addCooldown(this, 100);
                }
                break;
            // The plain colour cases only draw a slash, passing RGB components in the 0..1 range.
            case "red_slash": spawnColorSlash(level, target, attacker, 1.0f, 0.0f, 0.0f); break;
            case "orange_slash": spawnColorSlash(level, target, attacker, 1.0f, 0.5f, 0.0f); break;
            case "yellow_slash": spawnColorSlash(level, target, attacker, 1.0f, 1.0f, 0.0f); break;
            case "lime_slash": spawnColorSlash(level, target, attacker, 0.0f, 1.0f, 0.0f); break;
            case "green_slash": spawnColorSlash(level, target, attacker, 0.0f, 0.5f, 0.0f); break;
            case "cyan_slash": spawnColorSlash(level, target, attacker, 0.0f, 1.0f, 1.0f); break;
            case "light_blue_slash": spawnColorSlash(level, target, attacker, 0.3f, 0.8f, 1.0f); break;
            case "blue_slash": spawnColorSlash(level, target, attacker, 0.0f, 0.0f, 1.0f); break;
            case "purple_slash": spawnColorSlash(level, target, attacker, 0.63f, 0.0f, 1.0f); break;
            case "magenta_slash": spawnColorSlash(level, target, attacker, 1.0f, 0.0f, 1.0f); break;
            case "pink_slash": spawnColorSlash(level, target, attacker, 1.0f, 0.4f, 0.7f); break;
            case "brown_slash": spawnColorSlash(level, target, attacker, 0.6f, 0.3f, 0.0f); break;
            case "black_slash": spawnColorSlash(level, target, attacker, 0.0f, 0.0f, 0.0f); break;
            case "grey_slash": spawnColorSlash(level, target, attacker, 0.5f, 0.5f, 0.5f); break;
            case "light_grey_slash": spawnColorSlash(level, target, attacker, 0.75f, 0.75f, 0.75f); break;
            case "white_slash": spawnColorSlash(level, target, attacker, 1.0f, 1.0f, 1.0f); break;
        }
    }

    /**
     * Draws 31 dust particles of size 3.5 along an arc of radius 1.2 around a point at the
     * target's mid-height, pulled 0.6 blocks back toward the attacker along the look direction.
     * The angle starts at yaw+90° and moves 0.1 rad per step, 3.0 rad in total. The height climbs
     * 0.03 per step, from -0.45 to +0.45.
     */
    private void spawnColorSlash(Level level, LivingEntity target, LivingEntity attacker, float r, float g, float b) {
        if (level instanceof ServerLevel serverLevel) {
            net.minecraft.core.particles.DustParticleOptions particle = new net.minecraft.core.particles.DustParticleOptions(new Vector3f(r, g, b), 3.5f);
            // Subtracting the look vector moves the arc's centre toward the attacker, so the slash
            // appears on the side of the target they face.
            double x = target.getX() - attacker.getLookAngle().x * 0.6;
            double y = target.getY() + target.getBbHeight() / 2.0;
            double z = target.getZ() - attacker.getLookAngle().z * 0.6;
            for (int i = -15; i <= 15; i++) {
                double angle = Math.toRadians(attacker.getYRot() + 90.0f) + i * 0.1;
                double offsetX = Math.cos(angle) * 1.2;
                double offsetZ = Math.sin(angle) * 1.2;
                double offsetY = i * 0.03;
                serverLevel.sendParticles(particle, x + offsetX, y + offsetY, z + offsetZ, 1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Uses the same arc as spawnColorSlash but alternates colours. Even i uses A and odd i uses B;
     * Java gives -15 % 2 == -1, so odd negatives also pick B. Over -15..15 that makes 15 A
     * particles and 16 B.
     */
    private void spawnDualColorSlash(Level level, LivingEntity target, LivingEntity attacker, float r1, float g1, float b1, float r2, float g2, float b2) {
        if (level instanceof ServerLevel serverLevel) {
            net.minecraft.core.particles.DustParticleOptions particleA = new net.minecraft.core.particles.DustParticleOptions(new Vector3f(r1, g1, b1), 3.5f);
            net.minecraft.core.particles.DustParticleOptions particleB = new net.minecraft.core.particles.DustParticleOptions(new Vector3f(r2, g2, b2), 3.5f);
            double x = target.getX() - attacker.getLookAngle().x * 0.6;
            double y = target.getY() + target.getBbHeight() / 2.0;
            double z = target.getZ() - attacker.getLookAngle().z * 0.6;
            for (int i = -15; i <= 15; i++) {
                double angle = Math.toRadians(attacker.getYRot() + 90.0f) + i * 0.1;
                double offsetX = Math.cos(angle) * 1.2;
                double offsetZ = Math.sin(angle) * 1.2;
                double offsetY = i * 0.03;
                net.minecraft.core.particles.DustParticleOptions p = (i % 2 == 0) ? particleA : particleB;
                serverLevel.sendParticles(p, x + offsetX, y + offsetY, z + offsetZ, 1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Uses 37 steps from -18 to 18, 0.08 rad apart (2.88 rad in total), rising 0.04 per step
     * (±0.72). Each step sends 2 particles with a 0.02 spread.
     */
    private void spawnRainbowSlash(Level level, LivingEntity target, LivingEntity attacker) {
        if (level instanceof ServerLevel serverLevel) {
            double x = target.getX() - attacker.getLookAngle().x * 0.6;
            double y = target.getY() + target.getBbHeight() / 2.0;
            double z = target.getZ() - attacker.getLookAngle().z * 0.6;

            float[][] rainbowColors = {
                {1.0f, 0.0f, 0.0f},
                {1.0f, 0.5f, 0.0f},
                {1.0f, 1.0f, 0.0f},
                {0.0f, 1.0f, 0.0f},
                {0.0f, 0.6f, 1.0f},
                {0.6f, 0.0f, 1.0f}
            };

            for (int i = -18; i <= 18; i++) {
                double angle = Math.toRadians(attacker.getYRot() + 90.0f) + i * 0.08;
                double offsetX = Math.cos(angle) * 1.2;
                double offsetZ = Math.sin(angle) * 1.2;
                double offsetY = i * 0.04;
                // Math.abs keeps the index non-negative, since Java's % of a negative is negative.
                // The colours mirror around the centre: i=0 is red, i=±7 is orange (7 % 6 = 1),
                // and i=±18 is red again.
                float[] currentRGB = rainbowColors[Math.abs(i) % rainbowColors.length];
                net.minecraft.core.particles.DustParticleOptions particleProgressive = new net.minecraft.core.particles.DustParticleOptions(
                    new Vector3f(currentRGB[0], currentRGB[1], currentRGB[2]), 3.5f
                );
                serverLevel.sendParticles(particleProgressive, x + offsetX, y + offsetY, z + offsetZ, 2, 0.02, 0.02, 0.02, 0.0);
            }
        }
    }

    // --- HELPER: Pink "A" slash on engine hit ---
    private void spawnEnginePinkASlash(ServerLevel serverLevel, LivingEntity target, LivingEntity attacker) {
        // Geometry parameters for camera-facing A
        double halfWidth = 0.7;    // Half the total width of the A
        // The legs run from (-0.7, 0) and (0.7, 0) up to a shared apex at (0, 1.6).
        double topHeight = 1.6;    // Full vertical height of the A
        double crossbarHeightRatio = 0.42; // Horizontal bar at ~42% height from bottom
        // Each segment emits 19 points, because the loop includes both ends. With 3 thickness
        // offsets, that is 57 particles per segment and 171 for the letter.
        int pointsPerSegment = 18; // Density: higher = smoother A
        double[] thicknessOffsets = {-0.06, 0.0, 0.06}; // Small perpendicular offsets for thickness

        // Center the A a bit above the ground so it looks like it floats in front
        double verticalCenter = target.getY() + 0.3;

        // Pink-ish dust color
        net.minecraft.core.particles.DustParticleOptions particle =
                new net.minecraft.core.particles.DustParticleOptions(new Vector3f(1.0f, 0.35f, 0.65f), 3.0f);

        // Direction pointing away from the player: we draw the A perpendicular to look direction
        double perpAngle = Math.toRadians(attacker.getYRot() + 90.0f);

        // Crossbar position
        double crossbarHeight = topHeight * crossbarHeightRatio;          // height from bottom
        // crossbarHeight is 1.6 × 0.42 = 0.672 and this half-width is 0.7 × 0.58 = 0.406. The left
        // leg at v=0.672 sits at u = -0.7 + 0.7 × 0.42 = -0.406, so the bar ends land exactly on
        // both legs.
        double crossbarHalfWidth = halfWidth * (1.0 - crossbarHeightRatio);

        // LEFT leg of A (slightly thicker by drawing multiple offset planes)
        emitThickSegment(
                serverLevel, particle, target, perpAngle, verticalCenter,
                -halfWidth, 0.0, 0.0, topHeight, pointsPerSegment, thicknessOffsets
        );

        // RIGHT leg of A
        emitThickSegment(
                serverLevel, particle, target, perpAngle, verticalCenter,
                halfWidth, 0.0, 0.0, topHeight, pointsPerSegment, thicknessOffsets
        );

        // Crossbar of A
        emitThickSegment(
                serverLevel, particle, target, perpAngle, verticalCenter,
                -crossbarHalfWidth, crossbarHeight, crossbarHalfWidth, crossbarHeight,
                pointsPerSegment, thicknessOffsets
        );
    }

    // (u,v) is in "local" coordinates: u = along the A's width axis (+ to the right), v = up/down.
    private void emitThickSegment(ServerLevel serverLevel,
                                  net.minecraft.core.particles.DustParticleOptions particle,
                                  LivingEntity target,
                                  double perpAngle,
                                  double verticalCenter,
                                  double u0, double v0,
                                  double u1, double v1,
                                  int points,
                                  double[] thicknessOffsets) {

        // Segment direction in local space
        double du = u1 - u0;
        // du and dv span the segment in local space. Example: the left leg gives du = 0.7 and dv =
        // 1.6.
        double dv = v1 - v0;
        double length = Math.sqrt(du * du + dv * dv);

        // Normal to segment (for thickness offsets)
        double nu = length > 0 ? -dv / length : 0;
        // The unit normal is (-dv, du)/length, which is about (-0.916, 0.401) for the left leg,
        // whose length is about 1.746. A zero-length segment gets a zero normal, so the thickness
        // copies overlap instead of dividing by zero.
        double nv = length > 0 ? du / length : 0;

        for (double thickness : thicknessOffsets) {
            for (int i = 0; i <= points; i++) {
                // t runs from 0 to 1 inclusive, so both endpoints are drawn. points must be
                // positive: with 0, t becomes 0/0, which is NaN.
                double t = (double) i / points;

                // Base point along segment + normal offset
                double u = u0 + du * t + nu * thickness;
                double v = v0 + dv * t + nv * thickness;

                // Convert local (u,v) to world offsets using camera-facing perpendicular direction
                // u goes to the side (world X/Z perpendicular), v goes up (world Y).
                double offsetX = -Math.sin(perpAngle) * u;
                // (-sin, cos) of yaw+90° is horizontal and perpendicular to the attacker's look
                // vector, so the letter stands across the line of sight with +u toward the
                // attacker's right.
                double offsetZ =  Math.cos(perpAngle) * u;

                // The letter is centred on the target's X and Z, without the pull toward the
                // attacker that the slash arcs use. Its height starts at target Y + 0.3.
                serverLevel.sendParticles(
                        particle,
                        target.getX() + offsetX,
                        verticalCenter + v,
                        target.getZ() + offsetZ,
                        1, 0, 0, 0, 0
                );
            }
        }
    }

    /**
     * Acts only when the head slot holds the item that resolves from the
     * zeztz_extra_capsems:kamen_rider_sakura_helmet id, comparing item identity. It writes the
     * non-null FormData strings to the helmet keys form, head, leftarm and rightarm. If
     * resolveFormData returns null, the helmet is left as it is.
     */
    public static void syncArmorWithCapsem(Player player, ItemStack capsem) {
        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        Item helmetItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_helmet"));
        if (helmet.getItem() == helmetItem) {
            CompoundTag nbt = helmet.getOrCreateTag();
            FormData data = resolveFormData(capsem);
            if (data != null) {
                // Null fields are skipped rather than removed, so keys from an earlier insert
                // persist until an entry overwrites them.
                if (data.form != null) nbt.putString("form", data.form);
                if (data.head != null) nbt.putString("head", data.head);
                if (data.leftArm != null) nbt.putString("leftarm", data.leftArm);
                if (data.rightArm != null) nbt.putString("rightarm", data.rightArm);
            }
        }
    }

    /**
     * Supplies a custom item renderer. It draws the base model by hand and, when something is
     * stored, draws that item twice on top of it.
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // The renderer is built once, when the extension object is created on the client, and
            // reused for every draw.
            private final BlockEntityWithoutLevelRenderer RENDERER = new BlockEntityWithoutLevelRenderer(
                    Minecraft.getInstance().getBlockEntityRenderDispatcher(),
                    Minecraft.getInstance().getEntityModels()
            ) {
                @Override
                public void renderByItem(ItemStack stack, ItemDisplayContext ctx, PoseStack ps, MultiBufferSource buf, int light, int overlay) {
                    Minecraft mc = Minecraft.getInstance();
                    // The base model is looked up by resource location on each draw. The
                    // left/right flag from the display context mirrors its transform.
                    BakedModel base = mc.getModelManager().getModel(new ResourceLocation("zeztz_extra_capsems", "item/breakam_breaker_scythe"));
                    renderBaseModel(base, stack, ctx, isLeftHand(ctx), ps, buf, light, overlay, mc.getItemRenderer());

                    CompoundTag tag = stack.getTag();
                    if (tag != null && tag.contains("stored_capsem")) {
                        ItemStack capsem = ItemStack.of(tag.getCompound("stored_capsem"));
                        if (!capsem.isEmpty()) {
                            // The two planes sit at z = 0.49375 and 0.50625, each 0.00625 from the
                            // centre. The second is turned 180° so the stored item reads from both
                            // faces; x 0.24375 and y 0.75625 place it toward the upper left.
                            renderPlane(capsem, ctx, isLeftHand(ctx), base, ps, buf, light, overlay, 0.24375f, 0.75625f, 0.49375f, false);
                            renderPlane(capsem, ctx, isLeftHand(ctx), base, ps, buf, light, overlay, 0.24375f, 0.75625f, 0.50625f, true);
                        }
                    }
                }
                // Applies the same display transform as renderBaseModel so the stored item moves
                // with the scythe. It then offsets into model space, tilts 45° about Z, optionally
                // flips, and scales to 0.1125. Push and pop keep the pose stack balanced for later
                // draws.
                private void renderPlane(ItemStack capsem, ItemDisplayContext ctx, boolean left, BakedModel base, PoseStack ps, MultiBufferSource buf, int light, int overlay, float x, float y, float z, boolean flip) {
                    ps.pushPose();
                    ps.translate(0.5, 0.5, 0.5);
                    // Display transforms apply around the model's centre, hence the ±0.5
                    // translations on either side of the transform.
                    if (base.getTransforms().getTransform(ctx) != null) base.getTransforms().getTransform(ctx).apply(left, ps);
                    ps.translate(-0.5, -0.5, -0.5);
                    ps.translate(x, y, z);
                    ps.mulPose(Axis.ZP.rotationDegrees(45.0f));
                    if (flip) ps.mulPose(Axis.YP.rotationDegrees(180.0f));
                    ps.scale(0.1125f, 0.1125f, 0.1125f);
                    // The item renders with the FIXED context, so its own hand transforms do not
                    // stack on the scythe's; the level is null and the seed is 0.
                    Minecraft.getInstance().getItemRenderer().renderStatic(capsem, ItemDisplayContext.FIXED, light, overlay, ps, buf, null, 0);
                    ps.popPose();
                }
            };
            // The same renderer instance is returned on every call.
            @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() { return RENDERER; }
        });
    }

    /**
     * Only the two left-hand contexts count as left; every other context renders unmirrored.
     */
    private static boolean isLeftHand(ItemDisplayContext ctx) {
        return ctx == ItemDisplayContext.FIRST_PERSON_LEFT_HAND || ctx == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
    }

    /**
     * renderModelLists draws only the quads, so the display transform is applied here by hand
     * around the centre. The foil buffer with a cutout render type adds the enchantment glint when
     * the stack has foil.
     */
    private static void renderBaseModel(BakedModel model, ItemStack stack, ItemDisplayContext ctx, boolean left, PoseStack ps, MultiBufferSource buf, int light, int overlay, ItemRenderer ir) {
        ps.pushPose();
        ps.translate(0.5, 0.5, 0.5);
        if (model.getTransforms().getTransform(ctx) != null) model.getTransforms().getTransform(ctx).apply(left, ps);
        ps.translate(-0.5, -0.5, -0.5);
        VertexConsumer vc = ItemRenderer.getFoilBufferDirect(buf, RenderType.cutout(), true, stack.hasFoil());
        ir.renderModelLists(model, stack, light, overlay, ps, vc);
        ps.popPose();
    }
}
