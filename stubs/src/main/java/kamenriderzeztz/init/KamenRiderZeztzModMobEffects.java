// Replacement for the Kamen Rider Zeztz mod (kamen_rider_zeztz): written from this add-on's calls only.
package kamenriderzeztz.init;

import kamenriderzeztz.potion.ZeztzMobEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class KamenRiderZeztzModMobEffects {
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "kamen_rider_zeztz");
	public static final RegistryObject<MobEffect> ERASE = REGISTRY.register("erase", () -> new ZeztzMobEffect(MobEffectCategory.BENEFICIAL, 0x9A9A9A));
	public static final RegistryObject<MobEffect> SHOCK = REGISTRY.register("shock", () -> new ZeztzMobEffect(MobEffectCategory.HARMFUL, 0xFFE135));
}
