/*
 * Registers the mod's one status effect, bomb, in a deferred mob-effect register; BOMB.get()
 * returns the BombMobEffect instance only after this register has fired.
 */
package callarel.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import callarel.potion.BombMobEffect;

public class CallaRelModMobEffects {
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "zeztz_extra_capsems");
	public static final RegistryObject<MobEffect> BOMB = REGISTRY.register("bomb", () -> new BombMobEffect());
}
