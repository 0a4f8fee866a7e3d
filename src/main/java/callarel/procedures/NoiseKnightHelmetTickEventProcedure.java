/*
 * Keeps a worn helmet's stored tag data in step with the wearer's driver and armor each time it is
 * called. It copies form, extra and capsem texture paths from the player capability into the
 * helmet, and adds two enchantments at level 10 to any worn armor piece that lacks them. On a
 * server level it reads every JSON file under "noise_effect" in the kamen_rider_zeztz data-pack
 * namespace and runs an effect command for each entry matching the helmet's form. It then clears
 * the booster flag, hands off to ZeztzExtraAbilityProcedure, and sets the chest piece's glide
 * flag.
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

public class NoiseKnightHelmetTickEventProcedure {
	public static void execute(LevelAccessor world, Entity entity, ItemStack itemstack) {
		if (entity == null)
			return;
		JsonArray effects = new JsonArray();
		JsonArray effectsLength = new JsonArray();
		JsonObject subjsonobject = new JsonObject();
		double num = 0;
		double effectstrength = 0;
		// The texture path is built from the "form" value on whatever is in the head slot, not
		// from the stack passed in.
		itemstack.m_41784_().m_128359_("capsem_inserted", "kamen_rider_zeztz:textures/entities/noise/" + (entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_).m_41784_().m_128461_("form") + ".png");
		// num walks the four armor slots, 0 to 3, and is the index actually used; index0 only
		// bounds the loop.
		for (int index0 = 0; index0 < 4; index0++) {
			// An enchantment is added only when the slot holds an item and that item has level 0
			// of it, so an item that already has it at any level keeps its existing level.
			if (EnchantmentHelper.m_44843_(Enchantments.f_44963_, entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) num)) : ItemStack.f_41583_) == 0 && !(entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) num)) : ItemStack.f_41583_).m_41619_()) {
				(entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) num)) : ItemStack.f_41583_).m_41663_(Enchantments.f_44963_, 10);
			}
			if (EnchantmentHelper.m_44843_(Enchantments.f_44975_, entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) num)) : ItemStack.f_41583_) == 0 && !(entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) num)) : ItemStack.f_41583_).m_41619_()) {
				(entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) num)) : ItemStack.f_41583_).m_41663_(Enchantments.f_44975_, 10);
			}
			num = num + 1;
		}
		// The extra state and its image path are mirrored from the driver stored in the
		// capability; when extra is off, the old "extrapng" value is left on the helmet.
		if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver.m_41784_().m_128471_("extra")) {
			itemstack.m_41784_().m_128379_("extra", true);
			itemstack.m_41784_().m_128359_("extrapng", (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver.m_41784_().m_128461_("extrapng"));
		} else {
			itemstack.m_41784_().m_128379_("extra", false);
		}
		KamenRiderZeztzModVariables.PlayerVariables _vars = (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables()));
		ItemStack capsem = (_vars.capsem_in_driver);
		ItemStack driver = (_vars.zeztz_driver);
		// A missing, empty or Blocks.f_50016_ capsem clears the helmet's "capsem" path, so no
		// capsem texture is built.
		if (capsem == null || capsem.m_41619_() || capsem.m_41720_() == Blocks.f_50016_.m_5456_()) {
			itemstack.m_41784_().m_128359_("capsem", "");
		} else {
			// Each capsem texture path is the driver's "capsemlocation" folder followed by a file
			// name and ".png".
			String capsemLocation = driver.m_41784_().m_128461_("capsemlocation");
		
			if (capsem.m_41720_() == KamenRiderZeztzModItems.CUSTOM_CAPSEM.get()) {
				// Custom capsems are named by their display name. For example, "[Fire & Ice]"
				// lowercases to "[fire & ice]", spaces become underscores giving "[fire_&_ice]",
				// the brackets are removed and "&" becomes "and", giving "fire_and_ice".
				String capsemName = capsem.m_41786_().getString().toLowerCase().replace(" ", "_").replace("[", "").replace("]", "").replace("&", "and");
				itemstack.m_41784_().m_128359_("capsem", capsemLocation + capsemName + ".png");
			} else if (capsem.m_41720_() == KamenRiderZeztzModItems.DUALMARE_CAPSEM.get()) {
				String capsemMode = capsem.m_41784_().m_128461_("mode");
				itemstack.m_41784_().m_128359_("capsem", capsemLocation + capsemMode + ".png");
			} else {
				String capsemID = ForgeRegistries.ITEMS.getKey(capsem.m_41720_()).m_135815_();
				itemstack.m_41784_().m_128359_("capsem", capsemLocation + capsemID + ".png");
			}
		}		
		// When a capsem sits in the driver, it is copied into capsemstatssave and synced, so the
		// effect strength and glide check below read the current capsem's stats.
		if ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver.m_41720_() != Blocks.f_50016_.m_5456_()) {
			{
				final ItemStack _setval = (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver;
				entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
					capability.capsemstatssave = _setval;
					capability.syncPlayerVariables(entity);
				});
			}
		}
		// The data-pack scan and the effect commands only run on a server level.
		if (world instanceof ServerLevel _level) {
			List<JsonObject> jsons = new ArrayList<>();
			// Collects every JSON file found under "noise_effect" in the data packs
			class Output implements PackResources.ResourceOutput {
				private List<JsonObject> jsonObjects;
				private PackResources packResources;

				public Output(List<JsonObject> jsonObjects) {
					this.jsonObjects = jsonObjects;
				}

				public void setPackResources(PackResources _packResources) {
					this.packResources = _packResources;
				}

				/**
				 * Each matched resource is read as UTF-8, joined into one string and parsed as a
				 * JSON object. Any exception, including malformed JSON, is swallowed, so that file
				 * simply adds nothing.
				 */
				public void accept(ResourceLocation loc, IoSupplier<InputStream> streamSupplier) {
					try (BufferedReader reader = new BufferedReader(new InputStreamReader(streamSupplier.m_247737_(), StandardCharsets.UTF_8))) {
						JsonObject json = new Gson().fromJson(reader.lines().collect(Collectors.joining("\n")), JsonObject.class);
						jsonObjects.add(json);
					} catch (Exception exception) {
					}
				}
			}
			Output output = new Output(jsons);
			ResourceManager resourceManager = _level.m_7654_().m_177941_();
			// Only packs that provide the kamen_rider_zeztz namespace in server data are searched,
			// and each one has its "noise_effect" files passed to output.
			resourceManager.m_7536_().forEach(p -> {
				for (String namespace : p.m_5698_(PackType.SERVER_DATA)) {
					if (namespace.equals("kamen_rider_zeztz")) {
						output.setPackResources(p);
						p.m_8031_(PackType.SERVER_DATA, namespace, "noise_effect", output);
					}
				}
			});
			for (JsonObject json : jsons) {
				subjsonobject = json;
				// A definition applies when its "targetform" equals this helmet's "form". Several
				// matching files each add their effects.
				if ((subjsonobject.get("targetform").getAsString()).equals(itemstack.m_41784_().m_128461_("form"))) {
					effects = subjsonobject.get("effects").getAsJsonArray();
					// "effects" and "effectlength" are parallel arrays paired by index num, so
					// effectlength needs at least as many entries as effects.
					effectsLength = subjsonobject.get("effectlength").getAsJsonArray();
					num = 0;
					for (int index1 = 0; index1 < effects.size(); index1++) {
						effectstrength = effectsLength.get((int) num).getAsDouble();
						// The amplifier is the listed value plus the saved capsem's "capsemtotal".
						// For example, 1 plus 2 gives 3, and with booster set it becomes
						// round(6.0) = 6.
						effectstrength = effectstrength + (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsemstatssave.m_41784_().m_128459_("capsemtotal");
						if (!itemstack.m_41784_().m_128471_("booster")) {
							// The command runs from the entity's position at permission level 4,
							// so @p picks the nearest player to it, and gives the effect for 4
							// seconds with particles hidden.
							if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null)
								entity.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(), entity.m_20155_(), entity.m_9236_() instanceof ServerLevel ? (ServerLevel) entity.m_9236_() : null, 4,
										entity.m_7755_().getString(), entity.m_5446_(), entity.m_9236_().m_7654_(), entity),
										("/effect give @p " + effects.get((int) num).getAsString() + " 4 " + Math.round((float) effectstrength) + " true"));
						} else {
							if (!entity.m_9236_().m_5776_() && entity.m_20194_() != null)
								entity.m_20194_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, entity.m_20182_(), entity.m_20155_(), entity.m_9236_() instanceof ServerLevel ? (ServerLevel) entity.m_9236_() : null, 4,
										entity.m_7755_().getString(), entity.m_5446_(), entity.m_9236_().m_7654_(), entity),
										("/effect give @p " + effects.get((int) num).getAsString() + " 4 " + Math.round((float) (effectstrength * 2)) + " true"));
						}
						num = num + 1;
					}
				}
			}
		}
		// Booster only lasts for the call it was set before, because it is cleared here after the
		// effects are given.
		itemstack.m_41784_().m_128379_("booster", false);
		ZeztzExtraAbilityProcedure.execute(entity, itemstack);
		// The chest piece can glide in the "wing" form, or when the saved capsem has
		// "abilitytogulide" set; otherwise the flag is cleared.
		if (itemstack.m_41784_().m_128461_("form").equals("wing") || (entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsemstatssave.m_41784_().m_128471_("abilitytogulide")) {
			(entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_).m_41784_().m_128379_("elytramode", true);
		} else {
			(entity instanceof LivingEntity _entGetArmor ? _entGetArmor.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_).m_41784_().m_128379_("elytramode", false);
		}
	}
}
