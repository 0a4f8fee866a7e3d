/*
 * Tests how a right click with a capsem held, played through Host.use, either starts a timed
 * transform or does it at once, and what the player's armour, variables, chat and level log show
 * afterwards. Each test builds a Host whose player variables already hold a driver, clicks with
 * use(), and advances the server with Host.tick so the queued steps run. normal() and transform()
 * bundle the common timeline and its checks. assertWorn() and helmet() read the result, and
 * assertUntouched() checks that nothing happened. QUICK_TRANSFORM is shared static config, so it
 * is reset to false around every test.
 */
package callarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import kamenriderzeztz.configuration.ZeztzConfigConfiguration;
import kamenriderzeztz.init.KamenRiderZeztzModMobEffects;
import kamenriderzeztz.network.KamenRiderZeztzModVariables;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.registries.ForgeRegistries;

// Transforming with the six drivers: the *CapsemAutoAddClicksProcedure handlers through the right-click event and the
// server ticks that run the Kamen Rider Zeztz mod's queued work (capsem in at tick 28, name at 31, armour and form at 41).
class TransformTest {
	/**
	 * X is the namespace of the drivers and armour sets, Z the namespace of the capsems and the
	 * damaged driver; tests join a prefix and an item path to get a registry id.
	 */
	static final String X = "zeztz_extra_capsems:", Z = "kamen_rider_zeztz:";
	/**
	 * ARMOUR and PIECES run in parallel: index i pairs a slot with the id word for that slot, so
	 * assertWorn checks HEAD against a "helmet" id and FEET against a "boots" id.
	 */
	static final EquipmentSlot[] ARMOUR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
	static final String[] PIECES = {"helmet", "chestplate", "leggings", "boots"};

	/**
	 * This runs both before and after each test because QUICK_TRANSFORM is static and shared. A
	 * test that sets it to true and then fails before its own reset would otherwise leak quick
	 * transforms into later tests.
	 */
	@BeforeEach
	@AfterEach
	void normalTransformConfig() {
		ZeztzConfigConfiguration.QUICK_TRANSFORM.set(false);
	}

	/**
	 * The driver goes straight into the player's zeztz_driver variable, so it never has to be
	 * equipped. The packs are handed on to Host for the tests that need extra data.
	 */
	static Host driver(String driver, Path... packs) {
		Host h = new Host(packs);
		h.vars().zeztz_driver = Host.stack(driver);
		return h;
	}

	/**
	 * A custom capsem is one registry item, told apart only by the "id" string in its tag. For
	 * example, "noise_gravity" gives form "gravity" with the Noise Invoker.
	 */
	static ItemStack custom(String id) {
		ItemStack s = Host.stack(Z + "custom_capsem");
		s.getOrCreateTag().putString("id", id);
		return s;
	}

	/**
	 * The sneak state is set before the click because sneaking selects the quick transform. The
	 * same stack is returned so callers can use assertSame to prove that this very stack ended up
	 * in the driver.
	 */
	static ItemStack use(Host h, ItemStack capsem, boolean sneak) {
		h.player.setShiftKeyDown(sneak);
		h.player.setItemInHand(InteractionHand.MAIN_HAND, capsem);
		h.use();
		return capsem;
	}

	// A normal transform played out: right click, then the 41 ticks of the animation and the queued work.
	static void normal(Host h, ItemStack capsem) {
		use(h, capsem, false);
		// Forty-one ticks reach the last queued step, which applies the armour and form.
		h.tick(41);
		assertTrue(h.player.getMainHandItem().isEmpty());
		// The driver holds the identical stack, not a copy of it.
		assertSame(capsem, h.vars().capsem_in_driver);
	}

	// A first transform: the armour worn before is saved, the name announced and the sound played.
	static void transform(Host h, ItemStack capsem) {
		// Two different items show where each saved piece goes: the head item ends in slot3 and
		// the feet item in slot0.
		ItemStack head = Host.stack("minecraft:diamond"), feet = Host.stack("minecraft:stick");
		h.player.setItemSlot(EquipmentSlot.HEAD, head);
		h.player.setItemSlot(EquipmentSlot.FEET, feet);
		normal(h, capsem);
		assertSame(head, h.vars().slot3);
		assertSame(feet, h.vars().slot0);
		// The chat text doubles as the failure message, so a mismatch shows what was actually
		// said.
		assertTrue(chat(h).startsWith("Henshin! "), chat(h));
		assertTrue(h.level.log.stream().anyMatch(l -> l.contains("beacon.activate")));
		// The protection flag set at the click has to be cleared once the form is applied.
		assertFalse(h.vars().animation_playing_protection);
	}

	static String id(ItemStack s) {
		return ForgeRegistries.ITEMS.getKey(s.getItem()).toString();
	}

	/**
	 * Each piece word is formatted into the set's pattern; for example, "yezz_%s" with "boots"
	 * checks FEET against zeztz_extra_capsems:yezz_boots.
	 */
	static void assertWorn(Host h, String set) {
		for (int i = 0; i < 4; i++)
			assertEquals(X + set.formatted(PIECES[i]), id(h.player.getItemBySlot(ARMOUR[i])));
	}

	static CompoundTag helmet(Host h) {
		// getOrCreateTag adds an empty tag when the helmet has none, so a missing key reads as an
		// empty string rather than failing.
		return h.player.getItemBySlot(EquipmentSlot.HEAD).getOrCreateTag();
	}

	static String chat(Host h) {
		// Every message the player received is joined one per line, so a single announcement
		// compares against one exact line.
		return String.join("\n", h.player.getMessages().stream().map(Component::getString).toList());
	}

	// Nothing of a transformation happened: no armour, the item still in the hand, the driver empty, no flag.
	static void assertUntouched(Host h, ItemStack held) {
		// The head slot alone stands for the armour set here.
		assertTrue(h.player.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
		assertSame(held, h.player.getMainHandItem());
		KamenRiderZeztzModVariables.PlayerVariables v = h.vars();
		assertTrue(v.capsem_in_driver.isEmpty());
		// All four flags are checked together, so any of the three transform kinds, or a
		// protection left on, fails the check.
		assertFalse(v.zeztz_transform || v.nox_transform || v.nox_knight_transform || v.animation_playing_protection);
	}

	@Test
	void noiseInvokerTransformsAfterTheAnimation() {
		Host h = driver(X + "noise_invoker");
		h.player.setPos(3, 70, -2);
		ItemStack worn = Host.stack("minecraft:diamond");
		h.player.setItemSlot(EquipmentSlot.HEAD, worn);
		ItemStack capsem = use(h, Host.stack(Z + "wing_capsem"), false);
		// Right after the click, only the protection flag and the animation name in persistent
		// data show that a transform has begun.
		assertTrue(h.vars().animation_playing_protection);
		assertEquals("transform", h.player.getPersistentData().getString("kamen_rider_zeztz_animation"));
		// At tick 27, one tick before the capsem step, the capsem is still in the hand.
		h.tick(27);
		assertSame(capsem, h.player.getMainHandItem());
		// At tick 28 the stack moves from the hand into the driver.
		h.tick(1);
		assertSame(capsem, h.vars().capsem_in_driver);
		assertTrue(h.player.getMainHandItem().isEmpty());
		// At tick 31 the name is announced; the line joins the driver name and the capsem's
		// registry id.
		h.tick(3);
		assertEquals("Henshin! Noise Invoker: kamen_rider_zeztz:wing_capsem", chat(h));
		// At tick 40 the old helmet is still worn, so the armour waits for tick 41.
		h.tick(9);
		assertSame(worn, h.player.getItemBySlot(EquipmentSlot.HEAD));
		h.tick(1);
		assertWorn(h, "noise_knight_%s");
		assertEquals("wing", helmet(h).getString("form"));
		// Only the head held something, so slot3 has it and the other saved slots stay empty.
		assertSame(worn, h.vars().slot3);
		assertTrue(h.vars().slot2.isEmpty() && h.vars().slot0.isEmpty());
		assertTrue(h.vars().zeztz_transform);
		assertFalse(h.vars().animation_playing_protection);
		// The sound plays at the position set above, with one decimal for each coordinate.
		assertTrue(h.level.log.contains("sound minecraft:block.beacon.activate at 3.0 70.0 -2.0"), h.level.log.toString());
	}

	@Test
	void ladyDriverTransformsInChaos() {
		Host h = driver(X + "lady_driver");
		// A non-zero stage set beforehand must be reset to 0 by the chaos transform.
		h.vars().capsem_stage = 4;
		transform(h, Host.stack(Z + "chaos_capsem"));
		assertWorn(h, "kamen_rider_lady_armor_%s");
		assertEquals("chaos", helmet(h).getString("form"));
		assertEquals("", helmet(h).getString("extra_detail"));
		// extra_detail is written as an empty string rather than left out, and contains() tells
		// the two cases apart.
		assertTrue(helmet(h).contains("extra_detail"));
		assertEquals(0, h.vars().capsem_stage);
		assertTrue(h.vars().nox_transform);
	}

	@Test
	void dualZeztzDriverTransformsIntoDarkZeztz() {
		Host h = driver(X + "dual_zeztz_driver");
		// The lock starts as true so the test can see the transform clear it.
		h.vars().Command_Center_Lock = true;
		transform(h, Host.stack(Z + "darkness_capsem"));
		assertWorn(h, "kamen_rider_dual_zeztz_armor_%s");
		assertEquals("darkzeztzdarkness", helmet(h).getString("form"));
		assertFalse(h.vars().Command_Center_Lock);
		assertTrue(h.vars().zeztz_transform);
	}

	@Test
	void clockDriverTransforms() {
		Host h = driver(X + "clock_driver");
		transform(h, Host.stack(Z + "lord_booster"));
		assertWorn(h, "kamen_rider_clock_%s");
		assertEquals("booster", helmet(h).getString("form"));
		assertFalse(helmet(h).contains("custom_tex"));
		assertTrue(h.vars().nox_transform);
		// A Clock transform with any capsem other than erase gives no erase effect.
		assertNull(h.player.getEffect(KamenRiderZeztzModMobEffects.ERASE.get()));
	}

	@Test
	void yezzDriverTransformsAsAKnight() {
		Host h = driver(X + "yezz_driver");
		transform(h, Host.stack(Z + "erase_capsem"));
		assertWorn(h, "yezz_%s");
		assertEquals("yezz", helmet(h).getString("form"));
		assertTrue(h.vars().nox_knight_transform);
		assertFalse(h.vars().zeztz_transform || h.vars().nox_transform);
		// The knight flag counts as transformed: the custom erase capsem is a form change, the first one comes back.
		use(h, custom("erase_capsem"), true);
		assertEquals(Z + "erase_capsem", id(h.player.getInventory().items.get(1)));
		// slot3 still holds the diamond saved at the first transform, so a form change leaves the
		// saved armour alone.
		assertEquals("minecraft:diamond", id(h.vars().slot3));
	}

	@Test
	void sakuraDriverWritesFormHeadAndArms() {
		Host h = driver(X + "sakura_driver");
		transform(h, Host.stack(Z + "darkness_capsem"));
		assertWorn(h, "kamen_rider_sakura_%s");
		CompoundTag tag = helmet(h);
		// With darkness, head and arms are the form name plus a suffix for each part.
		assertEquals("darkness darknesshead darknessarml darknessarmr",
				String.join(" ", tag.getString("form"), tag.getString("head"), tag.getString("leftarm"), tag.getString("rightarm")));
		assertTrue(h.vars().zeztz_transform);
	}

	@Test
	void quickTransformIsImmediateWhenSneakingOrConfigured() {
		// Sneaking: all at once, with the two curses at level 10, the sound and no animation or announcement.
		Host h = driver(X + "dual_zeztz_driver");
		h.vars().Command_Center_Lock = true;
		ItemStack capsem = use(h, Host.stack(Z + "impact_capsem"), true);
		assertWorn(h, "kamen_rider_dual_zeztz_armor_%s");
		assertEquals("darkzeztz", helmet(h).getString("form"));
		for (EquipmentSlot slot : ARMOUR) {
			// Each of the four pieces carries both curses at level 10.
			assertEquals(10, h.player.getItemBySlot(slot).getEnchantmentLevel(Enchantments.BINDING_CURSE));
			assertEquals(10, h.player.getItemBySlot(slot).getEnchantmentLevel(Enchantments.VANISHING_CURSE));
		}
		assertSame(capsem, h.vars().capsem_in_driver);
		assertTrue(h.player.getMainHandItem().isEmpty());
		assertTrue(h.vars().zeztz_transform && !h.vars().Command_Center_Lock && !h.vars().animation_playing_protection);
		// Exactly one beacon sound: the quick transform plays it once.
		assertEquals(1, h.level.log.stream().filter(l -> l.contains("beacon.activate")).count());
		// Chat and the animation key are joined so one assertion proves both are empty.
		assertEquals("", chat(h) + h.player.getPersistentData().getString("kamen_rider_zeztz_animation"));

		// The config: the same without sneaking.
		ZeztzConfigConfiguration.QUICK_TRANSFORM.set(true);
		Host y = driver(X + "yezz_driver");
		use(y, Host.stack(Z + "erase_capsem"), false);
		assertWorn(y, "yezz_%s");
		assertTrue(y.vars().nox_knight_transform);
		// The value is reset at once so the third case below runs a normal, animated transform.
		ZeztzConfigConfiguration.QUICK_TRANSFORM.set(false);

		// Normal, but the capsem leaves the hand during the animation: nothing happens and the protection ends.
		Host n = driver(X + "noise_invoker");
		use(n, Host.stack(Z + "wing_capsem"), false);
		ItemStack stick = Host.stack("minecraft:stick");
		// The swap at tick 10 comes before the capsem step at tick 28, and 50 ticks in all pass
		// every queued step.
		n.tick(10);
		n.player.setItemInHand(InteractionHand.MAIN_HAND, stick);
		n.tick(40);
		assertUntouched(n, stick);
	}

	@Test
	void transformedRiderChangesFormAndGetsTheOldCapsemBack() {
		// Normal: the old capsem comes back at tick 28, the form and the repaired armour at tick 41; saved armour stays.
		Host h = driver(X + "noise_invoker");
		ItemStack worn = Host.stack("minecraft:diamond");
		h.player.setItemSlot(EquipmentSlot.HEAD, worn);
		// A quick transform comes first, so the rider is already transformed when the form change
		// starts.
		ItemStack wing = use(h, Host.stack(Z + "wing_capsem"), true);
		for (EquipmentSlot slot : ARMOUR)
			h.player.getItemBySlot(slot).setDamageValue(7);
		// The damage on all four pieces and the button count of 3 let the test see both reset when
		// the new form lands.
		h.vars().buttonpresstotal = 3;
		ItemStack impact = use(h, Host.stack(Z + "impact_capsem"), false);
		// At tick 28 the old capsem is back but the form is still wing: the swap and the form
		// change are separate queued steps.
		h.tick(28);
		assertSame(wing.getItem(), h.player.getInventory().items.get(1).getItem());
		assertSame(impact, h.vars().capsem_in_driver);
		assertEquals("wing", helmet(h).getString("form"));
		h.tick(13);
		assertEquals("impact", helmet(h).getString("form"));
		for (EquipmentSlot slot : ARMOUR)
			assertEquals(0, h.player.getItemBySlot(slot).getDamageValue());
		assertEquals(0, h.vars().buttonpresstotal);
		assertSame(worn, h.vars().slot3);
		// There is only one announcement: the earlier quick transform said nothing, and the form
		// change announces.
		assertEquals("Henshin! Noise Invoker: kamen_rider_zeztz:impact_capsem", chat(h));

		// Quick: at once, Sakura's head and arm tags follow the new capsem.
		Host s = driver(X + "sakura_driver");
		use(s, Host.stack(Z + "darkness_capsem"), true);
		s.player.getItemBySlot(EquipmentSlot.LEGS).setDamageValue(4);
		ItemStack panic = use(s, Host.stack(Z + "panic_capsem_amb"), true);
		CompoundTag tag = helmet(s);
		assertEquals("panic defaulthead defaultleftarm defaultrightarm",
				String.join(" ", tag.getString("form"), tag.getString("head"), tag.getString("leftarm"), tag.getString("rightarm")));
		assertEquals(0, s.player.getItemBySlot(EquipmentSlot.LEGS).getDamageValue());
		assertEquals(Z + "darkness_capsem", id(s.player.getInventory().items.get(1)));
		assertSame(panic, s.vars().capsem_in_driver);
		assertTrue(s.player.getMainHandItem().isEmpty());
	}

	@Test
	void ignoredCapsemsWrongDriverAndOtherRiderChangeNothing() {
		Host h = driver(X + "noise_invoker");
		// The Noise Invoker must refuse each of these: a non-capsem, a capsem it has no form for,
		// a custom capsem with an unknown id, and a custom capsem with no id at all.
		for (ItemStack held : new ItemStack[] {Host.stack("minecraft:stick"), Host.stack(Z + "chaos_capsem"), custom("noise_nothing"),
				Host.stack(Z + "custom_capsem")}) {
			use(h, held, false);
			// A normal click runs for 45 ticks, past the whole timeline, and then a sneaking click
			// follows, so both paths are tried on the same stack.
			h.tick(45);
			use(h, held, true);
			assertUntouched(h, held);
		}

		// Noise's capsem with the Lady driver in the slot.
		Host l = driver(X + "lady_driver");
		ItemStack wing = Host.stack(Z + "wing_capsem");
		use(l, wing, true);
		assertUntouched(l, wing);

		// Transformed as Clock, a Noise-only capsem with the Noise Invoker now in the slot: the Clock form stays.
		Host c = driver(X + "clock_driver");
		use(c, Host.stack(Z + "wing_capsem"), true);
		// The driver variable is replaced directly, which leaves Clock's armour and flags in
		// place.
		c.vars().zeztz_driver = Host.stack(X + "noise_invoker");
		ItemStack impact = use(c, Host.stack(Z + "impact_capsem"), true);
		c.tick(45);
		assertSame(impact, c.player.getMainHandItem());
		assertEquals("wing", helmet(c).getString("form"));
		// The driver still holds the wing capsem from the Clock transform.
		assertEquals(Z + "wing_capsem", id(c.vars().capsem_in_driver));
	}

	@Test
	void customCapsemTransformsByItsId() {
		Host h = driver(X + "noise_invoker");
		ItemStack gravity = custom("noise_gravity");
		normal(h, gravity);
		assertWorn(h, "noise_knight_%s");
		assertEquals("gravity", helmet(h).getString("form"));
		// For a custom capsem, the announcement names it by its id rather than by its registry id.
		assertEquals("Henshin! Noise Invoker: custom capsem noise_gravity", chat(h));

		// Clock keeps the custom capsem's texture on the helmet, and drops it for a registry capsem.
		Host c = driver(X + "clock_driver");
		ItemStack gear = custom("gear_capsem");
		// The helmet takes custom_tex from the capsem's tag.
		gear.getOrCreateTag().putString("custom_tex", "gear_red");
		use(c, gear, true);
		assertEquals("gear", helmet(c).getString("form"));
		assertEquals("gear_red", helmet(c).getString("custom_tex"));
		use(c, Host.stack(Z + "shock_capsem"), true);
		assertEquals("shock", helmet(c).getString("form"));
		assertFalse(helmet(c).contains("custom_tex"));
	}

	@Test
	void ladyAndClockUpgradesStageAndErase(@TempDir Path pack) throws Exception {
		// A temporary data pack puts phantom_capsem in the forge:lady_capsem_erase item tag, and
		// the pack is handed to both Lady hosts.
		Path tag = pack.resolve("data/forge/tags/items/lady_capsem_erase.json");
		Files.createDirectories(tag.getParent());
		Files.writeString(tag, "{\"values\":[\"kamen_rider_zeztz:phantom_capsem\"]}");
		// Lady: an upgrade capsem transforms into chaos with its extra_detail; transformed, it only swaps the detail.
		Host h = driver(X + "lady_driver", pack);
		use(h, Host.stack(Z + "gun_capsem"), true);
		assertWorn(h, "kamen_rider_lady_armor_%s");
		assertEquals("chaos gun", helmet(h).getString("form") + " " + helmet(h).getString("extra_detail"));
		// While transformed, another upgrade capsem changes only extra_detail; the form stays
		// chaos and the gun capsem returns to the inventory.
		use(h, Host.stack(Z + "wolf_capsem"), true);
		assertEquals("chaos wolf", helmet(h).getString("form") + " " + helmet(h).getString("extra_detail"));
		assertEquals(Z + "gun_capsem", id(h.player.getInventory().items.get(1)));
		// A form capsem clears the detail; one in forge:lady_capsem_erase sets the stage counter.
		use(h, Host.stack(Z + "phantom_capsem"), false);
		// Seventy ticks is well past the 41-tick timeline.
		h.tick(70);
		// The trailing space shows that extra_detail is now an empty string.
		assertEquals("phantom ", helmet(h).getString("form") + " " + helmet(h).getString("extra_detail"));
		assertEquals(1, h.vars().capsem_stage);
		// Quick, transforming or swapping: the stage follows the capsem going in, not the one that was in the driver.
		Host q = driver(X + "lady_driver", pack);
		use(q, Host.stack(Z + "phantom_capsem"), true);
		assertEquals(1, q.vars().capsem_stage);
		q.vars().capsem_stage = 0;
		// chaos_capsem is not in the tag, so the stage stays at the 0 set just before, even though
		// phantom was in the driver.
		use(q, Host.stack(Z + "chaos_capsem"), true);
		assertEquals(0, q.vars().capsem_stage);

		// Clock: the erase capsem gives the erase effect; a blank capsem sets the stage counter instead.
		Host c = driver(X + "clock_driver");
		normal(c, Host.stack(Z + "erase_capsem"));
		assertEquals("erase", helmet(c).getString("form"));
		MobEffectInstance erase = c.player.getEffect(KamenRiderZeztzModMobEffects.ERASE.get());
		// Amplifier 1 is effect level II. The duration is checked within the range 241 to 250,
		// which allows for ticks that may have passed since the effect was given.
		assertEquals(1, erase.getAmplifier());
		assertTrue(erase.getDuration() > 240 && erase.getDuration() <= 250);
		assertEquals(0, c.vars().capsem_stage);
		ItemStack blank = Host.stack(Z + "wing_capsem");
		// The blankcapsem tag marks an ordinary capsem: the form still follows the item (wing),
		// while the stage goes to 1.
		blank.getOrCreateTag().putBoolean("blankcapsem", true);
		normal(c, blank);
		assertEquals("wing", helmet(c).getString("form"));
		assertEquals(1, c.vars().capsem_stage);
		// Quick, the same for the capsem going in.
		Host k = driver(X + "clock_driver");
		use(k, Host.stack(Z + "erase_capsem"), true);
		assertEquals(1, k.player.getEffect(KamenRiderZeztzModMobEffects.ERASE.get()).getAmplifier());
		// copy() gives a stack distinct from the one already in the other host's driver.
		use(k, blank.copy(), true);
		assertEquals(1, k.vars().capsem_stage);
	}

	@Test
	void damagedZeztzDriverTakesTheCapsemAndAnnouncesItIsBroken() {
		for (String capsem : new String[] {"impact_capsem", "panic_capsem"})
			for (boolean sneak : new boolean[] {false, true}) {
				Host h = driver(Z + "damage_zeztz_driver");
				ItemStack held = use(h, Host.stack(Z + capsem), sneak);
				assertSame(held, h.vars().capsem_in_driver);
				assertTrue(h.player.getMainHandItem().isEmpty());
				// The damaged driver takes the capsem at once even without sneaking, and the
				// message names the driver and the capsem by registry id.
				assertEquals("kamen_rider_zeztz:damage_zeztz_driver is broken: kamen_rider_zeztz:" + capsem + " cannot transform.", chat(h));
				// Forty-five ticks cover the whole normal timeline, so any queued armour would
				// have arrived by now.
				h.tick(45);
				assertTrue(h.player.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
				assertFalse(h.vars().zeztz_transform || h.vars().animation_playing_protection);
			}
	}
}
