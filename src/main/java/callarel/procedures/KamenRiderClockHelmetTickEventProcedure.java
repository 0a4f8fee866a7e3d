/*
 * Runs each tick for a worn helmet. It copies the rider state from the player's capability onto
 * the helmet and armor, then applies form effects. It writes texture paths into the helmet's tag
 * from the form and from the capsem in the driver, adds protection enchantments to worn armor, and
 * saves the current capsem into the capability as capsemstatssave. On a server level it reads
 * nox_effect JSON files from every loaded data pack and issues effect commands for entries whose
 * targetform matches the helmet's form, with strength raised by the saved capsem's capsemtotal. It
 * ends by passing the helmet to ZeztzExtraAbilityProcedure and setting the chest piece's
 * elytramode flag.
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

public class KamenRiderClockHelmetTickEventProcedure {
	public static void execute(LevelAccessor world, Entity entity, ItemStack itemstack) { //itemstack is the helmet
		if (entity == null)
			return;

		JsonArray effects = new JsonArray();
		JsonArray effectsLength = new JsonArray();
		JsonObject subjsonobject = new JsonObject();
		// num is used twice: first as the armor slot index 0 to 3 in the enchant loop, then reset
		// to 0 as the shared index into each matched JSON's effects and effectlength arrays.
		double num = 0;
		double effectstrength = 0;
		// The file name comes from the "form" tag of the item in the head slot, so a form of
		// "wing" gives a path ending in clock/wing.png.
		itemstack.getOrCreateTag().putString("capsem_inserted", "kamen_rider_zeztz:textures/entities/clock/" + (entity instanceof LivingEntity ? ((LivingEntity) entity).getItemBySlot(EquipmentSlot.HEAD) : ItemStack.EMPTY).getOrCreateTag().getString("form") + ".png");
		for (int index0 = 0; index0 < 4; index0++) {
			// With ARMOR, EquipmentSlot.byTypeAndIndex maps 0 to feet, 1 to legs, 2 to chest and 3
			// to head, so all four worn pieces are checked. A piece gets level 10 only when it is
			// non-empty and still has level 0, so later ticks do not append the enchantment again.
			if (EnchantmentHelper.getItemEnchantmentLevel(Enchantments.PROJECTILE_PROTECTION, entity instanceof LivingEntity ? ((LivingEntity) entity).getItemBySlot(EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) (num))) : ItemStack.EMPTY) == 0 && !(entity instanceof LivingEntity ? ((LivingEntity) entity).getItemBySlot(EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) (num))) : ItemStack.EMPTY).isEmpty()) {
				(entity instanceof LivingEntity ? ((LivingEntity) entity).getItemBySlot(EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) (num))) : ItemStack.EMPTY).enchant(Enchantments.PROJECTILE_PROTECTION, 10);
			}
			if (EnchantmentHelper.getItemEnchantmentLevel(Enchantments.BLAST_PROTECTION, entity instanceof LivingEntity ? ((LivingEntity) entity).getItemBySlot(EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) (num))) : ItemStack.EMPTY) == 0 && !(entity instanceof LivingEntity ? ((LivingEntity) entity).getItemBySlot(EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) (num))) : ItemStack.EMPTY).isEmpty()) {
				(entity instanceof LivingEntity ? ((LivingEntity) entity).getItemBySlot(EquipmentSlot.byTypeAndIndex(EquipmentSlot.Type.ARMOR, (int) (num))) : ItemStack.EMPTY).enchant(Enchantments.BLAST_PROTECTION, 10);
			}
			num = num + 1;
		}
		// The driver's "extra" flag and its extrapng path are copied onto the helmet each tick.
		// When the flag is off, only extra is cleared and the last extrapng stays in the helmet's
		// tag.
		if (((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver).getOrCreateTag().getBoolean("extra") == true) {
			itemstack.getOrCreateTag().putBoolean("extra", true);
			itemstack.getOrCreateTag().putString("extrapng", ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver).getOrCreateTag().getString("extrapng"));
		} else {
			itemstack.getOrCreateTag().putBoolean("extra", false);
		}
		// A capsem texture is built only when the driver holds a capsem that is non-null,
		// non-empty and non-air. Otherwise the helmet's capsem tag is set to the empty string.
		if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver != null
				&& (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.isEmpty() == false
				&& (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.getItem() != Blocks.AIR.asItem()) {
			String capsemLocation;
			String stage;
			// The folder prefix is the driver's capsemlocation tag; the clock driver procedure
			// sets it to the nox capsem folder.
			capsemLocation = ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver).getOrCreateTag().getString("capsemlocation");
			// A capsemstage of 0 adds nothing, and any other value appends "2". So stage 1 turns
			// <location><name>.png into <location><name>2.png.
			stage = (((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver).getOrCreateTag().getDouble("capsemstage") == 0 ? "" : "2");
			// A custom capsem takes its file name from its display name: lowercased, spaces turned
			// to underscores and square brackets dropped. For example, "Big Fire [X]" becomes
			// big_fire_x. Every other capsem uses the path of its registry id.
			if (((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver).getItem() == KamenRiderZeztzModItems.CUSTOM_CAPSEM.get()) {
				itemstack.getOrCreateTag().putString("capsem", capsemLocation
						+ ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver).getHoverName().getString().toLowerCase().replace(" ", "_").replace("[", "").replace("]", "") + stage + ".png");
			} else {
				itemstack.getOrCreateTag().putString("capsem", capsemLocation
						+ ForgeRegistries.ITEMS.getKey(((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver).getItem()).getPath() + stage + ".png");
			}
		} else {
			itemstack.getOrCreateTag().putString("capsem", "");
		}
		// The saved copy is refreshed only while a non-air capsem is in the driver. After the
		// capsem is removed, capsemstatssave keeps the last one, so its capsemtotal and
		// abilitytogulide still feed later ticks.
		if (((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver).getItem() != Blocks.AIR.asItem()) {
			{
				ItemStack _setstack = ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver);
				// The write goes through ifPresent, so nothing is saved when the entity lacks the
				// capability. The reads above fall back to a fresh PlayerVariables instead.
				entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.capsemstatssave = _setstack;
					capability.syncPlayerVariables(entity);
				});
			}
		}
		if (world instanceof ServerLevel _level) {
			List<JsonObject> jsons = new ArrayList<>();
			// Output is the listing callback. It opens each found resource as UTF-8, joins the
			// lines into one string and parses it with Gson into the shared jsons list. A resource
			// that throws while being read or parsed is skipped.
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
				public void accept(ResourceLocation path, IoSupplier<InputStream> resourceSupplier) {
					try (BufferedReader reader = new BufferedReader(new InputStreamReader(resourceSupplier.get(), StandardCharsets.UTF_8))) {
						JsonObject jsonObject = new Gson().fromJson(reader.lines().collect(Collectors.joining("\n")), JsonObject.class);
						jsonObjects.add(jsonObject);
					} catch (Exception ignored) {
					}
				}
			}

			// collect every "nox_effect" json from the loaded data packs
			Output output = new Output(jsons);
			ResourceManager resourceManager = _level.getServer().getResourceManager();
			// The SERVER_DATA namespaces of every pack are scanned for files under the nox_effect
			// folder, and all results go into one list. The listing is rebuilt on every call
			// rather than kept between ticks.
			resourceManager.listPacks().forEach(resource -> {
				for (String namespace : resource.getNamespaces(PackType.SERVER_DATA)) {
					output.setPackResources(resource);
					resource.listResources(PackType.SERVER_DATA, namespace, "nox_effect", output);
				}
			});
			// Every JSON whose targetform equals the helmet's form applies, so two matching files
			// give both sets of effects. Each file needs targetform, effects and effectlength, and
			// effectlength must be at least as long as effects because both are read by the same
			// index.
			for (JsonObject jsonobject : jsons) {
				subjsonobject = jsonobject;
				if (subjsonobject.get("targetform").getAsString().equals(itemstack.getOrCreateTag().getString("form"))) {
					effects = subjsonobject.get("effects").getAsJsonArray();
					effectsLength = subjsonobject.get("effectlength").getAsJsonArray();
					num = 0;
					for (int index1 = 0; index1 < effects.size(); index1++) {
						effectstrength = effectsLength.get((int) num).getAsDouble();
						// The amplifier is the effectlength entry plus capsemtotal from the saved
						// capsem. For example, 1 plus 2.4 gives 3.4, which rounds to 3.
						effectstrength = effectstrength + (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsemstatssave.getOrCreateTag().getDouble("capsemtotal");
						if (!entity.level().isClientSide() && entity.getServer() != null) {
							// The command runs at permission level 4 from the entity's position,
							// so @p picks the player nearest the wearer. Each effect lasts 4
							// seconds with particles hidden, and it is issued again on every tick.
							entity.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, entity.position(), entity.getRotationVector(), entity.level() instanceof ServerLevel _srv ? _srv : null, 4, entity.getName().getString(), entity.getDisplayName(), entity.level().getServer(), entity),
									"/effect give @p " + effects.get((int) num).getAsString() + " 4 " + Math.round((float) effectstrength) + " true");
						}
						num = num + 1;
					}
				}
			}
		}
		// ZeztzExtraAbilityProcedure gets the helmet after this tick's capsem, extra and
		// capsem_inserted tags are written.
		ZeztzExtraAbilityProcedure.execute(entity, itemstack);
		// On every tick, the chest item's elytramode flag is set when the helmet's form is "wing"
		// or the saved capsem has abilitytogulide, and cleared otherwise.
		if (itemstack.getOrCreateTag().getString("form").equals("wing") 
				|| (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsemstatssave.getOrCreateTag().getBoolean("abilitytogulide") == true) {
			(entity instanceof LivingEntity ? ((LivingEntity) entity).getItemBySlot(EquipmentSlot.CHEST) : ItemStack.EMPTY).getOrCreateTag().putBoolean("elytramode", true);
		} else {
			(entity instanceof LivingEntity ? ((LivingEntity) entity).getItemBySlot(EquipmentSlot.CHEST) : ItemStack.EMPTY).getOrCreateTag().putBoolean("elytramode", false);
		}
	}
}
