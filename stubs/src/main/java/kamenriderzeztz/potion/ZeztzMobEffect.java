// Replacement for the Kamen Rider Zeztz mod (kamen_rider_zeztz): written from this add-on's calls only.
package kamenriderzeztz.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

// A plain effect: the add-on only gives it and looks it up, it does nothing on its own here.
public class ZeztzMobEffect extends MobEffect {
	public ZeztzMobEffect(MobEffectCategory category, int color) {
		super(category, color);
	}
}
