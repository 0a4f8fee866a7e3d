// Replacement for the Kamen Rider Zeztz mod (kamen_rider_zeztz): written from this add-on's calls only.
package kamenriderzeztz.procedures;

import kamenriderzeztz.network.KamenRiderZeztzModVariables;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class NameAnnounceBrokeProcedure {
	// Tells the player that the driver is broken, so the transformation does not happen.
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Player player))
			return;
		ItemStack driver = player.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables()).zeztz_driver;
		String name = driver.isEmpty() ? "The driver" : driver.getHoverName().getString();
		player.displayClientMessage(Component.literal(name + " is broken: it cannot transform."), false);
	}
}
