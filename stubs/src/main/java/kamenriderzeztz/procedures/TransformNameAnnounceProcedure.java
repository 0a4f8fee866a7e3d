// Replacement for the Kamen Rider Zeztz mod (kamen_rider_zeztz): written from this add-on's calls only.
package kamenriderzeztz.procedures;

import kamenriderzeztz.network.KamenRiderZeztzModVariables;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class TransformNameAnnounceProcedure {
	// Tells the player which rider helmet they wear and its "form" tag, or, before the armour is on, the capsem in the driver.
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Player player))
			return;
		ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
		ItemStack shown = helmet.isEmpty() ? player.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(new KamenRiderZeztzModVariables.PlayerVariables()).capsem_in_driver : helmet;
		CompoundTag tag = helmet.getTag();
		String form = tag == null ? "" : tag.getString("form");
		player.displayClientMessage(Component.literal("Henshin! " + shown.getHoverName().getString() + (form.isEmpty() ? "" : " [" + form + "]")), false);
	}
}
