/*
 * Refreshes a rider helmet item's NBT and the wearer's gear and status effects from the player's
 * driver state. Each call first stamps a texture path from the worn head item's form, gives
 * missing protection enchantments to worn armor, and mirrors the driver's extra flag and inserted
 * capsem into the helmet's tags. It then snapshots the capsem into the player variables, scans
 * server data packs for lady_effect JSON, and runs an /effect command for each effect listed for
 * the helmet's form. A task queued last fills in extra_detail after a delay.
 */
package callarel.procedures;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kamenriderzeztz.KamenRiderZeztzMod;
import kamenriderzeztz.init.KamenRiderZeztzModItems;
import kamenriderzeztz.network.KamenRiderZeztzModVariables;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class KamenRiderLadyEventHelmetProcedure {

	/**
	 * Maps a full registry id of a capsem item to the extra_detail value stored on the helmet in
	 * the delayed task.
	 */
	private static final Map<String, String> UPGRADE_REGISTRY_CAPSEMS = new HashMap<>();
	/**
	 * Keyed by the "id" string inside a custom capsem's NBT and consulted only after the
	 * upgrade_detail and custom_tex checks fail.
	 */
	private static final Map<String, String> UPGRADE_CUSTOM_CAPSEMS = new HashMap<>();

	static {
		UPGRADE_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:gun_capsem", "gun");
		UPGRADE_REGISTRY_CAPSEMS.put("kamen_rider_zeztz:wolf_capsem", "wolf");
		
	}

	/**
	 * Returns at once for a null entity, and itemstack must be non-null. world is used only to
	 * reach the server resource manager.
	 */
	public static void execute(LevelAccessor world, Entity entity, ItemStack itemstack) {
		if (entity == null)
			return;
		JsonArray effects = new JsonArray();
		JsonArray effectsLength = new JsonArray();
		JsonObject subjsonobject = new JsonObject();
		double num = 0;
		double effectstrength = 0;
		{
			// The path is built from the head-slot item's "form" tag. For example, form "base"
			// gives "kamen_rider_zeztz:textures/entities/lady/base.png", and a missing form gives
			// ".../lady/.png".
			itemstack.getOrCreateTag().putString("capsem_inserted", "kamen_rider_zeztz:textures/entities/lady/" + ((entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot(EquipmentSlot.HEAD) : ItemStack.EMPTY).getOrCreateTag().getString("form")) + ".png");
		}
		// Armor indices 0 to 3 cover feet, legs, chest and head.
		for (int index0 = 0; index0 < 4; index0++) {
			// ItemStack.enchant appends another entry, so the zero-level check keeps repeated
			// calls from stacking duplicates. Empty slots are skipped. Level 10 is applied as
			// given.
			if (EnchantmentHelper.getItemEnchantmentLevel(Enchantments.PROJECTILE_PROTECTION, entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot((EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) (num)))) : ItemStack.EMPTY) == 0 && !(entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot((EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) (num)))) : ItemStack.EMPTY).isEmpty()) {
				(entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot((EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) (num)))) : ItemStack.EMPTY).enchant(Enchantments.PROJECTILE_PROTECTION, 10);
			}
			if (EnchantmentHelper.getItemEnchantmentLevel(Enchantments.BLAST_PROTECTION, entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot((EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) (num)))) : ItemStack.EMPTY) == 0 && !(entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot((EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) (num)))) : ItemStack.EMPTY).isEmpty()) {
				(entity instanceof LivingEntity _entGetArmor ? _entGetArmor.getItemBySlot((EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) (num)))) : ItemStack.EMPTY).enchant(Enchantments.BLAST_PROTECTION, 10);
			}
			num = num + 1;
		}
		// When the driver's extra flag is false, only "extra" is cleared, and any earlier
		// "extrapng" stays on the helmet.
		if (((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver).getOrCreateTag().getBoolean("extra")) {
			itemstack.getOrCreateTag().putBoolean("extra", true);
			itemstack.getOrCreateTag().putString("extrapng", (((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver).getOrCreateTag().getString("extrapng")));
		} else {
			itemstack.getOrCreateTag().putBoolean("extra", false);
		}
		// Without the capability, a freshly built PlayerVariables is read instead, and its fields
		// are used as-is.
		KamenRiderZeztzModVariables.PlayerVariables _playerVars = (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables()));
		ItemStack inDriver = _playerVars.capsem_in_driver;
		ItemStack driver = _playerVars.zeztz_driver;
		if (inDriver == null || inDriver.isEmpty() || inDriver.getItem() == Blocks.AIR.asItem()) { // Kiem tra null
			itemstack.getOrCreateTag().putString("capsem", "");
		} else {
			// loc is a path prefix read from the driver's NBT. It is "" if absent.
			String loc = driver.getOrCreateTag().getString("capsemlocation");
			String suffix = "2";
			if (inDriver.getItem() == KamenRiderZeztzModItems.CUSTOM_CAPSEM.get()) {
				// Custom capsems are named by display name. "[Fire Wolf]" becomes "fire_wolf", so
				// capsem is loc + "fire_wolf2.png".
				String fName = inDriver.getDisplayName().getString()
					.toLowerCase()
					.replace(" ", "_")
					.replace("[", "")
					.replace("]", "");
				itemstack.getOrCreateTag().putString("capsem", loc + fName + suffix + ".png");
			} else {
				// Other capsems use the registry path. For example, kamen_rider_zeztz:gun_capsem
				// gives loc + "gun_capsem2.png".
				ResourceLocation regName = ForgeRegistries.ITEMS.getKey(inDriver.getItem());
				String fName = regName.getPath();
				itemstack.getOrCreateTag().putString("capsem", loc + fName + suffix + ".png");
			}
		}
		if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.getItem() != Blocks.AIR.asItem()) {
			{
				ItemStack _setstack = ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver);
				entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.capsemstatssave = _setstack;
					capability.syncPlayerVariables(entity);
				});
			}
		}
		{
			// Data packs are only reachable through the server, so client levels skip effect
			// application entirely.
			if (world instanceof ServerLevel) {
				List<JsonObject> jsonObjects = new ArrayList<>();
				// Each listed resource is read and parsed as one JsonObject into the shared list.
				// Files that fail to read or parse are dropped without notice.
				class Output implements PackResources.ResourceOutput {
					private List<JsonObject> jsonObjects;
					private PackResources packResources;

					public Output(List<JsonObject> jsonObjects) {
						this.jsonObjects = jsonObjects;
					}

					public void setPackResources(PackResources packResources) {
						this.packResources = packResources;
					}

					@Override
					public void accept(ResourceLocation location, IoSupplier<InputStream> resourceInputStream) {
						try (BufferedReader reader = new BufferedReader(new InputStreamReader(resourceInputStream.get(), StandardCharsets.UTF_8))) {
							JsonObject jsonObject = new Gson().fromJson(reader.lines().collect(Collectors.joining("\n")), JsonObject.class);
							jsonObjects.add(jsonObject);
						} catch (Exception e) {
						}
					}
				}
				Output output = new Output(jsonObjects);
				ResourceManager resourceManager = ((ServerLevel) world).getServer().getResourceManager();
				// Every pack and namespace is scanned under "lady_effect", so matching files from
				// several packs each apply their effects.
				resourceManager.listPacks().forEach(resourcepack -> {
					for (String namespace : (resourcepack.getNamespaces(PackType.SERVER_DATA))) {
						output.setPackResources(resourcepack);
						resourcepack.listResources(PackType.SERVER_DATA, namespace, "lady_effect", output);
					}
				});
				for (JsonObject object : jsonObjects) {
					subjsonobject = object;
					if ((subjsonobject.get("targetform").getAsString()).equals((itemstack.getOrCreateTag().getString("form")))) {
						effects = subjsonobject.get("effects").getAsJsonArray();
						effectsLength = subjsonobject.get("effectlength").getAsJsonArray();
						num = 0;
						for (int index1 = 0; index1 < effects.size(); index1++) {
							// The per-effect number plus capsemtotal becomes the amplifier. For
							// example, 1 + 2.4 = 3.4, which rounds to 3 and yields "/effect give
							// @p <id> 4 3 true": 4 seconds, amplifier 3, particles hidden.
							effectstrength = effectsLength.get((int) (num)).getAsDouble();
							effectstrength = effectstrength + ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsemstatssave).getOrCreateTag().getDouble("capsemtotal");
							{
								Entity _ent = entity;
								// The source sits at the entity's position with permission level
								// 4, so @p resolves relative to it.
								if (!_ent.level().isClientSide() && _ent.getServer() != null)
									_ent.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, _ent.position(), _ent.getRotationVector(), _ent.level() instanceof ServerLevel ? (ServerLevel) _ent.level() : null, 4, _ent.getName().getString(), _ent.getDisplayName(), _ent.level().getServer(), _ent),
											("/effect give @p" + " " + (effects.get((int) (num)).getAsString()) + " " + "4" + " "
													+ Math.round((float) effectstrength) + " " + "true"));
							}
							num = num + 1;
						}
					}
				}
			}
		}
		KamenRiderZeztzMod.queueServerWork(20, () -> {
			if (inDriver == null || inDriver.isEmpty() || inDriver.getItem() == Blocks.AIR.asItem()) {
				itemstack.getOrCreateTag().putString("extra_detail", "");
				return;
			}
			ResourceLocation key = ForgeRegistries.ITEMS.getKey(inDriver.getItem());
			if (key == null) {
				itemstack.getOrCreateTag().putString("extra_detail", "");
				return;
			}
			String id = key.toString();
			if (UPGRADE_REGISTRY_CAPSEMS.containsKey(id)) {
				itemstack.getOrCreateTag().putString("extra_detail", UPGRADE_REGISTRY_CAPSEMS.get(id));
				return;
			}

			if (id.equals("kamen_rider_zeztz:custom_capsem")) {
				CompoundTag nbt = inDriver.getTag();
				if (nbt == null) {
					itemstack.getOrCreateTag().putString("extra_detail", "");
					return;
				}

				// upgrade_detail wins when present. If only custom_tex exists, the detail is
				// "custom", and the texture and template tags are copied alongside.
				if (nbt.contains("upgrade_detail") || nbt.contains("custom_tex")) {
					String up = nbt.contains("upgrade_detail") ? nbt.getString("upgrade_detail") : "custom";
					itemstack.getOrCreateTag().putString("extra_detail", up);
					if (nbt.contains("custom_tex")) {
						itemstack.getOrCreateTag().putString("custom_tex", nbt.getString("custom_tex"));
					}
					if (nbt.contains("custom_template")) {
						itemstack.getOrCreateTag().putString("custom_template", nbt.getString("custom_template"));
					}
					return;
				}

				// This is the last fallback for a custom capsem with neither tag, looked up by its
				// NBT "id".
				if (nbt.contains("id") && UPGRADE_CUSTOM_CAPSEMS.containsKey(nbt.getString("id"))) {
					itemstack.getOrCreateTag().putString("extra_detail", UPGRADE_CUSTOM_CAPSEMS.get(nbt.getString("id")));
					return;
				}

				itemstack.getOrCreateTag().putString("extra_detail", "");
				return;
			}
			// A registered item that is neither mapped nor the custom capsem clears extra_detail.
			itemstack.getOrCreateTag().putString("extra_detail", "");
		});
	}
}
