/*
 * Keeps the given stack's tag and the wearer's armor in step with the driver state held in the
 * entity's player-variables capability. `execute` writes texture paths for the main arm and the
 * inserted capsem into the stack's tag. It adds two level-10 enchantments to occupied armor slots
 * that lack them, and copies the driver's extra flag and image. It then saves the current capsem
 * into `capsemstatssave` and syncs, so the effect passes and the elytra rule read the fresh value.
 * `applySakuraEffects` runs once for each of four tag keys, parsing JSON from the mod's data packs
 * and issuing effect commands for matching entries.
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
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class KamenRiderSakuraHelmetTickEventProcedure {
	public static void execute(LevelAccessor world, Entity entity, ItemStack itemstack) {
		if (entity == null)
			return;
		// Slot index kept as a double and advanced in step with index0, so the passes check armor
		// slots 0 to 3.
		double num = 0;
		// Only a player whose main arm is LEFT counts as left-handed; every other entity takes the
		// right-arm branch.
		boolean mainHandLeft = entity instanceof Player player
				&& player.m_5737_() == HumanoidArm.LEFT;

		String handTex = mainHandLeft
			? itemstack.m_41784_().m_128461_("leftarm")
			: itemstack.m_41784_().m_128461_("rightarm");

		// A missing key reads as an empty string, so the default is used; e.g. a left-handed
		// player with no "leftarm" value gets
		// "kamen_rider_zeztz:textures/entities/sakura/defaultleftarm.png".
		if (handTex.isEmpty()) {
			handTex = mainHandLeft ? "defaultleftarm" : "defaultrightarm";
		}

		itemstack.m_41784_().m_128359_(
			"capsem_inserted",
			"kamen_rider_zeztz:textures/entities/sakura/" + handTex + ".png"
		);

		// Make sure every armor piece carries both enchantments
		for (int index0 = 0; index0 < 4; index0++) {
			// Enchants only when the current level is 0 and the slot's stack is not empty, so
			// existing levels are kept and empty slots are skipped.
			if (EnchantmentHelper
					.m_44843_(
							Enchantments.f_44963_,
							(entity instanceof LivingEntity _livEnt
									? _livEnt.m_6844_(
											EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) num))
									: ItemStack.f_41583_))
					== 0 && !(entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) num)) : ItemStack.f_41583_).m_41619_()) {
				(entity instanceof LivingEntity _livEnt
						? _livEnt.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR,
								(int) num))
						: ItemStack.f_41583_).m_41663_(Enchantments.f_44963_,
								10);
			}
			// Same test for the second enchantment on the same slot.
			if (EnchantmentHelper
					.m_44843_(
							Enchantments.f_44975_,
							(entity instanceof LivingEntity _livEnt
									? _livEnt.m_6844_(
											EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) num))
									: ItemStack.f_41583_))
					== 0 && !(entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR, (int) num)) : ItemStack.f_41583_).m_41619_()) {
				(entity instanceof LivingEntity _livEnt
						? _livEnt.m_6844_(EquipmentSlot.m_20744_(EquipmentSlot.Type.ARMOR,
								(int) num))
						: ItemStack.f_41583_).m_41663_(Enchantments.f_44975_,
								10);
			}
			num = num + 1;
		}
		// Each capability lookup falls back to a fresh PlayerVariables when the entity lacks the
		// capability.
		if (((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(new KamenRiderZeztzModVariables.PlayerVariables())).zeztz_driver)
						.m_41784_()
						.m_128471_("extra")) {
			itemstack.m_41784_().m_128379_("extra", true);
			// The image is copied only while the driver flag is set; when it clears, only "extra"
			// is reset and the old "extrapng" stays in the tag.
			itemstack.m_41784_().m_128359_("extrapng",
					((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY,
							null).orElse(new KamenRiderZeztzModVariables.PlayerVariables()))
									.zeztz_driver)
											.m_41784_()
											.m_128461_("extrapng"));
		} else {
			itemstack.m_41784_().m_128379_("extra", false);
		}
		KamenRiderZeztzModVariables.PlayerVariables playerVars = entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(new KamenRiderZeztzModVariables.PlayerVariables());

		ItemStack capsemInDriver = playerVars.capsem_in_driver;
		ItemStack zeztzDriver = playerVars.zeztz_driver;

		if (capsemInDriver != null
				&& !capsemInDriver.m_41619_()
				&& capsemInDriver.m_41720_() != Blocks.f_50016_.m_5456_()) {

			// The prefix is joined to the name with no separator, so the driver's "capsemlocation"
			// value must carry any trailing slash.
			String capsemLocation = zeztzDriver.m_41784_().m_128461_("capsemlocation");

			if (capsemInDriver.m_41720_() == KamenRiderZeztzModItems.CUSTOM_CAPSEM.get()) {
				// Turns the display name into a file name: "[Fire & Ice]" becomes "[fire & ice]",
				// then "[fire_&_ice]", then "fire_and_ice".
				String customName = capsemInDriver.m_41786_().getString()
						.toLowerCase()
						.replace(" ", "_")
						.replace("[", "")
						.replace("]", "")
						.replace("&", "and");

				itemstack.m_41784_().m_128359_("capsem", capsemLocation + customName + ".png");

			} else if (capsemInDriver.m_41720_() == KamenRiderZeztzModItems.DUALMARE_CAPSEM.get()) {

				// This capsem's image is picked by its own "mode" string instead of by item
				// identity.
				String mode = capsemInDriver.m_41784_().m_128461_("mode");
				itemstack.m_41784_().m_128359_("capsem", capsemLocation + mode + ".png");

			} else {
				// Any other capsem is named after a string taken from the item's registry key.
				String registryPath = ForgeRegistries.ITEMS.getKey(capsemInDriver.m_41720_()).m_135815_();
				itemstack.m_41784_().m_128359_("capsem", capsemLocation + registryPath + ".png");
			}

		} else {
			// An empty value marks that no capsem is inserted.
			itemstack.m_41784_().m_128359_("capsem", "");
		}

		// While the driver slot holds the Blocks.f_50016_ item, capsemstatssave keeps whatever was
		// saved earlier, so the last saved capsem's stats stay in force.
		if ((((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver
						.m_41720_()) != (Blocks.f_50016_.m_5456_()))) {
			ItemStack capsemValue = ((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null)
					.orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsem_in_driver);
			entity
					.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null)
					.ifPresent(capability -> {
						// This runs before the effect passes and the elytra check, which both read
						// capsemstatssave.
						capability.capsemstatssave = capsemValue;
						capability.syncPlayerVariables(entity);
					});
		}

		// Each pass scans its own data folder and matches entries against a different tag key on
		// the stack.
		applySakuraEffects(world, entity, itemstack, "sakura_effect", "form");
		applySakuraEffects(world, entity, itemstack, "sakura_effect/head", "head");
		applySakuraEffects(world, entity, itemstack, "sakura_effect/left", "leftarm");
		applySakuraEffects(world, entity, itemstack, "sakura_effect/right", "rightarm");

		// The effect passes above read "booster" before this reset, so they see whatever value the
		// tag held before this line.
		itemstack.m_41784_().m_128379_("booster", false);
		ZeztzExtraAbilityProcedure.execute(entity, itemstack);
		// Elytra mode is on for the wing form or when the saved capsem allows gliding
		if (!itemstack.m_41784_().m_128461_("form").equals("wing")
				&& !((entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsemstatssave
						.m_41784_().m_128471_("abilitytogulide"))) {
			(entity instanceof LivingEntity _livEnt
					? _livEnt.m_6844_(EquipmentSlot.CHEST)
					: ItemStack.f_41583_).m_41784_()
					.m_128379_("elytramode", false);
		} else {
			(entity instanceof LivingEntity _livEnt
					? _livEnt.m_6844_(EquipmentSlot.CHEST)
					: ItemStack.f_41583_).m_41784_()
					.m_128379_("elytramode", true);
		}

	}

	// Reads effect definitions from the mod's data packs and applies those matching the given tag
	private static void applySakuraEffects(LevelAccessor world, Entity entity, ItemStack itemstack, String resourcePath, String matchTag) {
		// Non-server levels return at once; data packs are reached only through the server's
		// resource manager.
		if (!(world instanceof ServerLevel serverLevel)) return;

		List<JsonObject> jsons = new ArrayList<>();

		// Adds each listed resource to the shared list as a parsed JSON object; a file that fails
		// to read or parse is skipped silently.
		class Output implements PackResources.ResourceOutput {
			private List<JsonObject> jsonObjects;

			public Output(List<JsonObject> jsonObjects) {
				this.jsonObjects = jsonObjects;
			}

			@Override
			public void accept(ResourceLocation resourceLocation, IoSupplier<InputStream> ioSupplier) {
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(ioSupplier.m_247737_(), StandardCharsets.UTF_8))) {
					JsonObject jsonObject = (new Gson()).fromJson(
							reader.lines().collect(Collectors.joining("\n")),
							JsonObject.class
					);
					jsonObjects.add(jsonObject);
				} catch (Exception exception) {}
			}
		}

		Output output = new Output(jsons);

		// Packs are listed, and their files reread and parsed, on every call.
		ResourceManager resourceManager = serverLevel.m_7654_().m_177941_();
		resourceManager.m_7536_().forEach(resource -> {
			for (String namespace : resource.m_5698_(PackType.SERVER_DATA)) {
				// Only the mod's own namespace is scanned, in each pack that provides it; a pack
				// whose listing throws is skipped.
				if (namespace.equals("kamen_rider_zeztz")) {
					try {
						resource.m_8031_(PackType.SERVER_DATA, namespace, resourcePath, output);
					} catch (Exception exception) {}
				}
			}
		});

		// A missing key yields an empty string, which matches only an entry whose targetform is
		// also empty.
		String target = itemstack.m_41784_().m_128461_(matchTag);
		for (JsonObject subJson : jsons) {
			// An entry needs all three keys and a targetform equal to the tag value; any other
			// entry is ignored.
			if (subJson.has("targetform") && subJson.has("effects") && subJson.has("effectlength")
					&& subJson.get("targetform").getAsString().equals(target)) {

				JsonArray effects = subJson.get("effects").getAsJsonArray();
				JsonArray effectsLength = subJson.get("effectlength").getAsJsonArray();

				double num = 0;
				for (int index1 = 0; index1 < effects.size(); index1++) {

					// Effect names and strengths are paired by position, so effectlength needs at
					// least as many entries as effects or this lookup throws.
					double effectstrength = effectsLength.get((int) (num)).getAsDouble();
					// Adds the saved capsem's "capsemtotal"; e.g. a listed 1 with a total of 2
					// gives 3, rounding to amplifier 3, or 6 when booster is set.
					effectstrength = effectstrength + ((entity.getCapability(
							KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY,
							null)
							.orElse(new KamenRiderZeztzModVariables.PlayerVariables())).capsemstatssave
							.m_41784_().m_128459_("capsemtotal"));

					if (!itemstack.m_41784_().m_128471_("booster")) {
						{
							Entity _ent = entity;
							if (!_ent.m_9236_().m_5776_() && _ent.m_20194_() != null) {
								// Runs "/effect give" at permission level 4 from a source at the
								// entity's position, with a 4-second duration and true for hidden
								// particles; @p picks the player nearest that position.
								_ent.m_20194_().m_129892_().m_230957_(
										new CommandSourceStack(CommandSource.f_80164_, _ent.m_20182_(), _ent.m_20155_(),
												_ent.m_9236_() instanceof ServerLevel ? (ServerLevel) _ent.m_9236_() : null, 4,
												_ent.m_7755_().getString(), _ent.m_5446_(), _ent.m_9236_().m_7654_(),
												_ent),
										"/effect give @p " + effects.get((int) (num)).getAsString() + " 4 "
												+ Math.round((float) (effectstrength)) + " true");
							}
						}
					} else {
						{
							Entity _ent = entity;
							if (!_ent.m_9236_().m_5776_() && _ent.m_20194_() != null) {
								// Booster branch: the same command with the strength doubled
								// before rounding.
								_ent.m_20194_().m_129892_().m_230957_(
										new CommandSourceStack(CommandSource.f_80164_, _ent.m_20182_(), _ent.m_20155_(),
												_ent.m_9236_() instanceof ServerLevel ? (ServerLevel) _ent.m_9236_() : null, 4,
												_ent.m_7755_().getString(), _ent.m_5446_(), _ent.m_9236_().m_7654_(),
												_ent),
										"/effect give @p " + effects.get((int) (num)).getAsString() + " 4 "
												+ Math.round((float) (effectstrength * 2)) + " true");
							}
						}
					}
					num = num + 1;
				}
			}
		}
	}
}
