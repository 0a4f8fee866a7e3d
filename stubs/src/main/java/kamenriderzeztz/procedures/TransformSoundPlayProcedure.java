// Replacement for the Kamen Rider Zeztz mod (kamen_rider_zeztz): written from this add-on's calls only.
package kamenriderzeztz.procedures;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class TransformSoundPlayProcedure {
	// Plays the transformation sound at x y z.
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		if (world instanceof Level level && !level.isClientSide())
			level.playSound(null, x, y, z, SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0F, 1.0F);
	}
}
