/*
 * Declares the mod's items as entries of one deferred item register, each built by a supplier when
 * the register fires during item registration. The static RegistryObject fields are handles that
 * other code reads with get(), which works only once that registration has run, as in the creative
 * tab that lists several of them. Drivers, weapons and armor sets share this one register, and
 * each armor set is four nested classes of one item class, one per slot.
 */
package callarel.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import callarel.item.BreakamZeztzerSwordItem;
import callarel.item.ClockDriverItem;
import callarel.item.DualZeztzDriverItem;
import callarel.item.GearBreakerItem;
import callarel.item.KamenRiderClockItem;
import callarel.item.KamenRiderDualZeztzArmorItem;
import callarel.item.KamenRiderLadyArmorItem;
import callarel.item.KamenRiderSakuraItem;
import callarel.item.KamenRiderZeztzDawnItem;
import callarel.item.LadyDriverItem;
import callarel.item.NoiseInvokerItem;
import callarel.item.NoiseKnightItem;
import callarel.item.SakuraDriverItem;
import callarel.item.SakuraScytheItem;
import callarel.item.YezzDriverItem;
import callarel.item.YezzItem;

public class CallaRelModItems {
    /**
     * Every ID here becomes zeztz_extra_capsems:<name>, so this namespace must match the literal
     * used by the model and tab code. This register has to be attached to the mod event bus, or
     * none of the suppliers below ever run.
     */
    public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "zeztz_extra_capsems");
    /**
     * The name string is the ID stored in saved worlds, so renaming it breaks items already saved,
     * while renaming the field does not. Names must be unique within this register and lowercase,
     * and each supplier builds a new instance because the registry holds one object per entry.
     */
    public static final RegistryObject<Item> NOISE_INVOKER = REGISTRY.register("noise_invoker", () -> new NoiseInvokerItem());
    /**
     * The four slot pieces of a set come from the nested Helmet, Chestplate, Leggings and Boots
     * classes of one item class, registered under a shared prefix with a slot suffix.
     */
    public static final RegistryObject<Item> NOISE_KNIGHT_HELMET = REGISTRY.register("noise_knight_helmet", () -> new NoiseKnightItem.Helmet());
    public static final RegistryObject<Item> NOISE_KNIGHT_CHESTPLATE = REGISTRY.register("noise_knight_chestplate", () -> new NoiseKnightItem.Chestplate());
    public static final RegistryObject<Item> NOISE_KNIGHT_LEGGINGS = REGISTRY.register("noise_knight_leggings", () -> new NoiseKnightItem.Leggings());
    public static final RegistryObject<Item> NOISE_KNIGHT_BOOTS = REGISTRY.register("noise_knight_boots", () -> new NoiseKnightItem.Boots());
    /**
     * A driver item and its four-piece set are registered as a group; the driver is also listed in
     * the creative tab, but the armor pieces are not.
     */
    public static final RegistryObject<Item> LADY_DRIVER = REGISTRY.register("lady_driver", () -> new LadyDriverItem());
    public static final RegistryObject<Item> KAMEN_RIDER_LADY_ARMOR_HELMET = REGISTRY.register("kamen_rider_lady_armor_helmet", () -> new KamenRiderLadyArmorItem.Helmet());
    public static final RegistryObject<Item> KAMEN_RIDER_LADY_ARMOR_CHESTPLATE = REGISTRY.register("kamen_rider_lady_armor_chestplate", () -> new KamenRiderLadyArmorItem.Chestplate());
    public static final RegistryObject<Item> KAMEN_RIDER_LADY_ARMOR_LEGGINGS = REGISTRY.register("kamen_rider_lady_armor_leggings", () -> new KamenRiderLadyArmorItem.Leggings());
    public static final RegistryObject<Item> KAMEN_RIDER_LADY_ARMOR_BOOTS = REGISTRY.register("kamen_rider_lady_armor_boots", () -> new KamenRiderLadyArmorItem.Boots());
    /**
     * The creative tab's first supplier builds an item stack from this entry, so that tab depends
     * on it being registered.
     */
    public static final RegistryObject<Item> DUAL_ZEZTZ_DRIVER = REGISTRY.register("dual_zeztz_driver", () -> new DualZeztzDriverItem());
    public static final RegistryObject<Item> KAMEN_RIDER_DUAL_ZEZTZ_ARMOR_HELMET = REGISTRY.register("kamen_rider_dual_zeztz_armor_helmet", () -> new KamenRiderDualZeztzArmorItem.Helmet());
    public static final RegistryObject<Item> KAMEN_RIDER_DUAL_ZEZTZ_ARMOR_CHESTPLATE = REGISTRY.register("kamen_rider_dual_zeztz_armor_chestplate", () -> new KamenRiderDualZeztzArmorItem.Chestplate());
    public static final RegistryObject<Item> KAMEN_RIDER_DUAL_ZEZTZ_ARMOR_LEGGINGS = REGISTRY.register("kamen_rider_dual_zeztz_armor_leggings", () -> new KamenRiderDualZeztzArmorItem.Leggings());
    public static final RegistryObject<Item> KAMEN_RIDER_DUAL_ZEZTZ_ARMOR_BOOTS = REGISTRY.register("kamen_rider_dual_zeztz_armor_boots", () -> new KamenRiderDualZeztzArmorItem.Boots());
    public static final RegistryObject<Item> CLOCK_DRIVER = REGISTRY.register("clock_driver", () -> new ClockDriverItem());
    public static final RegistryObject<Item> KAMEN_RIDER_CLOCK_HELMET = REGISTRY.register("kamen_rider_clock_helmet", () -> new KamenRiderClockItem.Helmet());
    public static final RegistryObject<Item> KAMEN_RIDER_CLOCK_CHESTPLATE = REGISTRY.register("kamen_rider_clock_chestplate", () -> new KamenRiderClockItem.Chestplate());
    public static final RegistryObject<Item> KAMEN_RIDER_CLOCK_LEGGINGS = REGISTRY.register("kamen_rider_clock_leggings", () -> new KamenRiderClockItem.Leggings());
    public static final RegistryObject<Item> KAMEN_RIDER_CLOCK_BOOTS = REGISTRY.register("kamen_rider_clock_boots", () -> new KamenRiderClockItem.Boots());
    /**
     * gear_breaker is a standalone weapon entry; the gear_breaker2 location registered in
     * ClientEvents is a model path, not a second item.
     */
    public static final RegistryObject<Item> GEAR_BREAKER = REGISTRY.register("gear_breaker", () -> new GearBreakerItem());
    /**
     * Unlike the other sets, the yezz pieces carry no kamen_rider_ prefix, so their IDs are
     * yezz_helmet, yezz_chestplate and so on.
     */
    public static final RegistryObject<Item> YEZZ_DRIVER = REGISTRY.register("yezz_driver", () -> new YezzDriverItem());
    public static final RegistryObject<Item> YEZZ_HELMET = REGISTRY.register("yezz_helmet", () -> new YezzItem.Helmet());
    public static final RegistryObject<Item> YEZZ_CHESTPLATE = REGISTRY.register("yezz_chestplate", () -> new YezzItem.Chestplate());
    public static final RegistryObject<Item> YEZZ_LEGGINGS = REGISTRY.register("yezz_leggings", () -> new YezzItem.Leggings());
    public static final RegistryObject<Item> YEZZ_BOOTS = REGISTRY.register("yezz_boots", () -> new YezzItem.Boots());
    public static final RegistryObject<Item> SAKURA_DRIVER = REGISTRY.register("sakura_driver", () -> new SakuraDriverItem());
    public static final RegistryObject<Item> KAMEN_RIDER_SAKURA_HELMET = REGISTRY.register("kamen_rider_sakura_helmet", () -> new KamenRiderSakuraItem.Helmet());
    public static final RegistryObject<Item> KAMEN_RIDER_SAKURA_CHESTPLATE = REGISTRY.register("kamen_rider_sakura_chestplate", () -> new KamenRiderSakuraItem.Chestplate());
    public static final RegistryObject<Item> KAMEN_RIDER_SAKURA_LEGGINGS = REGISTRY.register("kamen_rider_sakura_leggings", () -> new KamenRiderSakuraItem.Leggings());
    public static final RegistryObject<Item> KAMEN_RIDER_SAKURA_BOOTS = REGISTRY.register("kamen_rider_sakura_boots", () -> new KamenRiderSakuraItem.Boots());
    /**
     * Two weapon entries follow without armor, and both are listed in the creative tab.
     */
    public static final RegistryObject<Item> SAKURA_SCYTHE = REGISTRY.register("sakura_scythe", () -> new SakuraScytheItem());
    public static final RegistryObject<Item> BREAKAM_ZEZTZER_SWORD = REGISTRY.register("breakam_zeztzer_sword", () -> new BreakamZeztzerSwordItem());
    /**
     * The last set's four pieces close the register; the field order here is also the order of the
     * register calls.
     */
    public static final RegistryObject<Item> KAMEN_RIDER_ZEZTZ_DAWN_HELMET = REGISTRY.register("kamen_rider_zeztz_dawn_helmet", () -> new KamenRiderZeztzDawnItem.Helmet());
    public static final RegistryObject<Item> KAMEN_RIDER_ZEZTZ_DAWN_CHESTPLATE = REGISTRY.register("kamen_rider_zeztz_dawn_chestplate", () -> new KamenRiderZeztzDawnItem.Chestplate());
    public static final RegistryObject<Item> KAMEN_RIDER_ZEZTZ_DAWN_LEGGINGS = REGISTRY.register("kamen_rider_zeztz_dawn_leggings", () -> new KamenRiderZeztzDawnItem.Leggings());
    public static final RegistryObject<Item> KAMEN_RIDER_ZEZTZ_DAWN_BOOTS = REGISTRY.register("kamen_rider_zeztz_dawn_boots", () -> new KamenRiderZeztzDawnItem.Boots());

}
