/*
 * A harmful MobEffect with a fixed colour and no overrides.
 */
package callarel.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class BombMobEffect extends MobEffect {
	public BombMobEffect() {
		super(MobEffectCategory.HARMFUL, -3407872);
	}
}
