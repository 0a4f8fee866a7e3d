// Replacement for the Kamen Rider Zeztz mod (kamen_rider_zeztz): written from this add-on's calls only.
package kamenriderzeztz.procedures;

import kamenriderzeztz.init.KamenRiderZeztzModItems;
import kamenriderzeztz.network.KamenRiderZeztzModVariables;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class TransformNameAnnounceProcedure {
	// Called a few ticks after the capsem went into the driver (before the new form is written on the helmet):
	// tells the player which driver transforms them with which capsem, e.g. "Henshin! Noise Invoker: kamen_rider_zeztz:wing_capsem".
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Player player))
			return;
		KamenRiderZeztzModVariables.PlayerVariables vars = player.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(new KamenRiderZeztzModVariables.PlayerVariables());
		player.displayClientMessage(Component.literal("Henshin! " + label(vars.zeztz_driver) + ": " + label(vars.capsem_in_driver)), false);
	}

	// A stack as the announcements name it: a custom capsem by its "id" tag, an item by its custom or translated name,
	// else by its registry id (this replacement ships no translations of its own items).
	static String label(ItemStack stack) {
		if (stack.isEmpty())
			return "nothing";
		if (stack.getItem() == KamenRiderZeztzModItems.CUSTOM_CAPSEM.get() && stack.getTag() != null && stack.getTag().contains("id"))
			return "custom capsem " + stack.getTag().getString("id");
		String key = stack.getItem().getDescriptionId();
		String name = stack.getHoverName().getString();
		if (stack.hasCustomHoverName() || !Language.getInstance().getOrDefault(key).equals(key))
			return name;
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.getItem());
		return id == null ? name : id.toString();
	}
}
