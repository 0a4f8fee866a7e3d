/*
 * Replaces a player's display name and rendered name tag with a rider name picked from the worn
 * helmet, coloured by a datapack form colour or drawn as a rainbow. Both the name format event and
 * the client name tag event go through applyCustomName. The display name is recomputed when the
 * head slot changes, or when a server tick finds that the relevant name variable differs from the
 * copy kept in persistent data. execute clears knight_name, which that tick check then picks up.
 */
package callarel.procedures;

import java.awt.Color;
import java.util.function.Consumer;

import kamenriderzeztz.network.KamenRiderZeztzModVariables;
import kamenriderzeztz.procedures.HelmetFormLoader;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import callarel.init.CallaRelModItems;
import callarel.item.NoiseKnightItem;
import callarel.item.YezzItem;

@Mod.EventBusSubscriber
public class MasterNameReplaceProcedure {
	/**
	 * Resetting knight_name to empty makes knight helmets fall back to their default names on the
	 * next refresh.
	 */
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
			vars.knight_name = "";
			vars.syncPlayerVariables(entity);
		});
	}

	/**
	 * The setter is left uncalled for an empty or unlisted helmet, so the event keeps the default
	 * name.
	 */
	private static void applyCustomName(Player player, Consumer<Component> setter) {
		ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
		if (helmet.isEmpty())
			return;

		KamenRiderZeztzModVariables.PlayerVariables vars = player.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(new KamenRiderZeztzModVariables.PlayerVariables());

		String riderFolder = "";
		String finalDisplayName = "";

		// Clock and Lady share nox_name, Dual Zeztz and Sakura share zeztz_name, and both knight
		// helmets share knight_name and the "knight" folder.
		if (helmet.getItem() == CallaRelModItems.KAMEN_RIDER_CLOCK_HELMET.get()) {
			riderFolder = "clock";
			finalDisplayName = !vars.nox_name.isEmpty() ? vars.nox_name : "Clock";
		} else if (helmet.getItem() == CallaRelModItems.KAMEN_RIDER_LADY_ARMOR_HELMET.get()) {
			riderFolder = "nox";
			finalDisplayName = !vars.nox_name.isEmpty() ? vars.nox_name : "Lady";
		} else if (helmet.getItem() == CallaRelModItems.KAMEN_RIDER_DUAL_ZEZTZ_ARMOR_HELMET.get()) {
			riderFolder = "zeztz";
			finalDisplayName = !vars.zeztz_name.isEmpty() ? vars.zeztz_name : "Dark Zeztz";
		} else if (helmet.getItem() == CallaRelModItems.KAMEN_RIDER_SAKURA_HELMET.get()) {
			riderFolder = "sakura";
			finalDisplayName = !vars.zeztz_name.isEmpty() ? vars.zeztz_name : "Sakura";
		} else if (helmet.getItem() instanceof NoiseKnightItem.Helmet) {
			riderFolder = "knight";
			finalDisplayName = !vars.knight_name.isEmpty() ? vars.knight_name : "Noise Knight";
		} else if (helmet.getItem() instanceof YezzItem.Helmet) {
			riderFolder = "knight";
			finalDisplayName = !vars.knight_name.isEmpty() ? vars.knight_name : "Yezz";
		}

		if (riderFolder.isEmpty())
			return;

		String formNbt = helmet.getOrCreateTag().getString("form");
		boolean isBooster = helmet.getOrCreateTag().getBoolean("booster");
		String chatColourNbt = helmet.getOrCreateTag().getString("chatcolour");

		// --- DYNAMIC DATAPACK COLOR LOOKUP ---
		String key = riderFolder + "/" + formNbt;
		String hexColor = "#FFFFFF"; // Default fallback

		// The lookup key is folder/form, for example "clock/night"; with an empty form or no
		// config colour, white is used.
		if (!formNbt.isEmpty()) {
			if (HelmetFormLoader.FORM_DATA.containsKey(key)) {
				var config = HelmetFormLoader.FORM_DATA.get(key);
				if (config.color() != null && !config.color().isEmpty()) {
					hexColor = config.color();
				}
			}
		}

		// --- RAINBOW & COLOR GENERATOR ---
		if (isBooster || chatColourNbt.equalsIgnoreCase("rainbow") || hexColor.equalsIgnoreCase("rainbow")) {
			// Rainbow wins over any hex colour when booster is set or either chatcolour or the
			// config colour is "rainbow".
			MutableComponent rainbowName = Component.empty();
			for (int i = 0; i < finalDisplayName.length(); i++) {
				// Hue spreads over the name by position: "Clock" gets hues 0, 0.2, 0.4, 0.6 and
				// 0.8. Masking with 0xFFFFFF drops the alpha byte from the HSB result.
				float hue = (float) i / finalDisplayName.length();
				int rgb = Color.HSBtoRGB(hue, 0.8f, 1.0f);
				rainbowName.append(Component.literal(String.valueOf(finalDisplayName.charAt(i))).withStyle(style -> style.withColor(TextColor.fromRgb(rgb & 0xFFFFFF))));
			}
			setter.accept(rainbowName);
		} else {
			// If building the coloured name throws, the plain uncoloured name is used instead.
			try {
				final String finalHex = hexColor;
				Component customName = Component.literal(finalDisplayName).withStyle(style -> style.withColor(TextColor.parseColor(finalHex)));
				setter.accept(customName);
			} catch (Exception e) {
				setter.accept(Component.literal(finalDisplayName));
			}
		}
	}

	@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
	public static class CommonEvents {
		/**
		 * This also runs when refreshDisplayName is called, which is how the two refresh paths
		 * below take effect.
		 */
		@SubscribeEvent
		public static void onNameFormat(PlayerEvent.NameFormat event) {
			Player player = event.getEntity();
			if (player != null) {
				applyCustomName(player, event::setDisplayname);
			}
		}

		@SubscribeEvent
		public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
			// Only head slot changes can alter the chosen name, so other slots are ignored.
			if (event.getEntity() instanceof Player player && event.getSlot() == EquipmentSlot.HEAD) {
				player.refreshDisplayName();
			}
		}

		@SubscribeEvent
		public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
			// The check runs on the server at the end of each tick and compares the current name
			// variable with the last value seen.
			if (event.phase == TickEvent.Phase.END && event.player != null && !event.player.level().isClientSide()) {
				Player player = event.player;
				var vars = player.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(new KamenRiderZeztzModVariables.PlayerVariables());
				ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);

				String currentVarValue = "";
				if (helmet.getItem() == CallaRelModItems.KAMEN_RIDER_CLOCK_HELMET.get())
					currentVarValue = vars.nox_name;
				else if (helmet.getItem() == CallaRelModItems.KAMEN_RIDER_LADY_ARMOR_HELMET.get())
					currentVarValue = vars.nox_name;
				else if (helmet.getItem() == CallaRelModItems.KAMEN_RIDER_DUAL_ZEZTZ_ARMOR_HELMET.get())
					currentVarValue = vars.zeztz_name;
				else if (helmet.getItem() == CallaRelModItems.KAMEN_RIDER_SAKURA_HELMET.get())
					currentVarValue = vars.zeztz_name;
				else if (helmet.getItem() instanceof NoiseKnightItem.Helmet || helmet.getItem() instanceof YezzItem.Helmet)
					currentVarValue = vars.knight_name;

				// The persistent data key holds the last name variable seen, so a refresh happens
				// only when that value changes.
				String lastValue = player.getPersistentData().getString("ZEC_Master_Name_Var");
				if (!currentVarValue.equals(lastValue)) {
					player.getPersistentData().putString("ZEC_Master_Name_Var", currentVarValue);
					player.refreshDisplayName(); // Recompute the display name after the name variable changed
				}
			}
		}
	}

	@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
	public static class ClientEvents {
		/**
		 * The client applies the same lookup, so the tag above the player matches the formatted
		 * display name.
		 */
		@SubscribeEvent
		public static void onRenderNameTag(RenderNameTagEvent event) {
			if (event.getEntity() instanceof Player player) {
				applyCustomName(player, event::setContent);
			}
		}
	}
}
