// Replacement for the Kamen Rider Zeztz mod (kamen_rider_zeztz): written from this add-on's calls only.
package kamenriderzeztz.procedures;

import kamenriderzeztz.network.KamenRiderZeztzModVariables;

import net.minecraft.world.entity.Entity;

public class GetAllTransformProcedure {
	// Whether the entity is transformed as any rider: one of the transform flags is set.
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		KamenRiderZeztzModVariables.PlayerVariables vars = entity.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new KamenRiderZeztzModVariables.PlayerVariables());
		return vars.zeztz_transform || vars.nox_transform || vars.nox_knight_transform;
	}
}
