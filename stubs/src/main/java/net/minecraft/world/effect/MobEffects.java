// Stand-in for Minecraft 1.20.1 MobEffects: vanilla effects the data packs give, registered under minecraft: ids.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
	static {
		for (String id : new String[] {"speed", "slowness", "haste", "strength", "jump_boost", "regeneration", "resistance", "fire_resistance",
				"water_breathing", "invisibility", "night_vision", "weakness", "poison", "wither", "absorption", "glowing", "levitation", "slow_falling"})
			ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", id), new MobEffect(MobEffectCategory.NEUTRAL, 0) {
			});
	}

	public static void bootstrap() {
	}
}
