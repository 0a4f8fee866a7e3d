/*
 * Runs a capsem-driven transformation when a player right-clicks while holding a matching capsem
 * in the main hand. onRightClickItem filters the event, and execute maps the held item to a form
 * string: a registry name is looked up in one table, and a custom_capsem item is looked up by its
 * NBT "id" in the other. A sneak check and the QUICK_TRANSFORM config then choose a delayed
 * animated path or an immediate one. Each path either transforms an untransformed wearer whose
 * driver is the yezz driver, or re-forms a wearer already in the yezz helmet. Both paths share
 * state through the player-variables capability: saved armor slots, capsem_in_driver, the
 * transform indicator, the animation flag and the button press total.
 */
package callarel.procedures;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import kamenriderzeztz.KamenRiderZeztzMod;
import kamenriderzeztz.configuration.ZeztzConfigConfiguration;
import kamenriderzeztz.network.KamenRiderZeztzModVariables;
import kamenriderzeztz.procedures.GetAllTransformProcedure;
import kamenriderzeztz.procedures.TransformAnimationPlayProcedure;
import kamenriderzeztz.procedures.TransformNameAnnounceProcedure;
import kamenriderzeztz.procedures.TransformSoundPlayProcedure;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registered on the Forge event bus, so the static onRightClickItem handler receives
 * right-click-item events without manual registration.
 */
@Mod.EventBusSubscriber
public class YezzCapsemAutoAddClicksProcedure {

    /**
     * Maps a full registry name of a held item to the form string it produces; any name not listed
     * yields no form and the click does nothing.
     */
    private static final Map<String, String> ALLOWED_REGISTRY_CAPSEMS = new HashMap<>();
    static {
        // Example: holding kamen_rider_zeztz:erase_capsem yields form "yezz".
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:erase_capsem", "yezz");
    }

    /**
     * Keyed by the NBT "id" string of a kamen_rider_zeztz:custom_capsem stack rather than by
     * registry name, so one custom item can stand for several capsems.
     */
    private static final Map<String, String> ALLOWED_CUSTOM_CAPSEMS = new HashMap<>();
    static {
        // Example: a custom_capsem whose tag holds id "erase_capsem" also yields form "yezz".
        ALLOWED_CUSTOM_CAPSEMS.put("erase_capsem", "yezz");
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Continues only when the event's hand equals the hand returned by m_7655_ on the entity;
        // any other hand returns before any lookup.
        if (event.getHand() != event.getEntity().m_7655_()) {
            return;
        }
        // The event's entity is passed as the entity to transform, so the wearer is always the
        // clicking player on this route.
        execute(event, event.getEntity());
    }

    /**
     * Entry point for callers that have no event; it runs the same lookup and dispatch with a null
     * event.
     */
    public static void execute(Entity entity) {
        execute(null, entity);
    }

    private static void execute(@Nullable Event event, Entity entity) {
        // A null entity ends the call before any item or capability is read.
        if (entity == null) return;

        // Non-living entities fall back to the ItemStack.f_41583_ constant, which no registry
        // entry here matches, so they reach no transform.
        ItemStack mainHandItem = entity instanceof LivingEntity living ? living.m_21205_() : ItemStack.f_41583_;
        net.minecraft.resources.ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(mainHandItem.m_41720_());
        // Without a registry key there is no name to match, so the method returns with no effect.
        if (itemId == null) return;
        
        String registryName = itemId.toString();
        String form = null;

        // custom_capsem is checked first and only through its tag; it is never looked up in the
        // registry table.
        if (registryName.equals("kamen_rider_zeztz:custom_capsem")) {
            CompoundTag nbt = mainHandItem.m_41783_();
            // A custom capsem with no tag or no "id" key leaves form null, so nothing runs.
            if (nbt != null && nbt.m_128441_("id")) {
                String nbtId = nbt.m_128461_("id");
                // An "id" that is not in the custom table also leaves form null.
                if (ALLOWED_CUSTOM_CAPSEMS.containsKey(nbtId)) {
                    form = ALLOWED_CUSTOM_CAPSEMS.get(nbtId);
                }
            }
        } else if (ALLOWED_REGISTRY_CAPSEMS.containsKey(registryName)) {
            form = ALLOWED_REGISTRY_CAPSEMS.get(registryName);
        }

        // form stays null unless one of the two table lookups matched; only a non-null form
        // reaches a transform.
        if (form != null) {
            LevelAccessor world = entity.m_9236_();
            double x = entity.m_20185_();
            double y = entity.m_20186_();
            double z = entity.m_20189_();

            // Quick path is taken when the m_6144_ check is true or the config is on; the animated
            // path only when both are false. Example: config off and check false gives normal;
            // config on gives quick either way.
            if (!entity.m_6144_()) {
                if (!ZeztzConfigConfiguration.QUICK_TRANSFORM.get()) {
                    executeNormalTransform(world, x, y, z, entity, mainHandItem, form);
                } else {
                    executeQuickTransform(world, x, y, z, entity, form);
                }
            } else {
                executeQuickTransform(world, x, y, z, entity, form);
            }
        }
    }

    /**
     * Animated path. It sets animation_playing_protection, plays the animation, then queues nested
     * delays of 28, 3 and 10 (41 in total in queueServerWork's units). Each stage reads the
     * entity's live state at run time, while x, y and z stay as captured at the click.
     */
    private static void executeNormalTransform(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack, String form) {
        // Case 1: Not currently transformed
        if (!GetAllTransformProcedure.execute(entity)) {
            // Case 1 acts only when the capability's zeztz_driver holds the yezz_driver item; with
            // any other driver the click does nothing.
            if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver.m_41720_() == ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_driver"))) {
                // Animation
                {
                    // The flag is raised before the animation starts, and both outcomes of the
                    // queued check clear it again.
                    boolean _setval = true;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.animation_playing_protection = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                // Unlike Case 2, the animation call is not wrapped in a try block here.
                TransformAnimationPlayProcedure.execute(world, entity);
                
                // After the delay the main hand is compared by item type with the stack clicked at
                // the start; a different stack of the same item also passes.
                KamenRiderZeztzMod.queueServerWork(28, () -> {
                    // Capsem is still in hand
                    if ((entity instanceof LivingEntity livingEntity ? livingEntity.m_21205_() : ItemStack.f_41583_).m_41720_() == itemstack.m_41720_()) {
                        // Removing capsem from hand
                        {
                            // The hand stack is read into capsem_in_driver before the hand is
                            // overwritten below; reversing the order would store the replacement
                            // stack instead of the capsem.
                            ItemStack _setval = entity instanceof LivingEntity livingEntity1 ? livingEntity1.m_21205_() : ItemStack.f_41583_;
                            entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                capability.capsem_in_driver = _setval;
                                capability.syncPlayerVariables(entity);
                            });
                        }
                        if (entity instanceof LivingEntity livingEntity) {
                            // The main hand is replaced with a new one-count stack built from the
                            // block constant, taking the capsem out of the hand.
                            ItemStack _setstack = new ItemStack(Blocks.f_50016_).m_41777_();
                            _setstack.m_41764_(1);
                            livingEntity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
                            if (livingEntity instanceof Player _player) _player.m_150109_().m_6596_();
                        }

                        // Runs 3 after the capsem is taken, then queues the sound and armor stage
                        // 10 later.
                        KamenRiderZeztzMod.queueServerWork(3, () -> {
                            // Main announcement
                            TransformNameAnnounceProcedure.execute(world, x, y, z, entity);
                            
                            // The announcement fires first; the sound, slot save and armor equip
                            // only come after this second delay.
                            KamenRiderZeztzMod.queueServerWork(10, () -> {
                                TransformSoundPlayProcedure.execute(world, x, y, z, entity);
                                // Saving old slots
                                // Slot 3
                                {
                                    // Worn armor is saved into slot3 to slot0 before equipping,
                                    // because the equip step below overwrites those same slots.
                                    ItemStack _setval = entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_;
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.slot3 = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                                // Slot 2
                                {
                                    ItemStack _setval = entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_;
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.slot2 = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                                // Slot 1
                                {
                                    ItemStack _setval = entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_;
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.slot1 = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                                // Slot 0
                                {
                                    ItemStack _setval = entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_;
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.slot0 = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                                // Indicator
                                {
                                    // nox_knight_transform is set true here and in the quick
                                    // path's Case 1.
                                    boolean _setval = true;
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.nox_knight_transform = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                                // Equip Armor
                                if (entity instanceof Player player) {
                                    // Player armor indices 3, 2, 1 and 0 receive helmet,
                                    // chestplate, leggings and boots, matching the slot3 to slot0
                                    // numbering used by the saves above.
                                    player.m_150109_().f_35975_.set(3, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_helmet"))));
                                    player.m_150109_().f_35975_.set(2, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_chestplate"))));
                                    player.m_150109_().f_35975_.set(1, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_leggings"))));
                                    player.m_150109_().f_35975_.set(0, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_boots"))));
                                    player.m_150109_().m_6596_();
                                } else if (entity instanceof LivingEntity livingEntity) {
                                    // Non-player living entities get the same four pieces through
                                    // their equipment slots instead of an inventory list.
                                    livingEntity.m_8061_(EquipmentSlot.HEAD, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_helmet"))));
                                    livingEntity.m_8061_(EquipmentSlot.CHEST, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_chestplate"))));
                                    livingEntity.m_8061_(EquipmentSlot.LEGS, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_leggings"))));
                                    livingEntity.m_8061_(EquipmentSlot.FEET, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_boots"))));
                                }
                                // Store form on helmet
                                (entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128359_("form", form);
                                // Deactivate animation
                                {
                                    // Cleared only after armor and form are in place, ending the
                                    // protection window opened before the animation.
                                    boolean _setval = false;
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.animation_playing_protection = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                            });
                        });
                    }
                    // If player switched items mid-animation
                    else {
                        // Deactivate animation anyway
                        {
                            // If the capsem left the hand during the 28 delay, no transform
                            // happens, but the flag is still cleared so it is not left raised.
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
        // Case 2: Already transformed with the Yezz helmet on
        else if ((entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41720_() == ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_helmet"))) {
            // Activate animation
            {
                // Case 2 runs only when the helmet slot already holds yezz_helmet; the driver is
                // not checked here.
                boolean _setval = true;
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.animation_playing_protection = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
            // An exception from the animation is caught so the delayed work below is still queued
            // and the flag is still cleared later.
            try {
                TransformAnimationPlayProcedure.execute(world, entity);
                
            } catch (Exception e) {
                e.printStackTrace();
                // The chat message is sent only when m_5776_ on the player's level returns false.
                if (entity instanceof Player _player && !_player.m_9236_().m_5776_()) {
                    _player.m_5661_(Component.m_237113_("animation failed to play"), false);
                }
            }

            // Same 28 delay and item-type check as Case 1.
            KamenRiderZeztzMod.queueServerWork(28, () -> {
                // Capsem is still in hand
                if ((entity instanceof LivingEntity livingEntity ? livingEntity.m_21205_() : ItemStack.f_41583_).m_41720_() == itemstack.m_41720_()) {
                    // Giving capsem back to player
                    if (entity instanceof Player _player) {
                        // A one-count copy of the capsem previously stored in the driver is handed
                        // back before capsem_in_driver is overwritten; swapping the order would
                        // return the new capsem instead.
                        ItemStack _setstack = (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_41777_();
                        _setstack.m_41764_(1);
                        ItemHandlerHelper.giveItemToPlayer(_player, _setstack);
                    }
                    // Resetting new capsem
                    {
                        // The newly held capsem becomes the driver's capsem, then the hand is
                        // overwritten below.
                        ItemStack _setval = entity instanceof LivingEntity livingEntity1 ? livingEntity1.m_21205_() : ItemStack.f_41583_;
                        entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                            capability.capsem_in_driver = _setval;
                            capability.syncPlayerVariables(entity);
                        });
                    }
                    if (entity instanceof LivingEntity livingEntity) {
                        // Same hand replacement as Case 1, so the new capsem no longer sits in the
                        // hand.
                        ItemStack _setstack = new ItemStack(Blocks.f_50016_).m_41777_();
                        _setstack.m_41764_(1);
                        livingEntity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
                        if (livingEntity instanceof Player _player) _player.m_150109_().m_6596_();
                    }

                    // Announcement after 3; the form write, armor reset and counter reset follow
                    // 10 later.
                    KamenRiderZeztzMod.queueServerWork(3, () -> {
                        // Main announcement
                        TransformNameAnnounceProcedure.execute(world, x, y, z, entity);
                        
                        // Writes the new form over the helmet's "form" key, then passes 0 to
                        // m_41721_ on each of the four worn pieces.
                        KamenRiderZeztzMod.queueServerWork(10, () -> {
                            TransformSoundPlayProcedure.execute(world, x, y, z, entity);
                            (entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128359_("form", form);
                            // Repair armor
                            // Slot 3
                            (entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41721_(0);
                            // Slot 2
                            (entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_).m_41721_(0);
                            // Slot 1
                            (entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_).m_41721_(0);
                            // Slot 0
                            (entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_).m_41721_(0);
                            // Deactivate animation
                            {
                                // Cleared after the form and armor updates, matching the flag
                                // raised at the start of Case 2.
                                boolean _setval = false;
                                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                    capability.animation_playing_protection = _setval;
                                    capability.syncPlayerVariables(entity);
                                });
                            }
                            // Reset button press total
                            {
                                // Only Case 2 resets buttonpresstotal, in this path and in the
                                // quick path.
                                double _setval = 0;
                                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                    capability.buttonpresstotal = _setval;
                                    capability.syncPlayerVariables(entity);
                                });
                            }
                        });
                    });
                }
                // If player switched items mid-animation
                else {
                    // Deactivate animation anyway
                    {
                        // Switching items mid-animation cancels the re-form but still clears the
                        // flag.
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

    /**
     * Immediate path with no animation flag and no delays; it performs the same state changes as
     * the animated path in one call. Unlike the animated Case 1, it also enchants the new armor.
     */
    private static void executeQuickTransform(LevelAccessor world, double x, double y, double z, Entity entity, String form) {
        // Drives the slot index in the enchant loop; cast to int when selecting each armor slot.
        double num = 0;
        // Case 1: Not currently transformed
        if (!GetAllTransformProcedure.execute(entity)) {
            // Same yezz_driver requirement as the animated Case 1; a different driver makes the
            // click do nothing.
            if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver.m_41720_() == ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_driver"))) {
                // Slot 3
                {
                    // Slots are saved before the equip below overwrites them, as in the animated
                    // path.
                    ItemStack _setval = entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.slot3 = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                // Slot 2
                {
                    ItemStack _setval = entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.slot2 = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                // Slot 1
                {
                    ItemStack _setval = entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.slot1 = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                // Slot 0
                {
                    ItemStack _setval = entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.slot0 = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                // Indicator
                {
                    // Raised before the armor is equipped; nothing in this path clears it.
                    boolean _setval = true;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.nox_knight_transform = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                // Equip Armor
                if (entity instanceof Player player) {
                    // Indices 3 to 0 line up with the slot3 to slot0 saves above.
                    player.m_150109_().f_35975_.set(3, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_helmet"))));
                    player.m_150109_().f_35975_.set(2, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_chestplate"))));
                    player.m_150109_().f_35975_.set(1, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_leggings"))));
                    player.m_150109_().f_35975_.set(0, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_boots"))));
                    player.m_150109_().m_6596_();
                } else if (entity instanceof LivingEntity livingEntity) {
                    livingEntity.m_8061_(EquipmentSlot.HEAD, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_helmet"))));
                    livingEntity.m_8061_(EquipmentSlot.CHEST, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_chestplate"))));
                    livingEntity.m_8061_(EquipmentSlot.LEGS, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_leggings"))));
                    livingEntity.m_8061_(EquipmentSlot.FEET, new ItemStack(ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_boots"))));
                }
                // Store form on helmet
                (entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128359_("form", form);
                // Removing capsem from hand
                {
                    // The hand stack is stored before the hand is overwritten on the next lines,
                    // so the driver keeps the capsem, not the replacement.
                    ItemStack _setval = entity instanceof LivingEntity livingEntity ? livingEntity.m_21205_() : ItemStack.f_41583_;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.capsem_in_driver = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                if (entity instanceof LivingEntity livingEntity) {
                    // Same one-count block stack replacement used in the other paths.
                    ItemStack _setstack = new ItemStack(Blocks.f_50016_).m_41777_();
                    _setstack.m_41764_(1);
                    livingEntity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
                    if (livingEntity instanceof Player _player) _player.m_150109_().m_6596_();
                }
                // Enchant each armor piece with two level 10 enchantments
                for (int index0 = 0; index0 < 4; index0++) {
                    (entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) num)) : ItemStack.f_41583_).m_41663_(Enchantments.f_44963_, 10);
                    (entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) num)) : ItemStack.f_41583_).m_41663_(Enchantments.f_44975_, 10);
                    // num steps 0, 1, 2, 3 across the four passes, so each armor slot index is
                    // visited once and gets both enchantments.
                    num = num + 1;
                }
                
                // Sound
                TransformSoundPlayProcedure.execute(world, x, y, z, entity);
            }
        }
        // Case 2: Already transformed with the Yezz helmet on
        else if ((entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41720_() == ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("zeztz_extra_capsems", "yezz_helmet"))) {
            (entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128359_("form", form);
            (entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41721_(0);
            (entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_).m_41721_(0);
            (entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_).m_41721_(0);
            (entity instanceof LivingEntity livingEntity ? livingEntity.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_).m_41721_(0);
            // Giving capsem back to player
            if (entity instanceof Player _player) {
                // Returns a one-count copy of the old driver capsem before capsem_in_driver is
                // overwritten below.
                ItemStack _setstack = (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_41777_();
                _setstack.m_41764_(1);
                ItemHandlerHelper.giveItemToPlayer(_player, _setstack);
            }
            // Resetting new capsem
            {
                // The capsem now in hand becomes the driver's capsem; the hand is then
                // overwritten.
                ItemStack _setval = entity instanceof LivingEntity livingEntity1 ? livingEntity1.m_21205_() : ItemStack.f_41583_;
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.capsem_in_driver = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
            if (entity instanceof LivingEntity livingEntity) {
                // Replaces the main hand as in every other path that consumes the capsem.
                ItemStack _setstack = new ItemStack(Blocks.f_50016_).m_41777_();
                _setstack.m_41764_(1);
                livingEntity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
                if (livingEntity instanceof Player _player) _player.m_150109_().m_6596_();
            }
            
            // Sound
            TransformSoundPlayProcedure.execute(world, x, y, z, entity);
            // Reset button press total
            {
                // Reset after the sound, matching the animated Case 2 reset.
                double _setval = 0;
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.buttonpresstotal = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
        }
    }
}
