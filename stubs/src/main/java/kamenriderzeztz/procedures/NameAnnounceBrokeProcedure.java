// Replacement for the Kamen Rider Zeztz mod (kamen_rider_zeztz): written from this add-on's calls only.
package kamenriderzeztz.procedures;

import kamenriderzeztz.network.KamenRiderZeztzModVariables;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

public class NameAnnounceBrokeProcedure {
	// Called when a capsem went into a broken driver: tells the player the driver is broken, so no transformation happens.
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Player player))
			return;
		KamenRiderZeztzModVariables.PlayerVariables vars = player.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null)
				.orElse(new KamenRiderZeztzModVariables.PlayerVariables());
		player.displayClientMessage(Component.literal(TransformNameAnnounceProcedure.label(vars.zeztz_driver) + " is broken: "
				+ TransformNameAnnounceProcedure.label(vars.capsem_in_driver) + " cannot transform."), false);
	}
}
