/*
 * Each test builds a Host, dresses the player through rider, ticks it and reads the results. These
 * come from the helmet's tag, the chestplate's elytramode flag, effect amplifiers and the player
 * variables. Tests that need their own effect data write JSON into the temporary pack folder with
 * json and then pass that folder to new Host(pack). Tests that use new Host() rely only on the
 * data the mods ship. Amplifiers checked here follow one rule: the form's length plus the capsem's
 * capsemtotal, rounded.
 */
package callarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.registries.ForgeRegistries;

// Armour on the player: the seven helmet procedures through the worn helmet's inventory tick, effects from data packs
// through /effect give, chestplate gliding, and the two player-tick handlers for Kamen Rider Zeztz helmets.
class ArmourTest {
	/**
	 * Namespace prefix for ids from the other mod and for the texture paths the helmets are
	 * expected to hold.
	 */
	static final String ZEZTZ = "kamen_rider_zeztz:";
	static final String CAPSEMS = ZEZTZ + "textures/entities/capsem/";
	/**
	 * JUnit gives every test a fresh empty folder, so JSON files written in one test never reach
	 * another.
	 */
	@TempDir
	Path pack;

	// Puts on the four pieces of a set ("noise_knight_%s" takes helmet/chestplate/leggings/boots), the helmet in the
	// given form, and fills the driver variables as a transformation leaves them.
	static Host rider(Host h, String set, String form, String driver, ItemStack capsem) {
		// The pieces line up with the slots by index, and %s takes each piece name; for example,
		// yezz_%s gives zeztz_extra_capsems:yezz_helmet on the head.
		String[] pieces = {"helmet", "chestplate", "leggings", "boots"};
		EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
		for (int i = 0; i < 4; i++)
			h.player.setItemSlot(slots[i], Host.stack("zeztz_extra_capsems:" + set.formatted(pieces[i])));
		head(h).getOrCreateTag().putString("form", form);
		// A driver id containing a colon is used as given, as with ZEZTZ + zeztz_driver_gold; a
		// bare name such as lady_driver gets this mod's namespace.
		h.vars().zeztz_driver = driver.contains(":") ? Host.stack(driver) : Host.stack("zeztz_extra_capsems:" + driver);
		h.vars().capsem_in_driver = capsem;
		return h;
	}

	/**
	 * capsemtotal is the number added to every effect length, e.g. 1.2 in the rounding test.
	 */
	static ItemStack capsem(String id, double total) {
		ItemStack stack = Host.stack(ZEZTZ + id);
		stack.getOrCreateTag().putDouble("capsemtotal", total);
		return stack;
	}

	static ItemStack head(Host h) {
		return h.player.getItemBySlot(EquipmentSlot.HEAD);
	}

	/**
	 * getOrCreateTag lets an untagged chestplate read as elytramode false instead of failing.
	 */
	static CompoundTag chest(Host h) {
		return h.player.getItemBySlot(EquipmentSlot.CHEST).getOrCreateTag();
	}

	// The amplifier of the player's effect, -1 when the player does not have it.
	static int amp(Host h, String effect) {
		MobEffectInstance e = h.player.getEffect(ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(effect)));
		return e == null ? -1 : e.getAmplifier();
	}

	/**
	 * Each of the four worn pieces must carry both enchantments at level 10; the message names the
	 * slot and the enchantment.
	 */
	static void enchanted(Host h, Enchantment a, Enchantment b) {
		for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
			assertEquals(10, h.player.getItemBySlot(slot).getEnchantmentLevel(a), slot + " " + a.id());
			assertEquals(10, h.player.getItemBySlot(slot).getEnchantmentLevel(b), slot + " " + b.id());
		}
	}

	// data/<namespace>/<folder>/<file>: one effect JSON as the data packs hold them.
	void json(String namespace, String folder, String form, String effects, String lengths) throws IOException {
		// json(kamen_rider_zeztz, noise_effect, str, ...) writes
		// data/kamen_rider_zeztz/noise_effect/str.json with targetform str and the two parallel
		// arrays. effects goes in raw, so the caller quotes each id.
		Path file = pack.resolve("data/" + namespace + "/" + folder + "/" + form + ".json");
		Files.createDirectories(file.getParent());
		Files.writeString(file, "{\"targetform\": \"" + form + "\", \"effects\": [" + effects + "], \"effectlength\": [" + lengths + "]}");
	}

	/**
	 * A folder may hold subfolders, such as sakura_effect/head, and the length is written as a
	 * double, e.g. 2.0.
	 */
	void json(String folder, String form, String effect, double length) throws IOException {
		json("kamen_rider_zeztz", folder, form, "\"" + effect + "\"", String.valueOf(length));
	}

	@Test
	void noiseKnightHelmetTick() {
		Host h = new Host();
		ItemStack held = Host.stack("zeztz_extra_capsems:noise_knight_helmet");
		h.player.setItemInHand(InteractionHand.MAIN_HAND, held);
		ItemStack custom = capsem("custom_capsem", 1);
		custom.setHoverName(Component.literal("[Ice & Fire] Capsem"));
		rider(h, "noise_knight_%s", "impact", "noise_invoker", custom);
		h.vars().zeztz_driver.getOrCreateTag().putBoolean("extra", true);
		h.vars().zeztz_driver.getOrCreateTag().putString("extrapng", "x:textures/extra.png");
		h.tick(2);
		assertNull(held.getTag(), "a helmet that is not worn does nothing");
		CompoundTag tag = head(h).getTag();
		assertEquals(ZEZTZ + "textures/entities/noise/impact.png", tag.getString("capsem_inserted"));
		assertEquals(CAPSEMS + "noise/ice_and_fire_capsem.png", tag.getString("capsem"));
		assertTrue(tag.getBoolean("extra"));
		assertEquals("x:textures/extra.png", tag.getString("extrapng"));
		enchanted(h, Enchantments.VANISHING_CURSE, Enchantments.BINDING_CURSE);
		assertSame(custom, h.vars().capsemstatssave);
		// the shipped noise_effect/impact.json: speed and strength at 0, plus the capsem's total
		assertEquals(1, amp(h, "minecraft:speed"));
		assertEquals(1, amp(h, "minecraft:strength"));
		assertFalse(chest(h).getBoolean("elytramode"));
	}

	@Test
	void ladyHelmetTickAndQueuedUpgrade() {
		// gun_capsem with total 2 gives the asserted strength and resistance of 2. The
		// extra_detail upgrade is still empty after 19 ticks and appears on the 20th.
		Host h = rider(new Host(), "kamen_rider_lady_armor_%s", "chaos", "lady_driver", capsem("gun_capsem", 2));
		h.tick(19);
		CompoundTag tag = head(h).getTag();
		assertEquals(ZEZTZ + "textures/entities/lady/chaos.png", tag.getString("capsem_inserted"));
		assertEquals(CAPSEMS + "nox/gun_capsem2.png", tag.getString("capsem"));
		enchanted(h, Enchantments.PROJECTILE_PROTECTION, Enchantments.BLAST_PROTECTION);
		// the shipped lady_effect/chaos.json
		assertEquals(2, amp(h, "minecraft:strength"));
		assertEquals(2, amp(h, "minecraft:resistance"));
		assertEquals("", tag.getString("extra_detail"), "the upgrade waits 20 ticks");
		h.tick(1);
		assertEquals("gun", tag.getString("extra_detail"));
		// A custom capsem swapped into the driver replaces the detail after another 20 ticks and
		// copies its own texture and template onto the helmet.
		ItemStack custom = capsem("custom_capsem", 0);
		custom.setHoverName(Component.literal("Moon"));
		custom.getTag().putString("custom_tex", "x:textures/moon.png");
		custom.getTag().putString("custom_template", "skin");
		h.vars().capsem_in_driver = custom;
		h.tick(20);
		assertEquals(CAPSEMS + "nox/moon2.png", tag.getString("capsem"));
		assertEquals("custom", tag.getString("extra_detail"));
		assertEquals("x:textures/moon.png", tag.getString("custom_tex"));
		assertEquals("skin", tag.getString("custom_template"));
	}

	@Test
	void clockHelmetTick() throws IOException {
		// haste 2 is length 2 plus total 0, and abilitytogulide on the capsem turns on the
		// chestplate's elytramode.
		json("nox_effect", "tick", "minecraft:haste", 2);
		ItemStack gun = capsem("gun_capsem", 0);
		gun.getTag().putDouble("capsemstage", 1);
		gun.getTag().putBoolean("abilitytogulide", true);
		Host h = rider(new Host(pack), "kamen_rider_clock_%s", "tick", "clock_driver", gun);
		h.tick(2);
		CompoundTag tag = head(h).getTag();
		assertEquals(ZEZTZ + "textures/entities/clock/tick.png", tag.getString("capsem_inserted"));
		assertEquals(CAPSEMS + "nox/gun_capsem2.png", tag.getString("capsem"));
		enchanted(h, Enchantments.PROJECTILE_PROTECTION, Enchantments.BLAST_PROTECTION);
		assertEquals(2, amp(h, "minecraft:haste"));
		assertTrue(chest(h).getBoolean("elytramode"), "a capsem that allows gliding");
	}

	@Test
	void dualZeztzHelmetTick() throws IOException {
		json("zeztz_effect", "dark", "minecraft:resistance", 1);
		Host h = rider(new Host(pack), "kamen_rider_dual_zeztz_armor_%s", "dark", ZEZTZ + "zeztz_driver_gold", capsem("shock_capsem", 0));
		// capsemlocation on the driver replaces the default texture folder, giving
		// x:capsems/shock_capsem.png, while the gold driver sets gold and reaches of 4.5 and 3.0.
		h.vars().zeztz_driver.getOrCreateTag().putString("capsemlocation", "x:capsems/");
		h.tick(1);
		CompoundTag tag = head(h).getTag();
		assertEquals("zeztz_extra_capsems:textures/entities/dual_zeztz/dark.png", tag.getString("capsem_inserted"));
		assertEquals("x:capsems/shock_capsem.png", tag.getString("capsem"));
		assertTrue(tag.getBoolean("gold"));
		assertEquals(4.5, tag.getDouble("base_reach"));
		assertEquals(3.0, tag.getDouble("base_reach2"));
		enchanted(h, Enchantments.PROJECTILE_PROTECTION, Enchantments.BLAST_PROTECTION);
		assertEquals(1, amp(h, "minecraft:resistance"));
	}

	@Test
	void sakuraHelmetTickReadsFormHeadAndArms() throws IOException {
		json("sakura_effect/head", "h", "minecraft:resistance", 0);
		json("sakura_effect/left", "l", "minecraft:haste", 1);
		json("sakura_effect/right", "r", "minecraft:regeneration", 2);
		Host h = rider(new Host(pack), "kamen_rider_sakura_%s", "panic", "sakura_driver", capsem("panic_capsem", 0));
		// The head, leftarm and rightarm tags each select a further JSON file under sakura_effect,
		// and all of them apply alongside the form's own. The texture follows the right arm and
		// falls back to defaultrightarm once that tag is gone.
		CompoundTag tag = head(h).getTag();
		tag.putString("head", "h");
		tag.putString("leftarm", "l");
		tag.putString("rightarm", "r");
		h.tick(2);
		assertEquals(ZEZTZ + "textures/entities/sakura/r.png", tag.getString("capsem_inserted"), "the main arm's texture");
		assertEquals(CAPSEMS + "sakura/panic_capsem.png", tag.getString("capsem"));
		enchanted(h, Enchantments.VANISHING_CURSE, Enchantments.BINDING_CURSE);
		// the shipped sakura_effect/panic.json (speed 1, jump boost 0), then head, left and right arm
		assertEquals(1, amp(h, "minecraft:speed"));
		assertEquals(0, amp(h, "minecraft:jump_boost"));
		assertEquals(0, amp(h, "minecraft:resistance"));
		assertEquals(1, amp(h, "minecraft:haste"));
		assertEquals(2, amp(h, "minecraft:regeneration"));
		tag.remove("rightarm");
		h.tick(1);
		assertEquals(ZEZTZ + "textures/entities/sakura/defaultrightarm.png", tag.getString("capsem_inserted"));
	}

	@Test
	void yezzHelmetTick() throws IOException {
		// The wing form alone turns on elytramode; fire resistance 0 is length 0 plus total 0.
		json("knight_effect", "wing", "minecraft:fire_resistance", 0);
		Host h = rider(new Host(pack), "yezz_%s", "wing", "yezz_driver", capsem("wolf_capsem", 0));
		h.tick(2);
		CompoundTag tag = head(h).getTag();
		assertEquals(ZEZTZ + "textures/entities/knight/wing.png", tag.getString("capsem_inserted"));
		assertEquals(CAPSEMS + "knight/wolf_capsem.png", tag.getString("capsem"));
		enchanted(h, Enchantments.VANISHING_CURSE, Enchantments.BINDING_CURSE);
		assertEquals(0, amp(h, "minecraft:fire_resistance"));
		assertTrue(chest(h).getBoolean("elytramode"), "the wing form");
	}

	@Test
	void zeztzDawnHelmetTick() throws IOException {
		json("zeztz_effect", "dawn", "minecraft:absorption", 1);
		// The dualmare capsem's mode, not its id, names the texture; absorption 2 is length 1 plus
		// total 1.
		ItemStack dualmare = capsem("dualmare_capsem", 1);
		dualmare.getTag().putString("mode", "nightmare");
		Host h = rider(new Host(pack), "kamen_rider_zeztz_dawn_%s", "dawn", "dual_zeztz_driver", dualmare);
		h.tick(2);
		CompoundTag tag = head(h).getTag();
		assertEquals(ZEZTZ + "textures/entities/zeztz/dawn.png", tag.getString("capsem_inserted"));
		assertEquals(CAPSEMS + "zeztz/nightmare.png", tag.getString("capsem"), "the dualmare capsem's mode");
		enchanted(h, Enchantments.VANISHING_CURSE, Enchantments.BINDING_CURSE);
		assertEquals(2, amp(h, "minecraft:absorption"));
		assertFalse(chest(h).getBoolean("elytramode"));
	}

	@Test
	void strengthIsRoundedLengthPlusSavedCapsemTotal() throws IOException {
		// Lengths 1.4, 0 and -3 with total 1.2 give round(2.6) = 3, round(1.2) = 1 and round(-1.8)
		// = -2. That last one is refused, so jump_boost reads -1.
		json("kamen_rider_zeztz", "noise_effect", "str", "\"minecraft:speed\", \"minecraft:luck\", \"minecraft:jump_boost\"", "1.4, 0, -3");
		ItemStack wing = capsem("wing_capsem", 1.2);
		Host h = rider(new Host(pack), "noise_knight_%s", "str", "noise_invoker", wing);
		h.tick(2);
		assertEquals(3, amp(h, "minecraft:speed"), "round(1.4 + 1.2)");
		assertEquals(1, amp(h, "minecraft:luck"), "round(0 + 1.2)");
		assertEquals(-1, amp(h, "minecraft:jump_boost"), "a negative amplifier is refused by /effect");
		// the capsem leaves the driver: its texture goes, its saved stats still count
		h.vars().capsem_in_driver = ItemStack.EMPTY;
		h.tick(81);
		assertEquals("", head(h).getTag().getString("capsem"));
		assertSame(wing, h.vars().capsemstatssave);
		assertEquals(3, amp(h, "minecraft:speed"));
	}

	@Test
	void boosterOnBeforeTheTickDoublesTheStrength() throws IOException {
		String[][] riders = {{"noise_effect", "noise_knight_%s", "noise_invoker"}, {"knight_effect", "yezz_%s", "yezz_driver"},
				{"sakura_effect", "kamen_rider_sakura_%s", "sakura_driver"}, {"zeztz_effect", "kamen_rider_zeztz_dawn_%s", "dual_zeztz_driver"}};
		// Each rider gets a new host, while the boost files accumulate in the same pack under
		// their own folders. In every case haste is length 1 plus total 0, doubled to 2.
		for (String[] r : riders) {
			json(r[0], "boost", "minecraft:haste", 1);
			Host h = rider(new Host(pack), r[1], "boost", r[2], capsem("wing_capsem", 0));
			head(h).getTag().putBoolean("booster", true);
			h.tick(1);
			assertEquals(2, amp(h, "minecraft:haste"), r[1]);
		}
	}

	@Test
	void formWithoutDataGivesNoEffect() throws IOException {
		// A JSON file under another namespace and non-JSON files in either folder must all be
		// ignored, leaving the player with no effects at all.
		json("other_mod", "noise_effect", "nodata", "\"minecraft:speed\"", "0");
		Files.writeString(pack.resolve("data/other_mod/noise_effect/notes.txt"), "not json");
		Files.createDirectories(pack.resolve("data/kamen_rider_zeztz/noise_effect"));
		Files.writeString(pack.resolve("data/kamen_rider_zeztz/noise_effect/notes.txt"), "not json");
		Host h = rider(new Host(pack), "noise_knight_%s", "nodata", "noise_invoker", capsem("wing_capsem", 1));
		h.tick(2);
		assertEquals(ZEZTZ + "textures/entities/noise/nodata.png", head(h).getTag().getString("capsem_inserted"));
		assertTrue(h.player.getActiveEffects().isEmpty(), "only kamen_rider_zeztz data counts, and none is for this form");
	}

	@Test
	void glidingLastsSixtyTicksAfterElytraModeIsLost() {
		Host h = rider(new Host(), "noise_knight_%s", "wing", "noise_invoker", capsem("wing_capsem", 0));
		// One tick in the wing form turns on elytramode. Changing the form clears it on the next
		// tick, and after that the player keeps gliding for exactly 60 more ticks and stops on the
		// 61st.
		assertFalse(h.player.tryToStartFallFlying(), "no elytra mode yet");
		h.tick(1);
		assertTrue(chest(h).getBoolean("elytramode"));
		assertTrue(h.player.tryToStartFallFlying());
		head(h).getTag().putString("form", "impact");
		h.tick(1);
		assertFalse(chest(h).getBoolean("elytramode"));
		h.tick(60);
		assertTrue(h.player.isFallFlying(), "the grace");
		h.tick(1);
		assertFalse(h.player.isFallFlying());
		assertFalse(h.player.tryToStartFallFlying());
	}

	@Test
	void zeztzAndLordHelmetUpdater() {
		Host h = new Host();
		// An extra lord helmet takes extra plus the capsem's stem, extrapanic, while base stays as
		// it is.
		ItemStack lord = Host.stack(ZEZTZ + "lord_armor_helmet");
		lord.getOrCreateTag().putString("capsem", CAPSEMS + "lord/panic_capsem.png");
		lord.getTag().putString("form", "base");
		h.player.setItemSlot(EquipmentSlot.HEAD, lord);
		h.tick(1);
		assertEquals("base", lord.getTag().getString("form"));
		lord.getTag().putString("form", "extra");
		h.tick(1);
		assertEquals("extrapanic", lord.getTag().getString("form"));
		// The Zeztz helmet turns impact into shock after one tick. With the darkness capsem and
		// the wing form, it holds for 4 ticks and changes to impactdarkness on the 5th.
		ItemStack zeztz = Host.stack(ZEZTZ + "zeztz_armor_helmet");
		zeztz.getOrCreateTag().putString("capsem", CAPSEMS + "zeztz/shock_capsem.png");
		zeztz.getTag().putString("form", "impact");
		h.player.setItemSlot(EquipmentSlot.HEAD, zeztz);
		h.tick(1);
		assertEquals("shock", zeztz.getTag().getString("form"));
		zeztz.getTag().putString("capsem", CAPSEMS + "zeztz/darkness_capsem.png");
		zeztz.getTag().putString("form", "wing");
		h.tick(4);
		assertEquals("wing", zeztz.getTag().getString("form"));
		h.tick(1);
		assertEquals("impactdarkness", zeztz.getTag().getString("form"), "5 ticks later");
	}

	@Test
	void noxBombAndCrowDetails() {
		Host h = new Host();
		// A new helmet replaces the last one each round. bomb and crow get the custom detail, a
		// <form>part.png texture and the skin template, while base gets none.
		for (String form : new String[] {"bomb", "crow", "base"}) {
			ItemStack nox = Host.stack(ZEZTZ + "nox_armor_helmet");
			nox.getOrCreateTag().putString("form", form);
			h.player.setItemSlot(EquipmentSlot.HEAD, nox);
			h.tick(1);
			boolean part = !form.equals("base");
			assertEquals(part ? "custom" : "", nox.getTag().getString("extra_detail"), form);
			assertEquals(part ? ZEZTZ + "textures/entities/nox/" + form + "part.png" : "", nox.getTag().getString("custom_tex"), form);
			assertEquals(part ? "skin" : "", nox.getTag().getString("custom_template"), form);
		}
	}
}
