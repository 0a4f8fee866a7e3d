/*
 * Turns a right-click with a recognised capsem into a clock-driver transformation or a form
 * change. The event handler and the public execute overload both reach one dispatcher. It reads
 * the main-hand stack and maps its registry name, or a custom capsem's NBT id, to a form name
 * through two static tables. It then picks the delayed path or the quick path from m_6144_ and the
 * QUICK_TRANSFORM config. Both paths keep their state in the player-variables capability (saved
 * armor slots, capsem_in_driver, capsem_stage, nox_transform, animation_playing_protection),
 * syncing after each write. The delayed path splits its work across three nested queueServerWork
 * callbacks, while the quick path does everything in one call.
 */
package callarel.procedures;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import kamenriderzeztz.KamenRiderZeztzMod;
import kamenriderzeztz.configuration.ZeztzConfigConfiguration;
import kamenriderzeztz.init.KamenRiderZeztzModItems;
import kamenriderzeztz.init.KamenRiderZeztzModMobEffects;
import kamenriderzeztz.network.KamenRiderZeztzModVariables;
import kamenriderzeztz.procedures.GetAllTransformProcedure;
import kamenriderzeztz.procedures.TransformAnimationPlayProcedure;
import kamenriderzeztz.procedures.TransformNameAnnounceProcedure;
import kamenriderzeztz.procedures.TransformSoundPlayProcedure;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registered on the Forge event bus, so the annotated static handler runs without any instance;
 * all state lives in the two static tables and in the entity's capability.
 */
@Mod.EventBusSubscriber
public class ClockDriverCapsemAutoAddClicksProcedure {

    /**
     * Maps registry ids of capsem items to the form name written into the helmet tag. Two keys,
     * booster_capsem and lord_booster, share the form "booster", so either item mounts the same
     * form.
     */
    private static final Map<String, String> ALLOWED_REGISTRY_CAPSEMS = new HashMap<>();
    /**
     * Keyed by the id string stored in a custom_capsem item's NBT, not by a registry name. It is
     * consulted only when the held item's registry name is exactly
     * kamen_rider_zeztz:custom_capsem.
     */
    private static final Map<String, String> ALLOWED_CUSTOM_CAPSEMS = new HashMap<>();

    static {
        // Fill in this map with your registry item names
        // Key: Item ID, Value: Form name when mounted in clock driver
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:wing_capsem", "wing");
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:booster_capsem", "booster");
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:plasma_capsem", "plasma");
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:shock_capsem", "shock");
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:panic_capsem", "panic");
        // A different item with the same value as booster_capsem, so a lookup of either key yields
        // "booster".
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:lord_booster", "booster");
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:darkness_capsem", "darkness");
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:punish_capsem", "punish");
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:erase_capsem", "erase");
        // The form name is not the id stem here: exdreamrise_capsem yields "exdream".
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:exdreamrise_capsem", "exdream");
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:chaos_capsem", "chaos");

        // Fill in this map with your custom_capsem ids
        // Key: custom_capsem ID, Value: Form name when mounted in clock driver

        ALLOWED_CUSTOM_CAPSEMS.put("gear_capsem", "gear");
        ALLOWED_CUSTOM_CAPSEMS.put("burn_capsem", "burn");
        ALLOWED_CUSTOM_CAPSEMS.put("tundra_capsem", "tundra");
        // Form names keep the underscore, so the id dual_break_capsem yields "dual_break".
        ALLOWED_CUSTOM_CAPSEMS.put("dual_break_capsem", "dual_break");
        ALLOWED_CUSTOM_CAPSEMS.put("crow_capsem", "crow");
        ALLOWED_CUSTOM_CAPSEMS.put("bomb_capsem", "bomb");
    }

    /**
     * Runs for each item right-click that Forge posts. It forwards only the event whose hand
     * matches the one m_7655_ reports for the player, so a right-click event for any other hand is
     * dropped before any lookup.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getHand() != event.getEntity().m_7655_()) {
            return;
        }
        // The event object itself is never read by the dispatcher; only the player matters.
        execute(event, event.getEntity());
    }

    /**
     * Entry point for callers outside the event bus. It passes a null event, which the dispatcher
     * ignores, so behaviour is the same as the event path.
     */
    public static void execute(Entity entity) {
        execute(null, entity);
    }

    /**
     * Resolves a form from the main-hand stack and hands off to one transform path. When nothing
     * matches, form stays null and neither path runs, so no capability or inventory state changes.
     * A non-living entity reads ItemStack.f_41583_ instead of a held stack.
     */
    private static void execute(@Nullable Event event, Entity entity) {
        if (entity == null)
            return;

        // Get the item in the entity's main hand
        ItemStack itemstack = (entity instanceof LivingEntity _livEnt)
                ? _livEnt.m_21205_()
                : ItemStack.f_41583_;

        // Get the item's registry name
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(itemstack.m_41720_());
        // An item without a registry key can match neither table, so the call stops before any
        // string comparison.
        if (itemId == null) {
            return;
        }

        // The namespace:path text, for example "kamen_rider_zeztz:wing_capsem", is the format the
        // registry table keys use.
        String registryName = itemId.toString();
        // Stays null unless a table lookup succeeds; the final check relies on that null to decide
        // whether anything happens at all.
        String form = null;
        // Set only for an accepted custom capsem whose tag holds custom_tex. A null value later
        // makes both paths remove custom_tex from the helmet instead of writing it.
        String customTex = null;

        // Handle custom_capsem items
        if (registryName.equals("kamen_rider_zeztz:custom_capsem")) {
            // The custom item is identified by its tag. If the tag is missing, has no id key, or
            // holds an id absent from ALLOWED_CUSTOM_CAPSEMS, form stays null and the click is
            // ignored.
            CompoundTag nbt = itemstack.m_41783_();
            if (nbt != null && nbt.m_128441_("id")) {
                String nbtId = nbt.m_128461_("id");
                // For example, id "burn_capsem" yields form "burn". An id of "wing_capsem" is not
                // in this table, so the same item with that tag does nothing.
                if (ALLOWED_CUSTOM_CAPSEMS.containsKey(nbtId)) {
                    form = ALLOWED_CUSTOM_CAPSEMS.get(nbtId);
                    // custom_tex is read only after the id is accepted, so a tag with a texture
                    // but an unknown id still does nothing.
                    if (nbt.m_128441_("custom_tex")) {
                        customTex = nbt.m_128461_("custom_tex");
                    }
                }
            }
        }
        // Handle registry items
        else if (ALLOWED_REGISTRY_CAPSEMS.containsKey(registryName)) {
            // Registry items never set customTex, so both paths strip any custom_tex left on the
            // helmet by an earlier custom capsem.
            form = ALLOWED_REGISTRY_CAPSEMS.get(registryName);
        }

        // If we found a matching form
        if (form != null) {
            // Level and position are captured at the click. The delayed callbacks reuse these
            // values, so the announcement and sound use the spot where the entity stood when it
            // clicked.
            LevelAccessor world = entity.m_9236_();
            double x = entity.m_20185_();
            double y = entity.m_20186_();
            double z = entity.m_20189_();

            // The delayed path runs only when m_6144_ is false and QUICK_TRANSFORM is off. If
            // either is true (for example m_6144_ true with the config off, or the config on with
            // m_6144_ false), the quick path runs.
            if (entity.m_6144_() == false && ZeztzConfigConfiguration.QUICK_TRANSFORM.get() == false) {
                // The original stack is passed along so the delayed check can confirm that the
                // same item is still held after the wait.
                executeNormalTransform(world, x, y, z, entity, itemstack, form, customTex);
            } else {
                // No stack is passed here because the quick path acts at once and records whatever
                // is in the main hand at that moment.
                executeQuickTransform(world, x, y, z, entity, form, customTex);
            }
        }
    }

    /**
     * Plays the animation, then performs the swap after queued delays of 28, 3 and 10, 41 in total
     * in queueServerWork's units. When GetAllTransformProcedure.execute is false and the stored
     * driver is clock_driver, it saves the worn armor and equips the clock set. When it is true
     * and the clock helmet is worn, it returns the previously mounted capsem and only changes the
     * form. animation_playing_protection stays raised across the wait.
     */
    private static void executeNormalTransform(LevelAccessor world, double x, double y, double z, Entity entity,
            ItemStack itemstack, String form, String customTex) {
        if (!GetAllTransformProcedure.execute(entity)) {
            // Only the clock_driver item transforms in this branch; with any other stored driver
            // the call does nothing. If the capability is absent, a fresh PlayerVariables is read
            // instead.
            if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver.m_41720_() == ForgeRegistries.ITEMS
                    .getValue(new ResourceLocation("zeztz_extra_capsems", "clock_driver"))) {
                {
                    // Raised before the animation and lowered only by the last callback or by the
                    // abort branch, so it covers the whole delay.
                    boolean _setval = true;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.animation_playing_protection = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                {
                    // capsem_stage is reset to 0 here and may be raised to 1 at the end, depending
                    // on the mounted capsem's tag and flag.
                    double _setval = (double) 0;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.capsem_stage = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                TransformAnimationPlayProcedure.execute(world, entity);
                // The lambda captures entity, itemstack, world, position, form and customTex, and
                // runs after a delay of 28 through the mod's server work queue.
                KamenRiderZeztzMod.queueServerWork(28, () -> {
                    // Compares items, not stacks. If a different item is now held, the transform
                    // is abandoned; any stack of the same item passes, even if it is not the stack
                    // that was clicked.
                    if (((entity instanceof LivingEntity _livEnt)
                            ? _livEnt.m_21205_()
                            : ItemStack.f_41583_).m_41720_() == itemstack.m_41720_()) {
                        {
                            // The held stack is read into capsem_in_driver before the main hand is
                            // overwritten below; reversing this order would record the replacement
                            // stack instead.
                            ItemStack _setval = (entity instanceof LivingEntity _livEnt) ? _livEnt.m_21205_() : ItemStack.f_41583_;
                            entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                capability.capsem_in_driver = _setval;
                                capability.syncPlayerVariables(entity);
                            });
                        }
                        if (entity instanceof LivingEntity _entity) {
                            // Replaces the main hand with a one-count stack of Blocks.f_50016_,
                            // which takes the capsem out of the hand. For players, m_6596_ on the
                            // inventory follows.
                            ItemStack _setstack = (new ItemStack(Blocks.f_50016_)).m_41777_();
                            _setstack.m_41764_(1);
                            _entity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
                            if (_entity instanceof Player _player)
                                _player.m_150109_().m_6596_();
                        }
                        // The name announcement runs after a further 3. The sound, armor swap and
                        // tags run after another 10 inside it.
                        KamenRiderZeztzMod.queueServerWork(3, () -> {
                            TransformNameAnnounceProcedure.execute(world, x, y, z, entity);
                            KamenRiderZeztzMod.queueServerWork(10, () -> {
                                TransformSoundPlayProcedure.execute(world, x, y, z, entity);
                                {
                                    // The four worn armor stacks are saved into slot3 (HEAD),
                                    // slot2 (CHEST), slot1 (LEGS) and slot0 (FEET) before the
                                    // clock set overwrites them. Doing this after the overwrite
                                    // would save the clock armor instead.
                                    ItemStack _setval = (entity instanceof LivingEntity _livEnt)
                                            ? _livEnt.m_6844_(EquipmentSlot.HEAD)
                                            : ItemStack.f_41583_;
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.slot3 = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                                {
                                    ItemStack _setval = (entity instanceof LivingEntity _livEnt)
                                            ? _livEnt.m_6844_(EquipmentSlot.CHEST)
                                            : ItemStack.f_41583_;
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.slot2 = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                                {
                                    ItemStack _setval = (entity instanceof LivingEntity _livEnt)
                                            ? _livEnt.m_6844_(EquipmentSlot.LEGS)
                                            : ItemStack.f_41583_;
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.slot1 = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                                {
                                    ItemStack _setval = (entity instanceof LivingEntity _livEnt)
                                            ? _livEnt.m_6844_(EquipmentSlot.FEET)
                                            : ItemStack.f_41583_;
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.slot0 = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                                {
                                    // nox_transform is set together with the saved slots; nothing
                                    // in this file sets it back to false.
                                    boolean _setval = true;
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.nox_transform = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                                // For players, the pieces are written directly into the armor list
                                // at indices 3 to 0, matching slot3 to slot0 above, followed by
                                // m_6596_. Other living entities go through m_8061_ for each
                                // EquipmentSlot.
                                if (entity instanceof Player _player) {
                                    _player.m_150109_().f_35975_.set(3, new ItemStack(
                                            ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_helmet"))));
                                    _player.m_150109_().f_35975_.set(2, new ItemStack(
                                            ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_chestplate"))));
                                    _player.m_150109_().f_35975_.set(1, new ItemStack(
                                            ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_leggings"))));
                                    _player.m_150109_().f_35975_.set(0, new ItemStack(
                                            ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_boots"))));
                                    _player.m_150109_().m_6596_();
                                } else if (entity instanceof LivingEntity _ent) {
                                    _ent.m_8061_(EquipmentSlot.HEAD,
                                            new ItemStack(ForgeRegistries.ITEMS
                                                    .getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_helmet"))));
                                    _ent.m_8061_(EquipmentSlot.CHEST,
                                            new ItemStack(ForgeRegistries.ITEMS
                                                    .getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_chestplate"))));
                                    _ent.m_8061_(EquipmentSlot.LEGS,
                                            new ItemStack(ForgeRegistries.ITEMS
                                                    .getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_leggings"))));
                                    _ent.m_8061_(EquipmentSlot.FEET,
                                            new ItemStack(ForgeRegistries.ITEMS
                                                    .getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_boots"))));
                                }
                                {
                                    // Writes to the helmet that was just equipped. extra_detail is
                                    // reset to an empty string every time, and custom_tex is
                                    // written or removed so a texture from an earlier custom
                                    // capsem does not stay on it.
                                    ItemStack _ist = (entity instanceof LivingEntity _livEnt)
                                            ? _livEnt.m_6844_(EquipmentSlot.HEAD)
                                            : ItemStack.f_41583_;
                                    CompoundTag _livEntNbt = _ist.m_41784_();
                                    _livEntNbt.m_128359_("form", form);
                                    _livEntNbt.m_128359_("extra_detail", "");
                                    if (customTex != null) {
                                        _livEntNbt.m_128359_("custom_tex", customTex);
                                    } else {
                                        _livEntNbt.m_128473_("custom_tex");
                                    }
                                }
                                {
                                    // Lowered once all armor and tag changes are done, before the
                                    // stage check.
                                    boolean _setval = false;
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.animation_playing_protection = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                                // If the mounted capsem has neither the forge:nox_capsem_erase tag
                                // nor a true blankcapsem flag, only the erase capsem item leads to
                                // an effect; otherwise capsem_stage becomes 1. For example, a
                                // capsem carrying that tag skips the effect check and sets stage
                                // 1.
                                if (!(entity
                                        .getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver
                                                .m_204117_(ItemTags.create(new ResourceLocation("forge:nox_capsem_erase")))
                                        && !(entity
                                                .getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver
                                                        .m_41784_().m_128471_("blankcapsem")) {
                                    if ((entity
                                            .getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver
                                                    .m_41720_() == KamenRiderZeztzModItems.ERASE_CAPSEM.get()) {
                                        if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_()) {
                                            // Applies ERASE at amplifier 1 for 250 ticks, not
                                            // ambient and with particles hidden. It is applied
                                            // only when m_5776_ on the entity's level is false.
                                            _entity.m_7292_(
                                                    new MobEffectInstance(KamenRiderZeztzModMobEffects.ERASE.get(), 250, 1, false, false));
                                        }
                                    }
                                } else {
                                    {
                                        double _setval = (double) 1;
                                        entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                            capability.capsem_stage = _setval;
                                            capability.syncPlayerVariables(entity);
                                        });
                                    }
                                }
                            });
                        });
                    } else {
                        {
                            // The held item changed during the 28 wait, so nothing is mounted or
                            // equipped; only the protection flag is lowered so it does not stay
                            // raised.
                            boolean _setval = false;
                            entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                capability.animation_playing_protection = _setval;
                                capability.syncPlayerVariables(entity);
                            });
                        }
                    }
                });
            }
        } else {
            // Check if already transformed using this specific clock driver
            if (((entity instanceof LivingEntity _livEnt) ? _livEnt.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41720_() == ForgeRegistries.ITEMS
                    .getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_helmet"))) {
                {
                    // Raised for the wait exactly as in the first-equip branch, and lowered by the
                    // last callback or the abort branch.
                    boolean _setval = true;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.animation_playing_protection = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                {
                    double _setval = (double) 0;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.capsem_stage = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                // Animation errors are caught: the stack trace is printed, a player is sent a chat
                // message when m_5776_ is false, and the delayed swap below is still queued.
                try {
                    TransformAnimationPlayProcedure.execute(world, entity);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (entity instanceof Player _player && !_player.m_9236_().m_5776_()) {
                        _player.m_5661_(Component.m_237113_("animation failed to play"), false);
                    }
                }
                // Same 28 wait and same item check as the first-equip branch.
                KamenRiderZeztzMod.queueServerWork(28, () -> {
                    if (((entity instanceof LivingEntity _livEnt)
                            ? _livEnt.m_21205_()
                            : ItemStack.f_41583_).m_41720_() == itemstack.m_41720_()) {
                        // The previously mounted capsem goes back to the player as a one-count
                        // stack made with m_41777_, before capsem_in_driver is overwritten.
                        // ItemHandlerHelper.giveItemToPlayer inserts it or drops it near the
                        // player. Non-player entities get nothing back.
                        if (entity instanceof Player _player) {
                            ItemStack _setstack = (entity
                                    .getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver
                                            .m_41777_();
                            _setstack.m_41764_(1);
                            ItemHandlerHelper.giveItemToPlayer(_player, _setstack);
                        }
                        {
                            // The new capsem is recorded only after the old one has been handed
                            // back; swapping these steps would return the new capsem instead.
                            ItemStack _setval = (entity instanceof LivingEntity _livEnt) ? _livEnt.m_21205_() : ItemStack.f_41583_;
                            entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                capability.capsem_in_driver = _setval;
                                capability.syncPlayerVariables(entity);
                            });
                        }
                        if (entity instanceof LivingEntity _entity) {
                            ItemStack _setstack = (new ItemStack(Blocks.f_50016_)).m_41777_();
                            _setstack.m_41764_(1);
                            _entity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
                            if (_entity instanceof Player _player)
                                _player.m_150109_().m_6596_();
                        }
                        KamenRiderZeztzMod.queueServerWork(3, () -> {
                            TransformNameAnnounceProcedure.execute(world, x, y, z, entity);
                            KamenRiderZeztzMod.queueServerWork(10, () -> {
                                TransformSoundPlayProcedure.execute(world, x, y, z, entity);
                                {
                                    // Rewrites form, extra_detail and custom_tex on the
                                    // already-worn helmet; the armor itself stays in place and
                                    // only receives m_41721_(0) on each piece below.
                                    ItemStack _ist = (entity instanceof LivingEntity _livEnt)
                                            ? _livEnt.m_6844_(EquipmentSlot.HEAD)
                                            : ItemStack.f_41583_;
                                    CompoundTag _livEntNbt = _ist.m_41784_();
                                    _livEntNbt.m_128359_("form", form);
                                    _livEntNbt.m_128359_("extra_detail", "");
                                    if (customTex != null) {
                                        _livEntNbt.m_128359_("custom_tex", customTex);
                                    } else {
                                        _livEntNbt.m_128473_("custom_tex");
                                    }
                                }
                                ((entity instanceof LivingEntity _entGetArmor) ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41721_(0);
                                ((entity instanceof LivingEntity _entGetArmor) ? _entGetArmor.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_).m_41721_(0);
                                ((entity instanceof LivingEntity _entGetArmor) ? _entGetArmor.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_).m_41721_(0);
                                ((entity instanceof LivingEntity _entGetArmor) ? _entGetArmor.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_).m_41721_(0);
                                {
                                    // Lowered after the helmet tag and the m_41721_(0) calls,
                                    // before the stage rule runs.
                                    boolean _setval = false;
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.animation_playing_protection = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                                // Same stage rule as the first-equip branch, applied to the newly
                                // mounted capsem.
                                if (!(entity
                                        .getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver
                                                .m_204117_(ItemTags.create(new ResourceLocation("forge:nox_capsem_erase")))
                                        && !(entity
                                                .getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver
                                                        .m_41784_().m_128471_("blankcapsem")) {
                                    if ((entity
                                            .getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver
                                                    .m_41720_() == KamenRiderZeztzModItems.ERASE_CAPSEM.get()) {
                                        if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_()) {
                                            _entity.m_7292_(
                                                    new MobEffectInstance(KamenRiderZeztzModMobEffects.ERASE.get(), 250, 1, false, false));
                                        }
                                    }
                                } else {
                                    {
                                        double _setval = (double) 1;
                                        entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                            capability.capsem_stage = _setval;
                                            capability.syncPlayerVariables(entity);
                                        });
                                    }
                                }
                            });
                        });
                    } else {
                        {
                            // Abort branch: the held item changed during the wait, so the old
                            // capsem stays mounted and only protection is lowered.
                            boolean _setval = false;
                            entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                capability.animation_playing_protection = _setval;
                                capability.syncPlayerVariables(entity);
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Performs the same state changes as the delayed path in one call, with no animation, name
     * announcement or protection flag, and ends with the transform sound. Because nothing waits,
     * no held-item recheck is needed, and the capsem is recorded before the hand is replaced. On a
     * first equip, every armor-type slot also receives two enchantments at level 10.
     */
    private static void executeQuickTransform(LevelAccessor world, double x, double y, double z, Entity entity,
            String form, String customTex) {
        double index0 = 0;
        if (!GetAllTransformProcedure.execute(entity)) {
            // Same driver gate as the delayed path: any driver other than clock_driver leaves this
            // branch without doing anything.
            if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver.m_41720_() == ForgeRegistries.ITEMS
                    .getValue(new ResourceLocation("zeztz_extra_capsems", "clock_driver"))) {
                {
                    // Saves the worn armor into slot3 to slot0 before the clock pieces overwrite
                    // it below; this order is what keeps the old armor.
                    ItemStack _setval = (entity instanceof LivingEntity _livEnt)
                            ? _livEnt.m_6844_(EquipmentSlot.HEAD)
                            : ItemStack.f_41583_;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.slot3 = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                {
                    ItemStack _setval = (entity instanceof LivingEntity _livEnt)
                            ? _livEnt.m_6844_(EquipmentSlot.CHEST)
                            : ItemStack.f_41583_;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.slot2 = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                {
                    ItemStack _setval = (entity instanceof LivingEntity _livEnt)
                            ? _livEnt.m_6844_(EquipmentSlot.LEGS)
                            : ItemStack.f_41583_;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.slot1 = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                {
                    ItemStack _setval = (entity instanceof LivingEntity _livEnt)
                            ? _livEnt.m_6844_(EquipmentSlot.FEET)
                            : ItemStack.f_41583_;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.slot0 = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                {
                    // Set together with the saved slots, as in the delayed path.
                    boolean _setval = true;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.nox_transform = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                // Players get the pieces written into the armor list at indices 3 to 0; other
                // living entities use m_8061_ for each EquipmentSlot.
                if (entity instanceof Player _player) {
                    _player.m_150109_().f_35975_.set(3, new ItemStack(
                            ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_helmet"))));
                    _player.m_150109_().f_35975_.set(2, new ItemStack(
                            ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_chestplate"))));
                    _player.m_150109_().f_35975_.set(1, new ItemStack(
                            ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_leggings"))));
                    _player.m_150109_().f_35975_.set(0, new ItemStack(
                            ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_boots"))));
                    _player.m_150109_().m_6596_();
                } else if (entity instanceof LivingEntity _ent) {
                    _ent.m_8061_(EquipmentSlot.HEAD,
                            new ItemStack(ForgeRegistries.ITEMS
                                    .getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_helmet"))));
                    _ent.m_8061_(EquipmentSlot.CHEST,
                            new ItemStack(ForgeRegistries.ITEMS
                                    .getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_chestplate"))));
                    _ent.m_8061_(EquipmentSlot.LEGS,
                            new ItemStack(ForgeRegistries.ITEMS
                                    .getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_leggings"))));
                    _ent.m_8061_(EquipmentSlot.FEET,
                            new ItemStack(ForgeRegistries.ITEMS
                                    .getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_boots"))));
                }
                {
                    // The capsem is still in hand here because the hand is replaced only further
                    // down; the stage check that follows reads it back from the capability.
                    ItemStack _setval = (entity instanceof LivingEntity _livEnt)
                            ? _livEnt.m_21205_()
                            : ItemStack.f_41583_;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.capsem_in_driver = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                // Neither the erase tag nor the blankcapsem flag: only the erase capsem item gets
                // the effect. Either one set: capsem_stage becomes 1.
                if (!(entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver
                        .m_204117_(ItemTags.create(new ResourceLocation("forge:nox_capsem_erase")))
                        && !(entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver
                                .m_41784_().m_128471_("blankcapsem")) {
                    if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver
                            .m_41720_() == KamenRiderZeztzModItems.ERASE_CAPSEM.get()) {
                        if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_()) {
                            _entity.m_7292_(
                                    new MobEffectInstance(KamenRiderZeztzModMobEffects.ERASE.get(), 250, 1, false, false));
                        }
                    }
                } else {
                    {
                        double _setval = (double) 1;
                        entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                            capability.capsem_stage = _setval;
                            capability.syncPlayerVariables(entity);
                        });
                    }
                }
                {
                    // Runs after the clock set is equipped, so the form tag lands on the clock
                    // helmet and not on the old headgear.
                    ItemStack _ist = (entity instanceof LivingEntity _livEnt) ? _livEnt.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_;
                    CompoundTag _livEntNbt = _ist.m_41784_();
                    _livEntNbt.m_128359_("form", form);
                    _livEntNbt.m_128359_("extra_detail", "");
                    if (customTex != null) {
                        _livEntNbt.m_128359_("custom_tex", customTex);
                    } else {
                        _livEntNbt.m_128473_("custom_tex");
                    }
                }
                // The hand is cleared only after capsem_in_driver and the stage have been set from
                // it.
                if (entity instanceof LivingEntity _entity) {
                    ItemStack _setstack = (new ItemStack(Blocks.f_50016_)).m_41777_();
                    _setstack.m_41764_(1);
                    _entity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
                    if (_entity instanceof Player _player)
                        _player.m_150109_().m_6596_();
                }
                index0 = 0;
                // Four passes, 0 to 3. Each pass picks the ARMOR-type slot of that index through
                // EquipmentSlot.m_20744_ and calls m_41663_ on the stack with
                // Enchantments.f_44963_ and Enchantments.f_44975_ at level 10. index0 is a double
                // that advances in step with index1 and is cast to int for the lookup.
                for (int index1 = 0; index1 < 4; index1++) {
                    {
                        ItemStack _ist = (entity instanceof LivingEntity _entGetArmor)
                                ? _entGetArmor.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) index0))
                                : ItemStack.f_41583_;
                        _ist.m_41663_(Enchantments.f_44963_, 10);
                    }
                    {
                        ItemStack _ist = (entity instanceof LivingEntity _entGetArmor)
                                ? _entGetArmor.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) index0))
                                : ItemStack.f_41583_;
                        _ist.m_41663_(Enchantments.f_44975_, 10);
                    }
                    index0 = index0 + 1;
                }
                // Plays straight away, since this path has no announcement or delay.
                TransformSoundPlayProcedure.execute(world, x, y, z, entity);
            }
        } else {
            // Check if already transformed using this specific clock driver
            if (((entity instanceof LivingEntity _livEnt) ? _livEnt.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41720_() == ForgeRegistries.ITEMS
                    .getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_clock_helmet"))) {
                {
                    // Already transformed: the form tag is rewritten on the worn helmet first,
                    // before anything else changes.
                    ItemStack _ist = (entity instanceof LivingEntity _livEnt) ? _livEnt.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_;
                    CompoundTag _livEntNbt = _ist.m_41784_();
                    _livEntNbt.m_128359_("form", form);
                    _livEntNbt.m_128359_("extra_detail", "");
                    if (customTex != null) {
                        _livEntNbt.m_128359_("custom_tex", customTex);
                    } else {
                        _livEntNbt.m_128473_("custom_tex");
                    }
                }
                // Hands the previous capsem back as a one-count stack before capsem_in_driver is
                // overwritten; non-player entities get nothing.
                if (entity instanceof Player _player) {
                    ItemStack _setstack = (entity
                            .getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver
                                    .m_41777_();
                    _setstack.m_41764_(1);
                    ItemHandlerHelper.giveItemToPlayer(_player, _setstack);
                }
                {
                    // Records the capsem still held in the main hand, which is cleared further
                    // down.
                    ItemStack _setval = (entity instanceof LivingEntity _livEnt) ? _livEnt.m_21205_() : ItemStack.f_41583_;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.capsem_in_driver = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                // Same stage rule as above, judged on the capsem just recorded.
                if (!(entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver
                        .m_204117_(ItemTags.create(new ResourceLocation("forge:nox_capsem_erase")))
                        && !(entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver
                                .m_41784_().m_128471_("blankcapsem")) {
                    if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver
                            .m_41720_() == KamenRiderZeztzModItems.ERASE_CAPSEM.get()) {
                        if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_()) {
                            _entity.m_7292_(
                                    new MobEffectInstance(KamenRiderZeztzModMobEffects.ERASE.get(), 250, 1, false, false));
                        }
                    }
                } else {
                    {
                        double _setval = (double) 1;
                        entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                            capability.capsem_stage = _setval;
                            capability.syncPlayerVariables(entity);
                        });
                    }
                }
                ((entity instanceof LivingEntity _entGetArmor) ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41721_(0);
                ((entity instanceof LivingEntity _entGetArmor) ? _entGetArmor.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_).m_41721_(0);
                ((entity instanceof LivingEntity _entGetArmor) ? _entGetArmor.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_).m_41721_(0);
                ((entity instanceof LivingEntity _entGetArmor) ? _entGetArmor.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_).m_41721_(0);
                // The main hand is replaced after the capsem has been recorded and after the four
                // armor pieces receive m_41721_(0).
                if (entity instanceof LivingEntity _entity) {
                    ItemStack _setstack = (new ItemStack(Blocks.f_50016_)).m_41777_();
                    _setstack.m_41764_(1);
                    _entity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
                    if (_entity instanceof Player _player)
                        _player.m_150109_().m_6596_();
                }
                // Ends the form change with the transform sound, using the position captured at
                // the click.
                TransformSoundPlayProcedure.execute(world, x, y, z, entity);
            }
        }
    }
}
