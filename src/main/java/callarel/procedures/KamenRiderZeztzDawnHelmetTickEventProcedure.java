/*
 * Runs once per call for a rider helmet stack: it writes texture paths into the helmet's NBT and
 * forces vanishing and binding curses onto worn armor. It copies the driver's extra state, builds
 * the capsem texture path from the item in the driver, and saves that capsem into capsemstatssave.
 * On a server it then reads every JSON file under zeztz_effect in the kamen_rider_zeztz data
 * namespace and issues effect commands for the entries whose targetform matches the helmet's form.
 * Last, it clears the booster flag, runs the extra ability procedure and sets the chest piece's
 * elytramode. Order matters: capsemstatssave is written before capsemtotal is read, and booster is
 * read before it is reset.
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
import java.util.List;
import java.util.stream.Collectors;

import kamenriderzeztz.init.KamenRiderZeztzModItems;
import kamenriderzeztz.network.KamenRiderZeztzModVariables;
import kamenriderzeztz.procedures.ZeztzExtraAbilityProcedure;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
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

public class KamenRiderZeztzDawnHelmetTickEventProcedure {
	public static void execute(LevelAccessor world, Entity entity, ItemStack itemstack) {
		if (entity == null)
			return;
		JsonArray effects = new JsonArray();
		JsonArray effectsLength = new JsonArray();
		JsonObject subjsonobject = new JsonObject();
		// One counter serves two loops: it holds the armor slot index (0 to 3) in the curse loop,
		// and it is reset at the effect loop to index effects and effectlength in step.
		double num = 0;
		double effectstrength = 0;
		// The path comes from the form of whatever is in the HEAD slot, not from this stack; form
		// "wing" gives "kamen_rider_zeztz:textures/entities/zeztz/wing.png".
		itemstack.getOrCreateTag().putString("capsem_inserted", "kamen_rider_zeztz:textures/entities/zeztz/" + ((entity instanceof LivingEntity _livEnt ? _livEnt.getItemBySlot(EquipmentSlot.HEAD) : ItemStack.EMPTY).getOrCreateTag().getString("form")) + ".png");
		// Four passes cover the four ARMOR slots through EquipmentSlot.byTypeAndIndex: feet, legs,
		// chest, head.
		for (int index0 = 0; index0 < 4; index0++) {
			{
				int level = entity instanceof LivingEntity _livEnt0 ? EnchantmentHelper.getItemEnchantmentLevel(Enchantments.VANISHING_CURSE,
						(entity instanceof LivingEntity _livEnt1 ? _livEnt1.getItemBySlot(EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) num)) : ItemStack.EMPTY)) : 0;
				// The curse is added only to a non-empty piece that lacks it, so repeated ticks
				// never stack a second copy and an existing level is left as is.
				if (level == 0 && !(entity instanceof LivingEntity _livEnt1 ? _livEnt1.getItemBySlot(EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) num)) : ItemStack.EMPTY).isEmpty()) {
					(entity instanceof LivingEntity _livEnt2 ? _livEnt2.getItemBySlot(EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) num)) : ItemStack.EMPTY)
							.enchant(Enchantments.VANISHING_CURSE, 10);
				}
			}
			{
				int level = entity instanceof LivingEntity _livEnt3
						? EnchantmentHelper.getItemEnchantmentLevel(Enchantments.BINDING_CURSE,
								(entity instanceof LivingEntity _livEnt4 ? _livEnt4.getItemBySlot(EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) num)) : ItemStack.EMPTY))
						: 0;
				if (level == 0 && !(entity instanceof LivingEntity _livEnt4 ? _livEnt4.getItemBySlot(EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) num)) : ItemStack.EMPTY).isEmpty()) {
					(entity instanceof LivingEntity _livEnt5 ? _livEnt5.getItemBySlot(EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) num)) : ItemStack.EMPTY)
							.enchant(Enchantments.BINDING_CURSE, 10);
				}
			}
			// Advancing this counter is what moves the lookup to the next slot, since the loop
			// variable itself is never read.
			num = num + 1;
		}
		// When the driver's extra is false, only the flag is cleared; an extrapng written earlier
		// stays on the helmet.
		if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver.getOrCreateTag().getBoolean("extra") == true) {
			itemstack.getOrCreateTag().putBoolean("extra", true);
			itemstack.getOrCreateTag().putString("extrapng",
					(entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver.getOrCreateTag().getString("extrapng"));
		} else {
			itemstack.getOrCreateTag().putBoolean("extra", false);
		}
		KamenRiderZeztzModVariables.PlayerVariables _vars = entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(new KamenRiderZeztzModVariables.PlayerVariables());
		ItemStack capsemInDriver = _vars.capsem_in_driver;
		ItemStack zeztzDriver = _vars.zeztz_driver;

		// Null, empty and air stacks all count as no capsem, so they give an empty capsem path.
		if (capsemInDriver != null && !capsemInDriver.isEmpty() && capsemInDriver.getItem() != Blocks.AIR.asItem()) {
			String capsemLocation = zeztzDriver.getOrCreateTag().getString("capsemlocation");

			// Custom names are turned into file names: "Fire [Red] & Ice" becomes
			// "fire_red_and_ice", so a driver with capsemlocation ".../capsem/nox/" yields
			// ".../capsem/nox/fire_red_and_ice.png".
			if (capsemInDriver.getItem() == KamenRiderZeztzModItems.CUSTOM_CAPSEM.get()) {
				String customName = capsemInDriver.getHoverName().getString().toLowerCase()
						.replace(" ", "_")
						.replace("[", "")
						.replace("]", "")
						.replace("&", "and");
				itemstack.getOrCreateTag().putString("capsem", capsemLocation + customName + ".png");
			} else if (capsemInDriver.getItem() == KamenRiderZeztzModItems.DUALMARE_CAPSEM.get()) {
				// For this capsem, the file name follows its mode tag rather than its item.
				String mode = capsemInDriver.getOrCreateTag().getString("mode");
				itemstack.getOrCreateTag().putString("capsem", capsemLocation + mode + ".png");
			} else {
				// For any other capsem the registry path is used, so an item keyed
				// "mod:fire_capsem" maps to capsemlocation + "fire_capsem.png".
				String registryPath = ForgeRegistries.ITEMS.getKey(capsemInDriver.getItem()).getPath();
				itemstack.getOrCreateTag().putString("capsem", capsemLocation + registryPath + ".png");
			}
		} else {
			itemstack.getOrCreateTag().putString("capsem", "");
		}
		// The saved snapshot is only replaced while a non-air capsem is inserted, so after removal
		// the last capsem's stats stay in capsemstatssave; the sync pushes the new value to the
		// client.
		if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver
				.getItem() == Blocks.AIR.asItem()) {
		} else {
			{
				ItemStack _setval = (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null)
						.orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver;
				entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.capsemstatssave = _setval;
					capability.syncPlayerVariables(entity);
				});
			}
		}
		// Effects are read and applied only on the server, because data packs and commands are
		// reached through the server's resource manager.
		if ((world instanceof ServerLevel serverLevel)) {
			List<JsonObject> jsons = new ArrayList<>();
			// Collects each listed resource as a parsed JsonObject into the shared list; a file
			// that fails to read or parse is left out.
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
				public void accept(ResourceLocation resourceLocation, IoSupplier<InputStream> ioSupplier) {
					try (BufferedReader reader = new BufferedReader(new InputStreamReader(ioSupplier.get(), StandardCharsets.UTF_8))) {
						JsonObject jsonObject = new Gson().fromJson(reader.lines().collect(Collectors.joining("\n")),
								JsonObject.class);
						jsonObjects.add(jsonObject);
					} catch (Exception ignored) {

					}
				}
			}
			;
			Output output = new Output(jsons);
			ResourceManager rm = serverLevel.getServer().getResourceManager();
			// Every pack is scanned, so matching files from several packs are all gathered and all
			// applied.
			rm.listPacks().forEach(r -> {
				for (var namespace : r.getNamespaces(PackType.SERVER_DATA)) {
					if (namespace.equals("kamen_rider_zeztz")) {
						output.setPackResources(r);
						r.listResources(PackType.SERVER_DATA, namespace, "zeztz_effect", output);
					}
				}
			});
			for (JsonObject jsoniterator : jsons) {
				subjsonobject = jsoniterator;
				// Every file with a matching targetform is applied, not just the first. Each needs
				// effects and effectlength arrays of the same length, read in parallel.
				if ((subjsonobject.get("targetform").getAsString()).equals(itemstack.getOrCreateTag().getString("form"))) {
					effects = subjsonobject.get("effects").getAsJsonArray();
					effectsLength = subjsonobject.get("effectlength").getAsJsonArray();
					num = 0;
					for (int index1 = 0; index1 < effects.size(); index1++) {
						// Amplifier = effectlength entry + capsemtotal; for example 1 + 2 = 3, or
						// 6 when booster is set.
						effectstrength = (effectsLength.get((int) num).getAsDouble());
						effectstrength = effectstrength + ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables()))
								.capsemstatssave.getOrCreateTag().getDouble("capsemtotal"));
						if (itemstack.getOrCreateTag().getBoolean("booster") == false) {
							{
								Entity _ent = entity;
								if (!_ent.level().isClientSide() && _ent.getServer() != null) {
									// The command gives a 4 second effect with hidden particles at
									// permission level 4; sourced at the entity's position, for
									// example "/effect give @p minecraft:speed 4 3 true".
									// Reissuing it each call keeps the effect running.
									_ent.getServer().getCommands().performPrefixedCommand(
											new CommandSourceStack(CommandSource.NULL, _ent.position(), _ent.getRotationVector(),
													_ent.level() instanceof ServerLevel _servLevel ? _servLevel : null, 4, _ent.getName().getString(), _ent.getDisplayName(),
													_ent.level().getServer(), _ent),
											"/effect give @p " + effects.get((int) num).getAsString() + " 4 " + Math.round((float) (effectstrength)) + " true");
								}
							}
						} else {
							{
								Entity _ent = entity;
								if (!_ent.level().isClientSide() && _ent.getServer() != null) {
									_ent.getServer().getCommands().performPrefixedCommand(
											new CommandSourceStack(CommandSource.NULL, _ent.position(), _ent.getRotationVector(),
													_ent.level() instanceof ServerLevel _servLevel ? _servLevel : null, 4, _ent.getName().getString(), _ent.getDisplayName(),
													_ent.level().getServer(), _ent),
											"/effect give @p " + effects.get((int) num).getAsString() + " 4 " + Math.round((float) (effectstrength * 2)) + " true");
								}
							}
						}
						num = num + 1;
					}
				}
			}
		}
		// Booster is cleared after its one use, so the doubled amplifier holds only for a call in
		// which it was true on entry.
		itemstack.getOrCreateTag().putBoolean("booster", false);
		ZeztzExtraAbilityProcedure.execute(entity, itemstack);
		// Gliding is enabled on the chest piece when the form is "wing" or the saved capsem grants
		// abilitytogulide; in every other case it is switched off.
		if (!(itemstack.getOrCreateTag().getString("form")).equals("wing")
				&& !((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsemstatssave.getOrCreateTag()
						.getBoolean("abilitytogulide"))) {
			(entity instanceof LivingEntity _livEnt6 ? _livEnt6.getItemBySlot(EquipmentSlot.CHEST) : ItemStack.EMPTY).getOrCreateTag().putBoolean("elytramode", false);
		} else {
			(entity instanceof LivingEntity _livEnt7 ? _livEnt7.getItemBySlot(EquipmentSlot.CHEST) : ItemStack.EMPTY).getOrCreateTag().putBoolean("elytramode", true);
		}
	}
}
