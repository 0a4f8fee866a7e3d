/*
 * Turns a right-click with a listed capsem item into a form change. The form string comes from a
 * lookup on the item's registry name, or on the "id" tag for custom_capsem, and is written under
 * "form" on the head stack. The event handler and the public execute(Entity) both lead into the
 * private execute. That method picks a delayed path with an animation and timed follow-ups, or an
 * immediate quick path, based on m_6144_ and the QUICK_TRANSFORM config. Both paths branch on
 * GetAllTransformProcedure and on the driver stored in the player-variables capability, and they
 * share its fields, syncing after each write. The capsem stack moves out of the hand into
 * capsem_in_driver, and on a form switch the capsem stored there before is handed back first.
 */
package callarel.procedures;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import kamenriderzeztz.KamenRiderZeztzMod;
import kamenriderzeztz.configuration.ZeztzConfigConfiguration;
import kamenriderzeztz.init.KamenRiderZeztzModItems;
import kamenriderzeztz.network.KamenRiderZeztzModVariables;
import kamenriderzeztz.procedures.GetAllTransformProcedure;
import kamenriderzeztz.procedures.NameAnnounceBrokeProcedure;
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
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The annotation lets Forge find the static onRightClickItem as a listener, so no manual
 * registration is needed.
 */
@Mod.EventBusSubscriber
public class DarkZeztzCapsemAutoAddClicksProcedure {
    /**
     * Maps full "namespace:path" registry names to the form string written to the head stack. A
     * name that is not a key yields no transform. Filled once in the static block and only read
     * afterwards.
     */
    private static final Map<String, String> ALLOWED_REGISTRY_CAPSEMS = new HashMap<>();
    /**
     * Keyed by the string read from custom_capsem's "id" tag, not by registry name. A custom
     * capsem whose id is not a key here is ignored.
     */
    private static final Map<String, String> ALLOWED_CUSTOM_CAPSEMS = new HashMap<>();

    static {
        // For example, a click with "kamen_rider_zeztz:darkness_capsem" resolves to form
        // "darkzeztzdarkness", which both transform paths later store under "form" on the HEAD
        // stack.
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:impact_capsem", "darkzeztz");
        ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:darkness_capsem", "darkzeztzdarkness");
    }

    /**
     * Runs for each RightClickItem event. Events whose hand differs from the one m_7655_ reports
     * are dropped, so the work happens for that hand only.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getHand() != event.getEntity().m_7655_())
            return;
        execute(event, event.getEntity());
    }

    /**
     * Entry point for callers without an event. It behaves the same as the event path, because the
     * private overload never reads its event argument.
     */
    public static void execute(Entity entity) {
        execute(null, entity);
    }

    /**
     * Resolves a form for the m_21205_ stack and dispatches on it. It returns quietly on a null
     * entity, an unregistered item, or a custom_capsem without an accepted "id". A non-living
     * entity gets ItemStack.f_41583_, whose item is looked up like any other.
     */
    private static void execute(@Nullable Event event, Entity entity) {
        if (entity == null)
            return;
        ItemStack mainHandItem = (entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_);
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(mainHandItem.m_41720_());
        // getKey can return null for an item the registry does not know; stopping here keeps
        // toString from failing.
        if (itemId == null) {
            return;
        }
        String registryName = itemId.toString();
        String form = null;
        // Every custom_capsem shares one registry name, so its form comes from the tag rather than
        // from ALLOWED_REGISTRY_CAPSEMS.
        if (registryName.equals("kamen_rider_zeztz:custom_capsem")) {
            // Checking NBT for customcapsem
            CompoundTag nbt = mainHandItem.m_41783_();
            // A missing tag and a tag without "id" both end the handler; there is no fallback to
            // the registry map.
            if (nbt != null && nbt.m_128441_("id")) {
                String nbtId = nbt.m_128461_("id");
                if (ALLOWED_CUSTOM_CAPSEMS.containsKey(nbtId)) {
                    form = ALLOWED_CUSTOM_CAPSEMS.get(nbtId);
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            // Checking if registry name is listed in normal transform capsem map
            if (ALLOWED_REGISTRY_CAPSEMS.containsKey(registryName)) {
                form = ALLOWED_REGISTRY_CAPSEMS.get(registryName);
            } else {
                form = null;
            }
        }
        // A null form means the item is not a listed capsem, so the click does nothing here.
        if (form != null) {
            // Position is read once and passed on, so the delayed steps of the normal path use
            // where the entity stood at the click, not where it is when they run.
            LevelAccessor world = entity.m_9236_();
            double x = entity.m_20185_();
            double y = entity.m_20186_();
            double z = entity.m_20189_();
            // QUICK_TRANSFORM is consulted only while m_6144_ is false.
            if (!entity.m_6144_()) {
                if (!ZeztzConfigConfiguration.QUICK_TRANSFORM.get()) {
                    executeNormalTransform(world, x, y, z, entity, mainHandItem, form);
                } else {
                    executeQuickTransform(world, x, y, z, entity, form);
                }
            } else {
                // Always run quick transform if crouching
                executeQuickTransform(world, x, y, z, entity, form);
            }
        }
    }

    /**
     * Delayed transform. When GetAllTransformProcedure returns false, the stored driver decides.
     * The dual driver plays the animation and finishes after queued delays of 28, 3 and 10, 41 in
     * total. DAMAGE_ZEZTZ_DRIVER takes the capsem at once and announces. When it returns true, a
     * dual armor helmet on HEAD lets the capsem switch form with the same delays. Any other
     * combination changes nothing.
     */
    private static void executeNormalTransform(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack, String form) {
        if (!GetAllTransformProcedure.execute(entity)) {
            // orElse supplies a fresh PlayerVariables when the capability is missing, so the
            // comparison runs against its default zeztz_driver instead of throwing.
            if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver.m_41720_() == ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "dual_zeztz_driver"))) {
                {
                    // animation_playing_protection is raised before the animation starts. It is
                    // released at the end of either outcome of the delayed check below, so it
                    // stays true until the chain finishes or is abandoned.
                    final boolean _setval = true;
                    // Each field write goes through ifPresent, so it is skipped when the
                    // capability is missing. Each write also calls syncPlayerVariables, giving one
                    // sync per field changed.
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.animation_playing_protection = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                {
                    final boolean _setval = false;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.Command_Center_Lock = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                // The animation starts at once; everything after it waits on queueServerWork.
                TransformAnimationPlayProcedure.execute(world, entity);
                // The lambda captures entity, itemstack, form and the click position. It re-checks
                // the held item by Item only, so another stack of the same capsem still passes,
                // while any other item cancels.
                KamenRiderZeztzMod.queueServerWork(28, () -> {
                    if ((entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_).m_41720_() == itemstack.m_41720_()) {
                        {
                            // capsem_in_driver must be read before the hand is overwritten in the
                            // next step, or it would store the replacement stack.
                            ItemStack _setval = entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_;
                            entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                capability.capsem_in_driver = _setval;
                                capability.syncPlayerVariables(entity);
                            });
                        }
                        if (entity instanceof LivingEntity _entity) {
                            // A one-count copy of a Blocks.f_50016_ stack is passed to m_21008_
                            // for InteractionHand.MAIN_HAND, taking the capsem out of that hand.
                            // For players, m_6596_ is called on the inventory after the change.
                            ItemStack _setstack = new ItemStack(Blocks.f_50016_).m_41777_();
                            _setstack.m_41764_(1);
                            _entity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
                            if (_entity instanceof Player _player)
                                _player.m_150109_().m_6596_();
                        }
                        // The name announcement follows 3 after the hand change, and the sound and
                        // armor swap follow 10 after that, so the armor changes 41 after the
                        // click.
                        KamenRiderZeztzMod.queueServerWork(3, () -> {
                            TransformNameAnnounceProcedure.execute(world, x, y, z, entity);
                            KamenRiderZeztzMod.queueServerWork(10, () -> {
                                TransformSoundPlayProcedure.execute(world, x, y, z, entity);
                                {
                                    // slot3 down to slot0 record HEAD, CHEST, LEGS and FEET before
                                    // the dual armor replaces them. Moving these writes after the
                                    // swap would store the new armor instead of what was worn.
                                    ItemStack _setval = (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_);
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.slot3 = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                                {
                                    ItemStack _setval = (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_);
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.slot2 = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                                {
                                    ItemStack _setval = (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_);
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.slot1 = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                                {
                                    ItemStack _setval = (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_);
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.slot0 = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                                {
                                    final boolean _setval = true;
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.zeztz_transform = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                                {
                                    // Players get the four pieces written into f_35975_ at indices
                                    // 3 to 0, helmet to boots, followed by m_6596_. Other living
                                    // entities get the same items through m_8061_ per
                                    // EquipmentSlot. An entity that is neither keeps its
                                    // equipment.
                                    Entity _ent = entity;
                                    if (_ent instanceof Player _player) {
                                        _player.m_150109_().f_35975_.set(3, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_helmet"))));
                                        _player.m_150109_().f_35975_.set(2, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_chestplate"))));
                                        _player.m_150109_().f_35975_.set(1, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_leggings"))));
                                        _player.m_150109_().f_35975_.set(0, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_boots"))));
                                        _player.m_150109_().m_6596_();
                                    } else if (_ent instanceof LivingEntity _living) {
                                        _living.m_8061_(EquipmentSlot.HEAD, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_helmet"))));
                                        _living.m_8061_(EquipmentSlot.CHEST, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_chestplate"))));
                                        _living.m_8061_(EquipmentSlot.LEGS, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_leggings"))));
                                        _living.m_8061_(EquipmentSlot.FEET, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_boots"))));
                                    }
                                }
                                (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128359_("form", form);
                                {
                                    // The "form" string is written just before this, after the
                                    // armor swap, so it lands on the newly placed helmet.
                                    // Releasing protection is the last step of the chain.
                                    final boolean _setval = false;
                                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                        capability.animation_playing_protection = _setval;
                                        capability.syncPlayerVariables(entity);
                                    });
                                }
                            });
                        });
                    } else {
                        {
                            // The held item changed during the delay, so the transform is
                            // abandoned. Only the protection flag is released: nothing was stored
                            // and the hand is untouched.
                            final boolean _setval = false;
                            entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                capability.animation_playing_protection = _setval;
                                capability.syncPlayerVariables(entity);
                            });
                        }
                    }
                });
            } else if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver.m_41720_() == (KamenRiderZeztzModItems.DAMAGE_ZEZTZ_DRIVER.get())) {
                {
                    // The damage-driver branch runs at once: it stores the capsem, empties the
                    // hand and calls NameAnnounceBrokeProcedure, with no animation, armor change
                    // or protection flag.
                    ItemStack _setval = entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_;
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
                NameAnnounceBrokeProcedure.execute(world, x, y, z, entity);
            }
        } else if ((entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41720_() == ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_helmet"))) {
            {
                // This is the form switch, taken while GetAllTransformProcedure is true and only
                // when the HEAD stack is the dual armor helmet. Protection is raised before the
                // animation so it covers the 28 delay.
                final boolean _setval = false;
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.Command_Center_Lock = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
            {
                final boolean _setval = true;
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.animation_playing_protection = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
            // A failing animation does not stop the switch. The stack trace is printed, a player
            // on a level where m_5776_ is false gets a chat message, and the delayed steps are
            // still queued.
            try {
                TransformAnimationPlayProcedure.execute(world, entity);
            } catch (Exception e) {
                e.printStackTrace();
                if (!entity.m_9236_().m_5776_()) {
                    if (entity instanceof Player _player)
                        _player.m_5661_(Component.m_237113_("animation failed to play"), (false));
                }
            }
            KamenRiderZeztzMod.queueServerWork(28, () -> {
                // Same Item-only check as in the first transform. On a mismatch only protection is
                // released, leaving the stored capsem and the hand as they were.
                if ((entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_).m_41720_() == itemstack.m_41720_()) {
                    if (entity instanceof Player _player) {
                        // The capsem stored earlier is returned first, as a one-count copy,
                        // because capsem_in_driver is overwritten just after. Only players reach
                        // ItemHandlerHelper.giveItemToPlayer.
                        ItemStack _setstack = (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_41777_();
                        _setstack.m_41764_(1);
                        ItemHandlerHelper.giveItemToPlayer(_player, _setstack);
                    }
                    {
                        // Stores the newly clicked stack; it is read here, before the hand is
                        // replaced below.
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
                            (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128359_("form", form);
                            (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41721_(0);
                            (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_).m_41721_(0);
                            (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_).m_41721_(0);
                            (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_).m_41721_(0);
                            {
                                // Before this, the new form string is written to the helmet and
                                // m_41721_(0) is called on all four armor slots. Releasing
                                // protection and setting buttonpresstotal to 0 close the chain.
                                final boolean _setval = false;
                                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                    capability.animation_playing_protection = _setval;
                                    capability.syncPlayerVariables(entity);
                                });
                            }
                            {
                                final double _setval = 0;
                                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                                    capability.buttonpresstotal = _setval;
                                    capability.syncPlayerVariables(entity);
                                });
                            }
                        });
                    });
                } else {
                    {
                        final boolean _setval = false;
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
     * Immediate counterpart of executeNormalTransform, with the same three branches. It has no
     * animation, no delays, no Item re-check and no protection flag. It needs no itemstack
     * argument because nothing is compared later.
     */
    private static void executeQuickTransform(LevelAccessor world, double x, double y, double z, Entity entity, String form) {
        // num drives the armor loop below; it is set to 0 right before the loop and takes the
        // values 0 to 3 there.
        double num = 0;
        if (!GetAllTransformProcedure.execute(entity)) {
            if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver.m_41720_() == ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "dual_zeztz_driver"))) {
                {
                    // As in the delayed path, slot3 to slot0 must be recorded before the armor is
                    // overwritten further down.
                    ItemStack _setval = (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_);
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.slot3 = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                {
                    ItemStack _setval = (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_);
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.slot2 = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                {
                    ItemStack _setval = (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_);
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.slot1 = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                {
                    ItemStack _setval = (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_);
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.slot0 = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                {
                    final boolean _setval = true;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.zeztz_transform = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                {
                    final boolean _setval = false;
                    entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                        capability.Command_Center_Lock = _setval;
                        capability.syncPlayerVariables(entity);
                    });
                }
                {
                    Entity _ent = entity;
                    if (_ent instanceof Player _player) {
                        _player.m_150109_().f_35975_.set(3, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_helmet"))));
                        _player.m_150109_().f_35975_.set(2, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_chestplate"))));
                        _player.m_150109_().f_35975_.set(1, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_leggings"))));
                        _player.m_150109_().f_35975_.set(0, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_boots"))));
                        _player.m_150109_().m_6596_();
                    } else if (_ent instanceof LivingEntity _living) {
                        _living.m_8061_(EquipmentSlot.HEAD, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_helmet"))));
                        _living.m_8061_(EquipmentSlot.CHEST, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_chestplate"))));
                        _living.m_8061_(EquipmentSlot.LEGS, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_leggings"))));
                        _living.m_8061_(EquipmentSlot.FEET, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_boots"))));
                    }
                }
                (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128359_("form", form);
                {
                    // Stored after the armor swap here, but still before the hand is replaced,
                    // which is the order capsem_in_driver depends on.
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
                // num steps 0, 1, 2, 3 alongside index0. Each value is cast to int and passed with
                // Type.ARMOR to EquipmentSlot.m_20744_ to pick a slot. That slot's stack gets
                // m_41663_ with Enchantments.f_44963_ and f_44975_, each at 10.
                num = 0;
                for (int index0 = 0; index0 < 4; index0++) {
                    (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) (num))) : ItemStack.f_41583_).m_41663_(Enchantments.f_44963_, 10);
                    (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) (num))) : ItemStack.f_41583_).m_41663_(Enchantments.f_44975_, 10);
                    num = num + 1;
                }
                // Only the sound plays on this path; unlike the delayed path, no name announcement
                // is made.
                TransformSoundPlayProcedure.execute(world, x, y, z, entity);
            } else if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver.m_41720_() == (KamenRiderZeztzModItems.DAMAGE_ZEZTZ_DRIVER.get())) {
                {
                    // Same as the damage-driver branch of executeNormalTransform: store the
                    // capsem, empty the hand, then call NameAnnounceBrokeProcedure.
                    ItemStack _setval = entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_;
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
                NameAnnounceBrokeProcedure.execute(world, x, y, z, entity);
            }
        } else if ((entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41720_() == ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_dual_zeztz_armor_helmet"))) {
            (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128359_("form", form);
            {
                // The form string is already on the helmet at this point. Unlike the delayed
                // switch, Command_Center_Lock is cleared without any animation or protection flag.
                final boolean _setval = false;
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.Command_Center_Lock = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
            (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41721_(0);
            (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_).m_41721_(0);
            (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_).m_41721_(0);
            (entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_).m_41721_(0);
            // The old capsem is handed back before capsem_in_driver takes the new stack, as in the
            // delayed path. Swapping these steps would return the new capsem and lose the old one.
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
            if (entity instanceof LivingEntity _entity) {
                ItemStack _setstack = new ItemStack(Blocks.f_50016_).m_41777_();
                _setstack.m_41764_(1);
                _entity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
                if (_entity instanceof Player _player)
                    _player.m_150109_().m_6596_();
            }
            // The sound plays at once and buttonpresstotal is reset to 0 last, matching the end of
            // the delayed form switch.
            TransformSoundPlayProcedure.execute(world, x, y, z, entity);
            {
                final double _setval = 0;
                entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.buttonpresstotal = _setval;
                    capability.syncPlayerVariables(entity);
                });
            }
        }
    }
}
