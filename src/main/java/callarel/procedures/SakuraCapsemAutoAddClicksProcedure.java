/*
 * Turns a right-click with a recognised capsem item into a Sakura armor transformation, or swaps
 * the capsem while the Sakura helmet is worn. The click handler resolves the held item to a
 * FormData record, either from its registry id or from an NBT "id" string on the generic custom
 * capsem. It then picks a path. The normal path plays an animation and runs its steps after nested
 * queueServerWork delays. The quick path does everything at once. Both paths read and write the
 * shared player-variables capability (driver, stored capsem, saved armor slots, lock and
 * protection flags), syncing after each write.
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

@Mod.EventBusSubscriber
public class SakuraCapsemAutoAddClicksProcedure {

	/**
	 * Maps a full registry id (namespace:path) to the form and body-part names that end up as tags
	 * on the helmet. For example, "kamen_rider_zeztz:wing_zeztz_capsem" resolves to form "wing"
	 * with the default head and arms.
	 */
	private static final Map<String, FormData> ALLOWED_REGISTRY_CAPSEMS = new HashMap<>();
	/**
	 * Looked up by the string in the custom capsem's "id" NBT tag, not by registry id. It is
	 * consulted only when the held item is kamen_rider_zeztz:custom_capsem.
	 */
	private static final Map<String, FormData> ALLOWED_CUSTOM_CAPSEMS = new HashMap<>();

	static {
		// Several ids may share identical FormData values: both panic items give "panic" and both
		// wing items give "wing". Darkness is the only entry here with its own head and arm names.
		ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:panic_capsem", new FormData("panic", "defaulthead", "defaultleftarm", "defaultrightarm"));
		ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:panic_capsem_amb", new FormData("panic", "defaulthead", "defaultleftarm", "defaultrightarm"));
		ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:wing_capsem", new FormData("wing", "defaulthead", "defaultleftarm", "defaultrightarm"));
		ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:wing_zeztz_capsem", new FormData("wing", "defaulthead", "defaultleftarm", "defaultrightarm"));
		ALLOWED_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:darkness_capsem", new FormData("darkness", "darknesshead", "darknessarml", "darknessarmr"));
	}

	/**
	 * Immutable bundle of the four strings applyFormTags writes onto the helmet. The field names
	 * match the NBT keys they are stored under.
	 */
	private static class FormData {
		public final String form;
		public final String head;
		public final String leftarm;
		public final String rightarm;

		public FormData(String form, String head, String leftarm, String rightarm) {
			this.form = form;
			this.head = head;
			this.leftarm = leftarm;
			this.rightarm = rightarm;
		}
	}

	/**
	 * Event handler for right-click on item - this is the main entry point for the
	 * procedure.
	 */
	@SubscribeEvent
	public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
		// The event hand is compared with the hand the entity reports. A mismatching event (for
		// example the off-hand one when main hand is reported) is dropped, so one click cannot run
		// the procedure twice.
		if (event.getHand() != event.getEntity().m_7655_())
			return;
		execute(event, event.getEntity());
	}

	/**
	 * Public execute method for direct calls.
	 */
	public static void execute(Entity entity) {
		// Lets other code trigger the same capsem check without an event. The null event only
		// fills the parameter of the private overload.
		execute(null, entity);
	}

	/**
	 * Main execution logic that handles capsem detection and transformation.
	 */
	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;

		// A non-living entity reads the empty stack, so the held item is always read from the main
		// hand.
		ItemStack itemstack = entity instanceof LivingEntity _living ? _living.m_21205_() : ItemStack.f_41583_;
		ResourceLocation registryName = ForgeRegistries.ITEMS.getKey(itemstack.m_41720_());
		// An item without a registry key cannot be matched against either map, so nothing happens.
		if (registryName == null)
			return;
		String itemId = registryName.toString();

		FormData matchedForm = null;

		// The generic custom capsem is identified by its NBT "id" string, so the registry map is
		// skipped for it entirely. A missing tag or missing "id" key leaves matchedForm null.
		if (itemId.equals("kamen_rider_zeztz:custom_capsem")) {
			CompoundTag tag = itemstack.m_41783_();
			if (tag != null && tag.m_128441_("id")) {
				String customId = tag.m_128461_("id");
				if (ALLOWED_CUSTOM_CAPSEMS.containsKey(customId)) {
					matchedForm = ALLOWED_CUSTOM_CAPSEMS.get(customId);
				}
			}
		} else {
			// Any other item matches only by exact registry id string. An unknown id leaves
			// matchedForm null and the method does nothing.
			if (ALLOWED_REGISTRY_CAPSEMS.containsKey(itemId)) {
				matchedForm = ALLOWED_REGISTRY_CAPSEMS.get(itemId);
			}
		}

		// The position is captured once here. The delayed steps later announce and play sound at
		// these stored coordinates, not wherever the entity has moved to by then.
		if (matchedForm != null) {
			LevelAccessor world = entity.m_9236_();
			double x = entity.m_20185_();
			double y = entity.m_20186_();
			double z = entity.m_20189_();

			// Path selection: a false entity check with the config flag off takes the animated
			// path. A false check with the flag on takes the quick path. A true entity check
			// always takes the quick path, whatever the config says.
			if (!entity.m_6144_()) {
				if (!ZeztzConfigConfiguration.QUICK_TRANSFORM.get()) {
					executeNormalTransform(world, x, y, z, entity, itemstack, matchedForm);
				} else {
					executeQuickTransform(world, x, y, z, entity, matchedForm);
				}
			} else {
				executeQuickTransform(world, x, y, z, entity, matchedForm);
			}
		}
	}

	/**
	 * Apply form NBT tags to a helmet ItemStack.
	 */
	private static void applyFormTags(ItemStack stack, FormData data) {
		// The tag is created if absent, and the four keys are overwritten on each call. Callers
		// must pass the helmet stack after the Sakura helmet is equipped, or the tags land on a
		// stack that is about to be replaced.
		CompoundTag tag = stack.m_41784_();
		tag.m_128359_("form", data.form);
		tag.m_128359_("head", data.head);
		tag.m_128359_("leftarm", data.leftarm);
		tag.m_128359_("rightarm", data.rightarm);
	}

	// Transform with animation; armor is equipped after delayed server work
	private static void executeNormalTransform(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack, FormData matchedForm) {
		// A false result means the transform-in branch runs, which equips armor. A true result
		// means the capsem-swap branch runs, which needs the Sakura helmet already on the head.
		if (!GetAllTransformProcedure.execute(entity)) {
			// If the capability is absent, orElse supplies fresh default variables, and the driver
			// check runs against their default driver stack. Only the sakura_driver item leads to
			// the animated transformation.
			if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver
					.m_41720_() == ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "sakura_driver"))) {
				// The protection flag is raised before the animation starts. Every outcome of the
				// 28-delay task below lowers it again, whether the transformation completes or is
				// aborted.
				entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.animation_playing_protection = true;
					capability.syncPlayerVariables(entity);
				});
				entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.Command_Center_Lock = false;
					capability.syncPlayerVariables(entity);
				});
				{
					TransformAnimationPlayProcedure.execute(world, entity);
				}
				// Delays chain as 28, then 3, then 10, so the armor is equipped 41 scheduled steps
				// after the click. Each inner task is queued only when the outer one runs.
				KamenRiderZeztzMod.queueServerWork(28, () -> {
					// Compares only the Item type, not the stack instance. Still holding any stack
					// of the same capsem item after the delay lets the transformation continue,
					// while switching items aborts it.
					if ((entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_).m_41720_() == itemstack.m_41720_()) {
						{
							// The held capsem must be recorded before the main hand is emptied on
							// the next lines; reversing the order would store an air stack.
							ItemStack _ist = entity instanceof LivingEntity _livingEntity ? _livingEntity.m_21205_() : ItemStack.f_41583_;
							entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
								capability.capsem_in_driver = _ist;
								capability.syncPlayerVariables(entity);
							});
						}
						if (entity instanceof LivingEntity _entity) {
							// An air stack of count 1 put in the main hand empties it. The
							// inventory is marked changed for players so the change is sent.
							ItemStack _setstack = new ItemStack(Blocks.f_50016_).m_41777_();
							_setstack.m_41764_(1);
							_entity.m_21008_(InteractionHand.MAIN_HAND, _setstack);
							if (_entity instanceof Player _player)
								_player.m_150109_().m_6596_();
						}
						// The name announcement runs 3 steps after the capsem is consumed. The
						// sound and the armor change run 10 steps after that.
						KamenRiderZeztzMod.queueServerWork(3, () -> {
							{
								TransformNameAnnounceProcedure.execute(world, x, y, z, entity);
							}
							KamenRiderZeztzMod.queueServerWork(10, () -> {
								{
									TransformSoundPlayProcedure.execute(world, x, y, z, entity);
								}
								{
									// The current head, chest, legs and feet stacks are saved into
									// slot3 to slot0 before the Sakura armor overwrites them.
									// Moving this block below the equip step would save the Sakura
									// pieces instead.
									ItemStack _ist = entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_;
									entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
										capability.slot3 = _ist;
										capability.syncPlayerVariables(entity);
									});
								}
								{
									ItemStack _ist = entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_;
									entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
										capability.slot2 = _ist;
										capability.syncPlayerVariables(entity);
									});
								}
								{
									ItemStack _ist = entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_;
									entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
										capability.slot1 = _ist;
										capability.syncPlayerVariables(entity);
									});
								}
								{
									ItemStack _ist = entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_;
									entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
										capability.slot0 = _ist;
										capability.syncPlayerVariables(entity);
									});
								}
								// zeztz_transform is set before the armor goes on. Nothing between
								// this line and the end of the task reads it.
								entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
									capability.zeztz_transform = true;
									capability.syncPlayerVariables(entity);
								});
								{
									Entity _ent = entity;
									if (_ent instanceof Player _player) {
										// Armor list indices run 3 head, 2 chest, 1 legs, 0 feet,
										// matching slot3 to slot0 saved above. Each piece is a
										// fresh single stack, and the old pieces are simply
										// replaced.
										_player.m_150109_().f_35975_.set(3, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_helmet"))));
										_player.m_150109_().f_35975_.set(2, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_chestplate"))));
										_player.m_150109_().f_35975_.set(1, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_leggings"))));
										_player.m_150109_().f_35975_.set(0, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_boots"))));
										_player.m_150109_().m_6596_();
									} else if (_ent instanceof LivingEntity _entity) {
										_entity.m_8061_(EquipmentSlot.HEAD, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_helmet"))));
										_entity.m_8061_(EquipmentSlot.CHEST, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_chestplate"))));
										_entity.m_8061_(EquipmentSlot.LEGS, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_leggings"))));
										_entity.m_8061_(EquipmentSlot.FEET, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_boots"))));
									}
								}
								// Applied last so the form tags go onto the freshly created Sakura
								// helmet.
								applyFormTags(entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_, matchedForm);
								// Lowering protection is the final step, after armor and tags are
								// both in place.
								entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
									capability.animation_playing_protection = false;
									capability.syncPlayerVariables(entity);
								});
							});
						});
					} else {
						// Abort path: the capsem was not consumed and no armor changed, so only
						// the protection flag needs resetting.
						entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
							capability.animation_playing_protection = false;
							capability.syncPlayerVariables(entity);
						});
					}
				});
			} else {
				// The damaged driver stores and consumes the capsem and announces with the broken
				// announcer. No armor is equipped and no animation plays.
				if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver.m_41720_() == KamenRiderZeztzModItems.DAMAGE_ZEZTZ_DRIVER
						.get()) {
					{
						ItemStack _ist = entity instanceof LivingEntity _livingEntity ? _livingEntity.m_21205_() : ItemStack.f_41583_;
						entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
							capability.capsem_in_driver = _ist;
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
					{
						// This runs immediately, with no queued delay, unlike the sakura_driver
						// path.
						NameAnnounceBrokeProcedure.execute(world, x, y, z, entity);
					}
				}
			}
		} else {
			// Swapping needs the Sakura helmet on the head. Any other helmet, or none, means the
			// click does nothing at all.
			if ((entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41720_() == ForgeRegistries.ITEMS.getValue(
					new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_helmet"))) {
				entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.Command_Center_Lock = false;
					capability.syncPlayerVariables(entity);
				});
				entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.animation_playing_protection = true;
					capability.syncPlayerVariables(entity);
				});
				// A failing animation is caught so the swap still proceeds. The failure is printed
				// and the player is told, but the 28-delay task below is queued either way.
				try {
					TransformAnimationPlayProcedure.execute(world, entity);
				} catch (Exception e) {
					e.printStackTrace();
					// The message is sent only on the server side, so the player sees it once
					// rather than once per side.
					if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
						_player.m_5661_(Component.m_237113_("animation failed to play"), false);
				}
				KamenRiderZeztzMod.queueServerWork(28, () -> {
					// Same item-type check as the transform-in path. A mismatch only lowers the
					// protection flag, and no item is returned.
					if ((entity instanceof LivingEntity _livEnt ? _livEnt.m_21205_() : ItemStack.f_41583_).m_41720_() == itemstack.m_41720_()) {
						if (entity instanceof Player _player) {
							// The previously stored capsem is handed back, as a copy with count 1,
							// before capsem_in_driver is overwritten. Doing this after the
							// overwrite would give back the new capsem and lose the old one.
							ItemStack _setstack = (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null)
									.orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_41777_();
							_setstack.m_41764_(1);
							ItemHandlerHelper.giveItemToPlayer(_player, _setstack);
						}
						{
							ItemStack _ist = entity instanceof LivingEntity _livingEntity ? _livingEntity.m_21205_() : ItemStack.f_41583_;
							entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
								// The new capsem is read from the main hand before the hand is
								// emptied, and replaces the stored one.
								capability.capsem_in_driver = _ist;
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
							{
								TransformNameAnnounceProcedure.execute(world, x, y, z, entity);
							}
							KamenRiderZeztzMod.queueServerWork(10, () -> {
								{
									TransformSoundPlayProcedure.execute(world, x, y, z, entity);
								}
								// Re-tagging the existing helmet switches the form without
								// re-equipping any armor pieces.
								applyFormTags(entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_, matchedForm);
								{
									ItemStack _ist = (entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_);
									// Each worn piece gets damage value 0, which restores full
									// durability on every swap. A non-living entity's stacks are
									// the shared empty stack.
									_ist.m_41721_(0);
								}
								{
									ItemStack _ist = (entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_);
									_ist.m_41721_(0);
								}
								{
									ItemStack _ist = (entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_);
									_ist.m_41721_(0);
								}
								{
									ItemStack _ist = (entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_);
									_ist.m_41721_(0);
								}
								entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
									capability.animation_playing_protection = false;
									capability.syncPlayerVariables(entity);
								});
								entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
									// buttonpresstotal is reset to 0 only on a completed swap, not
									// on the abort path.
									capability.buttonpresstotal = 0.0;
									capability.syncPlayerVariables(entity);
								});
							});
						});
					} else {
						// The swap was abandoned after the animation, so only the protection flag
						// is lowered.
						entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
							capability.animation_playing_protection = false;
							capability.syncPlayerVariables(entity);
						});
					}
				});
			}
		}
	}

	// Transform without animation; armor is equipped immediately
	private static void executeQuickTransform(LevelAccessor world, double x, double y, double z, Entity entity, FormData matchedForm) {
		// enchant_num doubles as the armor-slot index inside the loop below. Its value is cast to
		// int, giving 0 to 3.
		double enchant_num = 0;
		if (!GetAllTransformProcedure.execute(entity)) {
			// Same sakura_driver check as the animated path, but here every step runs in the same
			// call with no delays and no protection flag.
			if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver
					.m_41720_() == ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "sakura_driver"))) {
				{
					// The previous armor is saved into slot3 to slot0 before it is replaced, in
					// the same order as the animated path.
					ItemStack _ist = entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_;
					entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
						capability.slot3 = _ist;
						capability.syncPlayerVariables(entity);
					});
				}
				{
					ItemStack _ist = entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_;
					entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
						capability.slot2 = _ist;
						capability.syncPlayerVariables(entity);
					});
				}
				{
					ItemStack _ist = entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_;
					entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
						capability.slot1 = _ist;
						capability.syncPlayerVariables(entity);
					});
				}
				{
					ItemStack _ist = entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_;
					entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
						capability.slot0 = _ist;
						capability.syncPlayerVariables(entity);
					});
				}
				entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.zeztz_transform = true;
					capability.syncPlayerVariables(entity);
				});
				entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.Command_Center_Lock = false;
					capability.syncPlayerVariables(entity);
				});
				{
					Entity _ent = entity;
					if (_ent instanceof Player _player) {
						// Only the quick path reaches the enchanting loop below. Armor equipped by
						// the animated path receives no enchantments.
						_player.m_150109_().f_35975_.set(3, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_helmet"))));
						_player.m_150109_().f_35975_.set(2, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_chestplate"))));
						_player.m_150109_().f_35975_.set(1, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_leggings"))));
						_player.m_150109_().f_35975_.set(0, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_boots"))));
						_player.m_150109_().m_6596_();
					} else if (_ent instanceof LivingEntity _entity) {
						_entity.m_8061_(EquipmentSlot.HEAD, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_helmet"))));
						_entity.m_8061_(EquipmentSlot.CHEST, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_chestplate"))));
						_entity.m_8061_(EquipmentSlot.LEGS, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_leggings"))));
						_entity.m_8061_(EquipmentSlot.FEET, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_boots"))));
					}
				}
				// The helmet is read back after equipping, so the tags go onto the new Sakura
				// helmet.
				applyFormTags(entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_, matchedForm);
				{
					// The capsem is captured here before the hand is emptied; its stack is the one
					// held at the click, since nothing is delayed.
					ItemStack _ist = entity instanceof LivingEntity _livingEntity ? _livingEntity.m_21205_() : ItemStack.f_41583_;
					entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
						capability.capsem_in_driver = _ist;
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
				enchant_num = 0;
				// Four passes: index 0 to 3 selects each armor slot by type and index. Each pass
				// adds the same two enchantments at level 10 to the piece in that slot.
				for (int index0 = 0; index0 < 4; index0++) {
					{
						ItemStack _ist = (entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) enchant_num)) : ItemStack.f_41583_);
						// Enchanting adds entries to the stack. Repeating a quick transformation
						// on stacks that already carry these enchantments adds them again rather
						// than replacing them.
						_ist.m_41663_(Enchantments.f_44963_, 10);
					}
					{
						ItemStack _ist = (entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) enchant_num)) : ItemStack.f_41583_);
						_ist.m_41663_(Enchantments.f_44975_, 10);
					}
					enchant_num = enchant_num + 1;
				}
				{
					// The sound plays after the armor, tags and enchantments are all in place.
					// There is no name announcement on this path.
					TransformSoundPlayProcedure.execute(world, x, y, z, entity);
				}
			} else {
				// The damaged-driver behaviour matches the animated path: capsem stored, hand
				// emptied, broken announcement, no armor.
				if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver
						.m_41720_() == KamenRiderZeztzModItems.DAMAGE_ZEZTZ_DRIVER.get()) {
					{
						ItemStack _ist = entity instanceof LivingEntity _livingEntity ? _livingEntity.m_21205_() : ItemStack.f_41583_;
						entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
							capability.capsem_in_driver = _ist;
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
					{
						NameAnnounceBrokeProcedure.execute(world, x, y, z, entity);
					}
				}
			}
		} else {
			// The quick swap also requires the Sakura helmet on the head. Unlike the animated swap
			// it has no held-item recheck, since nothing is delayed.
			if ((entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41720_() == ForgeRegistries.ITEMS.getValue(
					new ResourceLocation("zeztz_extra_capsems", "kamen_rider_sakura_helmet"))) {
				// The form tags are written before anything else on this path. The order against
				// the other steps does not matter here because the helmet is not replaced.
				applyFormTags(entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_, matchedForm);
				entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.Command_Center_Lock = false;
					capability.syncPlayerVariables(entity);
				});
				{
					// Each worn piece gets damage value 0, as in the animated swap.
					ItemStack _ist = (entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_);
					_ist.m_41721_(0);
				}
				{
					ItemStack _ist = (entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_);
					_ist.m_41721_(0);
				}
				{
					ItemStack _ist = (entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_);
					_ist.m_41721_(0);
				}
				{
					ItemStack _ist = (entity instanceof LivingEntity _livingEntity ? _livingEntity.m_6844_(EquipmentSlot.FEET) : ItemStack.f_41583_);
					_ist.m_41721_(0);
				}
				if (entity instanceof Player _player) {
					// The old capsem must be returned before capsem_in_driver is overwritten two
					// steps below; only players receive it.
					ItemStack _setstack = (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver
							.m_41777_();
					_setstack.m_41764_(1);
					ItemHandlerHelper.giveItemToPlayer(_player, _setstack);
				}
				{
					// The new capsem is stored from the main hand, which is then emptied on the
					// following lines.
					ItemStack _ist = entity instanceof LivingEntity _livingEntity ? _livingEntity.m_21205_() : ItemStack.f_41583_;
					entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
						capability.capsem_in_driver = _ist;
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
				{
					// The sound plays before buttonpresstotal is reset, both in the same call.
					TransformSoundPlayProcedure.execute(world, x, y, z, entity);
				}
				// As in the animated swap, the counter resets to 0 only when a swap actually
				// happens.
				entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.buttonpresstotal = 0.0;
					capability.syncPlayerVariables(entity);
				});
			}
		}
	}

}
