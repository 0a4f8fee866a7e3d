/*
 * When a held item is a known capsem, this code either puts the lady armor set on the entity or
 * swaps the capsem in an armor set it already wears. execute looks up the item's registry id, or
 * for a custom capsem the 'id' in its NBT, in four static maps to get a form name or an upgrade
 * detail. It then picks an immediate or a delayed path. Both paths share the player-variables
 * capability (capsem_in_driver, slot0 to slot3, capsem_stage, animation_playing_protection) and
 * write form data onto the helmet's NBT. The delayed path spreads the same work over nested
 * queueServerWork calls with delays of 28, 3 and 10.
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

@Mod.EventBusSubscriber
public class LadyDriverCapsemAutoAddClicksProcedure {
        /**
         * Goes on only when the event's hand equals the hand value read from the entity, so a
         * click raised for the other hand is dropped before any capsem lookup.
         */
        @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getHand() != event.getEntity().m_7655_())
            return;
        execute(event, event.getEntity());
    }
    /**
     * Maps a full item registry id to a base form name, which is written into the helmet's 'form'
     * tag. execute checks it only after both the upgrade map and the custom-capsem id miss.
     */
    private static final Map<String, String> ALLOWED_REGISTRY_CAPSEMS = new HashMap<>();
    /**
     * Plays the same role as ALLOWED_REGISTRY_CAPSEMS, but is keyed by the string stored under
     * 'id' in a kamen_rider_zeztz:custom_capsem's NBT. It is consulted only after
     * UPGRADE_CUSTOM_CAPSEMS misses for that id.
     */
    private static final Map<String, String> ALLOWED_CUSTOM_CAPSEMS = new HashMap<>();
    static {
        // Example: holding kamen_rider_zeztz:chaos_capsem gives form 'chaos'. 'chaos' is also the
        // fallback form written when an upgrade is applied while the armor is first put on.
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:chaos_capsem", "chaos");
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:phantom_capsem", "phantom");
    // Add more registry allowed capsems here as needed
}
/**
 * Maps upgrade capsem registry ids to the value written into the helmet's 'extra_detail' tag. This
 * map is tested before any form map, so an id listed here and in ALLOWED_REGISTRY_CAPSEMS counts
 * as an upgrade.
 */
private static final Map<String, String> UPGRADE_REGISTRY_CAPSEMS = new HashMap<>();
/**
 * Upgrade lookup for custom capsems by their NBT 'id'. A hit also sets isCustomUpgrade and copies
 * the capsem's custom_tex and custom_template fields.
 */
private static final Map<String, String> UPGRADE_CUSTOM_CAPSEMS = new HashMap<>();
static {
    // Example: a held gun_capsem yields upgradeDetail 'gun' with form left null. In the swap paths
    // the helmet keeps its existing 'form'; when the armor is first put on, the helmet gets form
    // 'chaos'.
    UPGRADE_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:gun_capsem", "gun");
    UPGRADE_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:wolf_capsem", "wolf");
    // Add more registry upgrades here as needed
}

/**
 * Entry point for callers that have no event. It passes null through to the private overload,
 * which never reads the event, so the result matches the event-driven call.
 */
public static void execute(Entity entity) {
    execute(null, entity);
}

/**
 * Classifies the held stack and then dispatches to one of the two paths. It returns early for a
 * null entity or for an item that maps to neither a form nor an upgrade. A non-living entity is
 * read as the empty stack.
 */
private static void execute(@Nullable Event event, Entity entity) {
    if (entity == null)
        return;
    ItemStack itemstack = (entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_);
    // form holds a base form name and upgradeDetail holds an upgrade tag value. customTex and
    // customTemplate are filled only for custom capsems and are carried into the helmet NBT.
    String form = null;
    String upgradeDetail = null;
    boolean isCustomUpgrade = false;
    String customTex = null;
    String customTemplate = null;
    // Check for upgrades first using registry id
    String registryId = net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(itemstack.m_41720_()) != null ? net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(itemstack.m_41720_()).toString() : "";
    // The lookup order is fixed: upgrade registry ids first, then the custom capsem item, then
    // base-form registry ids. The first hit wins and the other branches are skipped.
    if (UPGRADE_REGISTRY_CAPSEMS.containsKey(registryId)) {
        upgradeDetail = UPGRADE_REGISTRY_CAPSEMS.get(registryId);
    } else if (registryId.equals("kamen_rider_zeztz:custom_capsem")) {
        // A custom capsem keeps its classification in NBT. Without a tag, or without an 'id'
        // entry, nothing is set and the check below returns.
        CompoundTag nbt = itemstack.m_41783_();
        if (nbt != null && nbt.m_128441_("id")) {
            String id = nbt.m_128461_("id");
            if (UPGRADE_CUSTOM_CAPSEMS.containsKey(id)) {
                isCustomUpgrade = true;
                upgradeDetail = UPGRADE_CUSTOM_CAPSEMS.get(id);
                // The texture is optional and stays null when absent. The template defaults to
                // 'skin', so customTemplate is non-null whenever a custom id matched.
                customTex = nbt.m_128441_("custom_tex") ? nbt.m_128461_("custom_tex") : null;
                customTemplate = nbt.m_128441_("custom_template") ? nbt.m_128461_("custom_template") : "skin";
            } else if (ALLOWED_CUSTOM_CAPSEMS.containsKey(id)) {
                form = ALLOWED_CUSTOM_CAPSEMS.get(id);
                customTex = nbt.m_128441_("custom_tex") ? nbt.m_128461_("custom_tex") : null;
                customTemplate = nbt.m_128441_("custom_template") ? nbt.m_128461_("custom_template") : "skin";
            }
        }
    } else if (ALLOWED_REGISTRY_CAPSEMS.containsKey(registryId)) {
        form = ALLOWED_REGISTRY_CAPSEMS.get(registryId);
    }

    // Nothing to do when the held item is not a known capsem
    if (!(form != null || upgradeDetail != null || isCustomUpgrade)) {
        return;
    }

    // Position and world are captured now. The delayed steps of the normal path reuse these
    // values, not the entity's position at the moment they run.
    double x = entity.m_20185_();
    double y = entity.m_20186_();
    double z = entity.m_20189_();
    LevelAccessor world = entity.m_9236_();
    // Either this entity check or the QUICK_TRANSFORM config value sends the call to
    // executeQuickTransform. The delayed, animated path runs only when both are false.
    if (entity.m_6144_()) {
        // Quick transform logic
        executeQuickTransform(world, x, y, z, entity, form, upgradeDetail, isCustomUpgrade, customTex, customTemplate);
    } else if (Boolean.TRUE.equals(ZeztzConfigConfiguration.QUICK_TRANSFORM.get())) {
        executeQuickTransform(world, x, y, z, entity, form, upgradeDetail, isCustomUpgrade, customTex, customTemplate);
    } else {
        // Only the normal path takes the clicked stack, so that after the delay it can confirm the
        // same item is still held.
        executeNormalTransform(world, x, y, z, entity, itemstack, form, upgradeDetail, isCustomUpgrade, customTex, customTemplate);
    }
}

/**
 * Animated transform. If GetAllTransformProcedure.execute returns false and the stored driver is
 * lady_driver, it puts the armor on; if it returns true and the lady helmet is worn, it swaps the
 * capsem. Both branches set animation_playing_protection first and clear it when the queued work
 * finishes, including when the held item changed during the wait.
 */
private static void executeNormalTransform(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack, String form, String upgradeDetail, boolean isCustomUpgrade, String customTex, String customTemplate) {
    if (!GetAllTransformProcedure.execute(entity)) {
        // The initial transform is allowed only when the capability's zeztz_driver holds the item
        // registered as zeztz_extra_capsems:lady_driver, compared by item identity; any other
        // driver makes this branch do nothing.
        if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver.m_41720_() == ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "lady_driver"))) {
            {
                // This flag is set before the animation starts and is cleared only inside the
                // queued steps below.
                boolean _setval = true;
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.animation_playing_protection = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
            {
                // capsem_stage is reset to 0 here. It is raised to 1 at the end only when the
                // inserted capsem passes the erase/blank test.
                double _setval = (double) (0);
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.capsem_stage = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
            // The animation starts now. Inserting the capsem waits behind queueServerWork with a
            // delay of 28.
            TransformAnimationPlayProcedure.execute(world, entity);
            KamenRiderZeztzMod.queueServerWork(28, () -> {
                // Compares the held item type with the clicked one. If the player switched items
                // during the delay, the transform is dropped and only the protection flag is
                // cleared. Only the item type is compared, so a different stack of the same capsem
                // still passes.
                if ((entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_).m_41720_() == itemstack.m_41720_()) {
                    {
                        // The held stack, read at this later moment, becomes capsem_in_driver
                        // before the hand is overwritten just below; reversing the order would
                        // store the overwritten hand instead.
                        ItemStack _setval = (entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_);
                        entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                            capability.capsem_in_driver = _setval;
                            capability.syncPlayerVariables(entity);
                        });
                    }
                    if (entity instanceof LivingEntity _entity) {
                        // Overwrites the main-hand stack with a fresh one-count stack built from a
                        // block constant, so the capsem now lives only in capsem_in_driver. A
                        // player's inventory is then marked changed.
                        ItemStack _setstack = new ItemStack(Blocks.f_50016_).m_41777_();
                        _setstack.m_41764_(1);
                        _entity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
                        if (_entity instanceof Player _player)
                            _player.m_150109_().m_6596_();
                    }
                    // The name announcement follows after a further delay of 3, and the sound plus
                    // armor change after 10 more. That puts the armor change 28 + 3 + 10 = 41
                    // after the click.
                    KamenRiderZeztzMod.queueServerWork(3, () -> {
                        TransformNameAnnounceProcedure.execute(world, x, y, z, entity);
                        KamenRiderZeztzMod.queueServerWork(10, () -> {
                            TransformSoundPlayProcedure.execute(world, x, y, z, entity);
                            {
                                // The current head, chest, legs and feet items are saved into
                                // slot3, slot2, slot1 and slot0. They must be read before the
                                // armor writes below overwrite those slots.
                                ItemStack _setval = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_);
                                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                    capability.slot3 = _setval;
                                    capability.syncPlayerVariables(entity);
                                });
                            }
                            {
                                ItemStack _setval = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_);
                                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                    capability.slot2 = _setval;
                                    capability.syncPlayerVariables(entity);
                                });
                            }
                            {
                                ItemStack _setval = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_);
                                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                    capability.slot1 = _setval;
                                    capability.syncPlayerVariables(entity);
                                });
                            }
                            {
                                ItemStack _setval = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_);
                                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                    capability.slot0 = _setval;
                                    capability.syncPlayerVariables(entity);
                                });
                            }
                            {
                                boolean _setval = true;
                                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                    capability.nox_transform = _setval;
                                    capability.syncPlayerVariables(entity);
                                });
                            }
                            // A player gets each piece written straight into the armor list, with
                            // the helmet at index 3 and the boots at index 0, matching the HEAD,
                            // CHEST, LEGS and FEET slots used for other living entities.
                            if (entity instanceof Player _player) {
                                ItemStack _setstack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_helmet"))).m_41777_();
                                ;
                                _setstack.m_41764_(1);
                                _player.m_150109_().f_35975_.set(3, _setstack);
                                _player.m_150109_().m_6596_();
                            } else {
                                if (entity instanceof LivingEntity _entity) {
                                    ItemStack _setstack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_helmet"))).m_41777_();
                                    ;
                                    _setstack.m_41764_(1);
                                    _entity.m_8061_(EquipmentSlot.HEAD, _setstack);
                                }
                            }
                            if (entity instanceof Player _player) {
                                ItemStack _setstack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_chestplate"))).m_41777_();
                                ;
                                _setstack.m_41764_(1);
                                _player.m_150109_().f_35975_.set(2, _setstack);
                                _player.m_150109_().m_6596_();
                            } else {
                                if (entity instanceof LivingEntity _entity) {
                                    ItemStack _setstack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_chestplate"))).m_41777_();
                                    ;
                                    _setstack.m_41764_(1);
                                    _entity.m_8061_(EquipmentSlot.CHEST, _setstack);
                                }
                            }
                            if (entity instanceof Player _player) {
                                ItemStack _setstack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_leggings"))).m_41777_();
                                ;
                                _setstack.m_41764_(1);
                                _player.m_150109_().f_35975_.set(1, _setstack);
                                _player.m_150109_().m_6596_();
                            } else {
                                if (entity instanceof LivingEntity _entity) {
                                    ItemStack _setstack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_leggings"))).m_41777_();
                                    ;
                                    _setstack.m_41764_(1);
                                    _entity.m_8061_(EquipmentSlot.LEGS, _setstack);
                                }
                            }
                            if (entity instanceof Player _player) {
                                ItemStack _setstack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_boots"))).m_41777_();
                                ;
                                _setstack.m_41764_(1);
                                _player.m_150109_().f_35975_.set(0, _setstack);
                                _player.m_150109_().m_6596_();
                            } else {
                                if (entity instanceof LivingEntity _entity) {
                                    ItemStack _setstack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_boots"))).m_41777_();
                                    ;
                                    _setstack.m_41764_(1);
                                    _entity.m_8061_(EquipmentSlot.FEET, _setstack);
                                }
                            }
                            // The tag is taken from whatever now sits in the head slot, which is
                            // the helmet just placed. Example: a gun_capsem writes form 'chaos'
                            // and extra_detail 'gun'; a phantom_capsem writes form 'phantom' and
                            // an empty extra_detail.
                            CompoundTag _nbtTag = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_();
                            if (upgradeDetail != null) {
                                _nbtTag.m_128359_("form", form != null ? form : "chaos");
                                _nbtTag.m_128359_("extra_detail", upgradeDetail);
                            } else if (isCustomUpgrade) {
                                _nbtTag.m_128359_("form", form != null ? form : "chaos");
                                _nbtTag.m_128359_("extra_detail", upgradeDetail != null ? upgradeDetail : "custom");
                                if (customTex != null)
                                    _nbtTag.m_128359_("custom_tex", customTex);
                                if (customTemplate != null)
                                    _nbtTag.m_128359_("custom_template", customTemplate);
                            } else {
                                _nbtTag.m_128359_("form", form != null ? form : "chaos");
                                _nbtTag.m_128359_("extra_detail", "");
                            }
                            {
                                // Protection is cleared only after the helmet NBT has been
                                // written.
                                boolean _setval = false;
                                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                    capability.animation_playing_protection = _setval;
                                    capability.syncPlayerVariables(entity);
                                });
                            }
                            // The double negation reduces to: the driver's capsem is in the
                            // forge:lady_capsem_erase tag, or its NBT boolean 'blankcapsem' is
                            // true. If so, capsem_stage becomes 1. Otherwise, an ERASE_CAPSEM gets
                            // the ERASE effect with duration 250, amplifier 1, non-ambient and
                            // without visible particles, when the level check passes.
                            if (!(!(entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_204117_(ItemTags.create(new ResourceLocation("forge:lady_capsem_erase"))) && !(entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_41784_().m_128471_("blankcapsem"))) {
                                {
                                    double _setval = (double) (1);
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.capsem_stage = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                            } else {
                                if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_41720_() == KamenRiderZeztzModItems.ERASE_CAPSEM.get()) {
                                    if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
                                        _entity.m_7292_(new MobEffectInstance(KamenRiderZeztzModMobEffects.ERASE.get(), 250, 1, false, false));
                                }
                            }
                        });
                    });
                } else {
                    {
                        // The held item changed during the delay. Nothing is inserted, but the
                        // flag still has to be cleared here, since no other step in this path
                        // resets it.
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
        // Swap branch, reached when GetAllTransformProcedure.execute returns true. It needs the
        // lady helmet in the head slot and otherwise does nothing, not even setting the protection
        // flag.
        if ((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41720_() == ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_helmet"))) {
            {
                boolean _setval = true;
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.animation_playing_protection = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
            {
                double _setval = (double) (0);
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.capsem_stage = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
            // If the animation fails, the error is logged and sent to a player as a message. The
            // queued swap below is still scheduled.
            try {
                TransformAnimationPlayProcedure.execute(world, entity);
            } catch (Exception e) {
                e.printStackTrace();
                if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
                    _player.m_5661_(Component.m_237113_("animation failed to play"), false);
            }
            KamenRiderZeztzMod.queueServerWork(28, () -> {
                if ((entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_).m_41720_() == itemstack.m_41720_()) {
                    // The old capsem in capsem_in_driver is handed back as a one-count copy before
                    // it is replaced; giveItemToPlayer drops it in the world if the inventory has
                    // no room. A non-player entity gets nothing back.
                    if (entity instanceof Player _player) {
                        ItemStack _setstack = (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_41777_();
                        _setstack.m_41764_(1);
                        ItemHandlerHelper.giveItemToPlayer(_player, _setstack);
                    }
                    {
                        // Order matters here: the old capsem is returned first, then
                        // capsem_in_driver is overwritten with the newly held stack.
                        ItemStack _setval = (entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_);
                        entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                            capability.capsem_in_driver = _setval;
                            capability.syncPlayerVariables(entity);
                        });
                    }
                    if (entity instanceof LivingEntity _entity) {
                        ItemStack _setstack = new ItemStack(Blocks.f_50016_).m_41777_();
                        _setstack.m_41764_(1);
                        _entity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
                        if (_entity instanceof Player _player)
                            _player.m_150109_().m_6596_();
                    }
                    KamenRiderZeztzMod.queueServerWork(3, () -> {
                        TransformNameAnnounceProcedure.execute(world, x, y, z, entity);
                        KamenRiderZeztzMod.queueServerWork(10, () -> {
                            TransformSoundPlayProcedure.execute(world, x, y, z, entity);
                            // A swap touches only the fields the new capsem carries. A base form
                            // replaces 'form', empties extra_detail and removes custom_tex and
                            // custom_template. An upgrade keeps 'form' and sets extra_detail.
                            // Example: a gun_capsem over a phantom helmet leaves form 'phantom'
                            // and sets extra_detail 'gun'.
                            CompoundTag _nbtTag = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_();
                            if (form != null) {
                                _nbtTag.m_128359_("form", form);
                                _nbtTag.m_128359_("extra_detail", "");
                                _nbtTag.m_128473_("custom_tex");
                                _nbtTag.m_128473_("custom_template");
                            } else {
                                if (upgradeDetail != null) {
                                    _nbtTag.m_128359_("extra_detail", upgradeDetail);
                                    _nbtTag.m_128473_("custom_tex");
                                    _nbtTag.m_128473_("custom_template");
                                }
                                // A custom upgrade first passes through the branch above, which
                                // removes the custom keys, and is then written back from the
                                // capsem. A new capsem without custom_tex therefore leaves no
                                // texture from an earlier capsem behind.
                                if (isCustomUpgrade) {
                                    _nbtTag.m_128359_("extra_detail", upgradeDetail != null ? upgradeDetail : "custom");
                                    if (customTex != null)
                                        _nbtTag.m_128359_("custom_tex", customTex);
                                    if (customTemplate != null)
                                        _nbtTag.m_128359_("custom_template", customTemplate);
                                }
                            }
                            {
                                // The damage value of each of the four worn armor pieces is set to
                                // 0 on every swap.
                                ItemStack _ist = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_);
                                _ist.m_41721_(0);
                            }
                            {
                                ItemStack _ist = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_);
                                _ist.m_41721_(0);
                            }
                            {
                                ItemStack _ist = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_);
                                _ist.m_41721_(0);
                            }
                            {
                                ItemStack _ist = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_);
                                _ist.m_41721_(0);
                            }
                            {
                                boolean _setval = false;
                                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                    capability.animation_playing_protection = _setval;
                                    capability.syncPlayerVariables(entity);
                                });
                            }
                            // The same erase/blank test as in the initial transform, now applied
                            // to the capsem just inserted.
                            if (!(!(entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_204117_(ItemTags.create(new ResourceLocation("forge:lady_capsem_erase"))) && !(entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_41784_().m_128471_("blankcapsem"))) {
                                {
                                    double _setval = (double) (1);
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.capsem_stage = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                            } else {
                                if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_41720_() == KamenRiderZeztzModItems.ERASE_CAPSEM.get()) {
                                    if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
                                        _entity.m_7292_(new MobEffectInstance(KamenRiderZeztzModMobEffects.ERASE.get(), 250, 1, false, false));
                                }
                            }
                        });
                    });
                } else {
                    {
                        // The held item changed during the delay, so the swap is abandoned and the
                        // old capsem stays in the driver. The protection flag must still be
                        // cleared.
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
 * Immediate counterpart of executeNormalTransform, with the same two branches and the same
 * capability and NBT writes. It has no animation, no name announcement, no delay and no protection
 * flag, and it does not reset capsem_stage to 0. Only its initial branch enchants the four armor
 * pieces.
 */
private static void executeQuickTransform(LevelAccessor world, double x, double y, double z, Entity entity, String form, String upgradeDetail, boolean isCustomUpgrade, String customTex, String customTemplate) {
    // i is the armor slot index for the enchant loop. It is held as a double and cast to int at
    // each use.
    double i = 0;
    if (!GetAllTransformProcedure.execute(entity)) {
        if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver.m_41720_() == ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "lady_driver"))) {
            {
                // The worn items are saved into slot3 to slot0 before the lady armor overwrites
                // them, exactly as in the delayed path.
                ItemStack _setval = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_);
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.slot3 = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
            {
                ItemStack _setval = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_);
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.slot2 = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
            {
                ItemStack _setval = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_);
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.slot1 = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
            {
                ItemStack _setval = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_);
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.slot0 = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
            {
                boolean _setval = true;
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.nox_transform = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
            // Same armor placement as the delayed path: a player's armor list from index 3
            // (helmet) down to 0 (boots), or the equipment slot setter for other living entities.
            if (entity instanceof Player _player) {
                ItemStack _setstack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_helmet"))).m_41777_();
                ;
                _setstack.m_41764_(1);
                _player.m_150109_().f_35975_.set(3, _setstack);
                _player.m_150109_().m_6596_();
            } else {
                if (entity instanceof LivingEntity _entity) {
                    ItemStack _setstack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_helmet"))).m_41777_();
                    ;
                    _setstack.m_41764_(1);
                    _entity.m_8061_(EquipmentSlot.HEAD, _setstack);
                }
            }
            if (entity instanceof Player _player) {
                ItemStack _setstack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_chestplate"))).m_41777_();
                ;
                _setstack.m_41764_(1);
                _player.m_150109_().f_35975_.set(2, _setstack);
                _player.m_150109_().m_6596_();
            } else {
                if (entity instanceof LivingEntity _entity) {
                    ItemStack _setstack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_chestplate"))).m_41777_();
                    ;
                    _setstack.m_41764_(1);
                    _entity.m_8061_(EquipmentSlot.CHEST, _setstack);
                }
            }
            if (entity instanceof Player _player) {
                ItemStack _setstack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_leggings"))).m_41777_();
                ;
                _setstack.m_41764_(1);
                _player.m_150109_().f_35975_.set(1, _setstack);
                _player.m_150109_().m_6596_();
            } else {
                if (entity instanceof LivingEntity _entity) {
                    ItemStack _setstack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_leggings"))).m_41777_();
                    ;
                    _setstack.m_41764_(1);
                    _entity.m_8061_(EquipmentSlot.LEGS, _setstack);
                }
            }
            if (entity instanceof Player _player) {
                ItemStack _setstack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_boots"))).m_41777_();
                ;
                _setstack.m_41764_(1);
                _player.m_150109_().f_35975_.set(0, _setstack);
                _player.m_150109_().m_6596_();
            } else {
                if (entity instanceof LivingEntity _entity) {
                    ItemStack _setstack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_boots"))).m_41777_();
                    ;
                    _setstack.m_41764_(1);
                    _entity.m_8061_(EquipmentSlot.FEET, _setstack);
                }
            }
            {
                // The held capsem is stored in the driver before the erase test reads
                // capsem_in_driver and before the hand is overwritten further down. Moving the
                // hand overwrite above this would store the overwritten stack.
                ItemStack _setval = (entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_);
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.capsem_in_driver = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
            // If the capsem is in the lady_capsem_erase tag or carries blankcapsem, stage 1 is
            // set. Otherwise only an ERASE_CAPSEM gets the ERASE effect.
            if (!(!(entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_204117_(ItemTags.create(new ResourceLocation("forge:lady_capsem_erase"))) && !(entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_41784_().m_128471_("blankcapsem"))) {
                {
                    double _setval = (double) (1);
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.capsem_stage = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
            } else {
                if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_41720_() == KamenRiderZeztzModItems.ERASE_CAPSEM.get()) {
                    if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
                        _entity.m_7292_(new MobEffectInstance(KamenRiderZeztzModMobEffects.ERASE.get(), 250, 1, false, false));
                }
            }
            // The helmet NBT gets the same values as in the delayed initial path; for example, an
            // upgrade with no form writes form 'chaos'.
            CompoundTag _nbtTag = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_();
            if (upgradeDetail != null) {
                _nbtTag.m_128359_("form", form != null ? form : "chaos");
                _nbtTag.m_128359_("extra_detail", upgradeDetail);
            } else if (isCustomUpgrade) {
                _nbtTag.m_128359_("form", form != null ? form : "chaos");
                _nbtTag.m_128359_("extra_detail", upgradeDetail != null ? upgradeDetail : "custom");
                if (customTex != null)
                    _nbtTag.m_128359_("custom_tex", customTex);
                if (customTemplate != null)
                    _nbtTag.m_128359_("custom_template", customTemplate);
            } else {
                _nbtTag.m_128359_("form", form != null ? form : "chaos");
                _nbtTag.m_128359_("extra_detail", "");
            }
            // The main hand is overwritten only after every read of the held stack above.
            if (entity instanceof LivingEntity _entity) {
                ItemStack _setstack = new ItemStack(Blocks.f_50016_).m_41777_();
                _setstack.m_41764_(1);
                _entity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
                if (_entity instanceof Player _player)
                    _player.m_150109_().m_6596_();
            }
            // Enchant each of the four armor pieces
            for (int index0 = 0; index0 < 4; index0++) {
                (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) i)) : ItemStack.f_41583_).m_41663_(Enchantments.f_44963_, 10);
                (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) i)) : ItemStack.f_41583_).m_41663_(Enchantments.f_44975_, 10);
                // i runs from 0 to 3, choosing each ARMOR-type equipment slot by index. Each worn
                // piece gets the same two enchantments at level 10 before moving on.
                i = i + 1;
            }
            // Only the transform sound plays here; the quick path has no animation or name
            // announcement.
            TransformSoundPlayProcedure.execute(world, x, y, z, entity);
        }
    } else {
        // Immediate swap, run when the lady helmet is worn. Unlike the quick initial branch, it
        // adds no enchantments.
        if ((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41720_() == ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_lady_armor_helmet"))) {
            // The helmet NBT follows the same rules as the delayed swap: a form replaces 'form'
            // and drops the custom keys, and an upgrade keeps 'form' and sets extra_detail.
            CompoundTag _nbtTag = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_();
            if (form != null) {
                _nbtTag.m_128359_("form", form);
                _nbtTag.m_128359_("extra_detail", "");
                _nbtTag.m_128473_("custom_tex");
                _nbtTag.m_128473_("custom_template");
            } else {
                if (upgradeDetail != null) {
                    _nbtTag.m_128359_("extra_detail", upgradeDetail);
                    _nbtTag.m_128473_("custom_tex");
                    _nbtTag.m_128473_("custom_template");
                }
                if (isCustomUpgrade) {
                    _nbtTag.m_128359_("extra_detail", upgradeDetail != null ? upgradeDetail : "custom");
                    if (customTex != null)
                        _nbtTag.m_128359_("custom_tex", customTex);
                    if (customTemplate != null)
                        _nbtTag.m_128359_("custom_template", customTemplate);
                }
            }
            // The old capsem is given back to a player before capsem_in_driver is overwritten with
            // the held stack.
            if (entity instanceof Player _player) {
                ItemStack _setstack = (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_41777_();
                _setstack.m_41764_(1);
                ItemHandlerHelper.giveItemToPlayer(_player, _setstack);
            }
            {
                ItemStack _setval = (entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_);
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.capsem_in_driver = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
            // The erase/blank test runs on the capsem just stored in the driver.
            if (!(!(entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_204117_(ItemTags.create(new ResourceLocation("forge:lady_capsem_erase"))) && !(entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_41784_().m_128471_("blankcapsem"))) {
                {
                    double _setval = (double) (1);
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.capsem_stage = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
            } else {
                if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_41720_() == KamenRiderZeztzModItems.ERASE_CAPSEM.get()) {
                    if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
                        _entity.m_7292_(new MobEffectInstance(KamenRiderZeztzModMobEffects.ERASE.get(), 250, 1, false, false));
                }
            }
            {
                // The damage value of each of the four worn pieces is set to 0, as in the delayed
                // swap.
                ItemStack _ist = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_);
                _ist.m_41721_(0);
            }
            {
                ItemStack _ist = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_);
                _ist.m_41721_(0);
            }
            {
                ItemStack _ist = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_);
                _ist.m_41721_(0);
            }
            {
                ItemStack _ist = (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_);
                _ist.m_41721_(0);
            }
            // The hand is overwritten last, so every earlier read of the held stack sees the new
            // capsem.
            if (entity instanceof LivingEntity _entity) {
                ItemStack _setstack = new ItemStack(Blocks.f_50016_).m_41777_();
                _setstack.m_41764_(1);
                _entity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
                if (_entity instanceof Player _player)
                    _player.m_150109_().m_6596_();
            }
            // The sound plays after the swap has finished.
            TransformSoundPlayProcedure.execute(world, x, y, z, entity);
        }
    }
}
}
