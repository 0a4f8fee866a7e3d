// Stand-in for Minecraft 1.20.1 MobEffects: every vanilla effect (id, category, colour), registered under minecraft: ids
// so that whatever effect a data pack names can be given.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
	static {
		for (String effect : new String[] {"speed BENEFICIAL 3402751", "slowness HARMFUL 9154528", "haste BENEFICIAL 14270531", "mining_fatigue HARMFUL 4866583",
				"strength BENEFICIAL 16762624", "instant_health BENEFICIAL 16262179", "instant_damage HARMFUL 11101546", "jump_boost BENEFICIAL 16646020",
				"nausea HARMFUL 5578058", "regeneration BENEFICIAL 13458603", "resistance BENEFICIAL 9520880", "fire_resistance BENEFICIAL 16750848",
				"water_breathing BENEFICIAL 10017472", "invisibility BENEFICIAL 16185078", "blindness HARMFUL 2039587", "night_vision BENEFICIAL 12779366",
				"hunger HARMFUL 5797459", "weakness HARMFUL 4738376", "poison HARMFUL 8889187", "wither HARMFUL 7561558", "health_boost BENEFICIAL 16284963",
				"absorption BENEFICIAL 2445989", "saturation BENEFICIAL 16262179", "glowing NEUTRAL 9740385", "levitation HARMFUL 13565951", "luck BENEFICIAL 5882118",
				"unluck HARMFUL 12624973", "slow_falling BENEFICIAL 15978425", "conduit_power BENEFICIAL 1950417", "dolphins_grace BENEFICIAL 8954814",
				"bad_omen NEUTRAL 745784", "hero_of_the_village BENEFICIAL 4521796", "darkness HARMFUL 2696993"}) {
			String[] e = effect.split(" ");
			// Each effect is a bare MobEffect that does nothing per tick, so poison, wither or
			// regeneration only count down, while in Minecraft they hurt or heal.
			ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", e[0]), new MobEffect(MobEffectCategory.valueOf(e[1]), Integer.parseInt(e[2])) {
			});
		}
	}

	public static void bootstrap() {
	}
}
