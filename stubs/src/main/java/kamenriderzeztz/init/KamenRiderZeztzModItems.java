// Replacement for the Kamen Rider Zeztz mod (kamen_rider_zeztz): written from this add-on's calls only.
// The fields the add-on calls, plus a plain item for every kamen_rider_zeztz:<id> item id it names in a string.
package kamenriderzeztz.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class KamenRiderZeztzModItems {
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "kamen_rider_zeztz");
	public static final RegistryObject<Item> AGENT_CAPSEM = REGISTRY.register("agent_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> BARRIER_CAPSEM = REGISTRY.register("barrier_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> BARRIER_ZEZTZ_CAPSEM = REGISTRY.register("barrier_zeztz_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> BLANK_CAPSEM = REGISTRY.register("blank_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> BOOSTER_CAPSEM = REGISTRY.register("booster_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> BOOSTER_ZEZTZ_CAPSEM = REGISTRY.register("booster_zeztz_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> CHAOS_CAPSEM = REGISTRY.register("chaos_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> CHARGE_CAPSEM = REGISTRY.register("charge_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> CLEAR_CAPSEM = REGISTRY.register("clear_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> CODE_CAPSEM = REGISTRY.register("code_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> CODE_SOMNIA_CAPSEM = REGISTRY.register("code_somnia_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> CUSTOM_CAPSEM = REGISTRY.register("custom_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> DAMAGE_ZEZTZ_DRIVER = REGISTRY.register("damage_zeztz_driver", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> DARKNESS_CAPSEM = REGISTRY.register("darkness_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> DAYDREAM_CAPSEM = REGISTRY.register("daydream_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> DUALMARE_CAPSEM = REGISTRY.register("dualmare_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ERASE_CAPSEM = REGISTRY.register("erase_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> EXDREAMRISE_CAPSEM = REGISTRY.register("exdreamrise_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> EXTRA_CAPSEM = REGISTRY.register("extra_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> GOCHIZO_CAPSEM = REGISTRY.register("gochizo_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> GRAVITY_CAPSEM = REGISTRY.register("gravity_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> GRAVITY_ZEZTZ_CAPSEM = REGISTRY.register("gravity_zeztz_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> GUN_CAPSEM = REGISTRY.register("gun_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> IMPACT_CAPSEM = REGISTRY.register("impact_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> LORD_ARMOR_HELMET = REGISTRY.register("lord_armor_helmet", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> LORD_BOOSTER = REGISTRY.register("lord_booster", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> MACHINERY_CAPSEM = REGISTRY.register("machinery_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> MACHINERY_ZEZTZ_CAPSEM = REGISTRY.register("machinery_zeztz_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> NOX_ARMOR_HELMET = REGISTRY.register("nox_armor_helmet", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> PANIC_CAPSEM = REGISTRY.register("panic_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> PANIC_CAPSEM_AMB = REGISTRY.register("panic_capsem_amb", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> PHANTOM_CAPSEM = REGISTRY.register("phantom_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> PLASMA_CAPSEM = REGISTRY.register("plasma_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> PLASMA_ZEZTZ_CAPSEM = REGISTRY.register("plasma_zeztz_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> PROJECTION_CAPSEM = REGISTRY.register("projection_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> PROJECTION_ZEZTZ_CAPSEM = REGISTRY.register("projection_zeztz_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> PUNISH_CAPSEM = REGISTRY.register("punish_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> RECOVERY_CAPSEM = REGISTRY.register("recovery_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> RECOVERY_ZEZTZ_CAPSEM = REGISTRY.register("recovery_zeztz_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> SHADOW_CAPSEM = REGISTRY.register("shadow_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> SHOCK_CAPSEM = REGISTRY.register("shock_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> STREAM_CAPSEM = REGISTRY.register("stream_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> STREAM_ZEZTZ_CAPSEM = REGISTRY.register("stream_zeztz_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> TRANSFORM_CAPSEM = REGISTRY.register("transform_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> TRANSFORM_ZEZTZ_CAPSEM = REGISTRY.register("transform_zeztz_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> VOID_CAPSEM = REGISTRY.register("void_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> WING_CAPSEM = REGISTRY.register("wing_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> WING_ZEZTZ_CAPSEM = REGISTRY.register("wing_zeztz_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> WOLF_CAPSEM = REGISTRY.register("wolf_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> WONDER_CAPSEM = REGISTRY.register("wonder_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> WONDER_ZEZTZ_CAPSEM = REGISTRY.register("wonder_zeztz_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ZEZTZ_AND_CODE_ZEROIDER_CAPSEM = REGISTRY.register("zeztz_and_code_zeroider_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ZEZTZ_ARMOR_HELMET = REGISTRY.register("zeztz_armor_helmet", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ZEZTZ_CAPSEM = REGISTRY.register("zeztz_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ZEZTZ_CATASTROM_CAPSEM = REGISTRY.register("zeztz_catastrom_capsem", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ZEZTZ_DRIVER_GOLD = REGISTRY.register("zeztz_driver_gold", () -> new Item(new Item.Properties()));
}
