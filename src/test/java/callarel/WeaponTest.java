/*
 * Tests three weapons that take a capsem from the off hand on a right click, keep it in the
 * weapon's tag under "stored_capsem", and act on attacks according to that capsem. Each test
 * builds a Host with the weapon in the main hand, inserts capsems, hits Host's target with
 * Player.attack, and advances time with Host.tick for cooldowns and delayed effects. stored()
 * reads the kept capsem back from the tag. count() reads the level log and then clears it, so each
 * count covers only what happened since the last count.
 */
package callarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import callarel.item.BreakamZeztzerSwordItem;
import callarel.item.GearBreakerItem;
import callarel.item.SakuraScytheItem;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

// The three capsem weapons, driven as the host drives them: right clicks (Host.use), attacks (Player.attack), server ticks.
class WeaponTest {
	/**
	 * These are log-line prefixes for dust particles by RGB colour; count() matches lines that
	 * begin with one of them.
	 */
	static final String SWORD = "zeztz_extra_capsems:breakam_zeztzer_sword", GEAR = "zeztz_extra_capsems:gear_breaker",
			SCYTHE = "zeztz_extra_capsems:sakura_scythe", RED = "particle minecraft:dust 1.00 0.00 0.00",
			GREEN = "particle minecraft:dust 0.00 1.00 0.00", YELLOW = "particle minecraft:dust 1.00 1.00 0.00";

	static Host host(String weapon) {
		// The Host has no driver set, so the only capsem source is the weapon, unless a test fills
		// the driver by hand.
		Host h = new Host();
		h.player.setItemInHand(InteractionHand.MAIN_HAND, Host.stack(weapon));
		return h;
	}

	static ItemStack stack(String id, int count) {
		ItemStack s = Host.stack(id);
		s.setCount(count);
		return s;
	}

	static ItemStack custom(String id) {
		ItemStack s = Host.stack("kamen_rider_zeztz:custom_capsem");
		s.getOrCreateTag().putString("id", id);
		return s;
	}

	// Puts the capsem in the off hand and right clicks.
	static void insert(Host h, ItemStack capsem) {
		h.player.setItemInHand(InteractionHand.OFF_HAND, capsem);
		h.use();
	}

	static ItemStack stored(Host h) {
		CompoundTag tag = h.player.getMainHandItem().getTag();
		// No tag or no stored_capsem key counts as empty. Otherwise a new stack is built from the
		// compound, so tests compare ids rather than identity.
		return tag == null || !tag.contains("stored_capsem") ? ItemStack.EMPTY : ItemStack.of(tag.getCompound("stored_capsem"));
	}

	static String id(ItemStack s) {
		// An empty stack gives "empty" instead of an air id, which keeps failure messages
		// readable.
		return s.isEmpty() ? "empty" : ForgeRegistries.ITEMS.getKey(s.getItem()).toString();
	}

	static long count(Host h, String prefix) {
		long n = h.level.log.stream().filter(l -> l.startsWith(prefix)).count();
		// Clearing after counting means that counting twice returns only the lines written after
		// the first count.
		h.level.log.clear();
		return n;
	}

	static MobEffect shock() {
		return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("kamen_rider_zeztz", "shock"));
	}

	@Test
	void swordStoresCapsemAndPutsOnZeztzDawnInItsForm() {
		Host h = host(SWORD);
		insert(h, Host.stack("kamen_rider_zeztz:wing_capsem"));
		assertEquals("kamen_rider_zeztz:wing_capsem", id(stored(h)));
		// A wing capsem stored in the sword sets form to the literal string "null" and equips no
		// armour.
		assertEquals("null", h.player.getMainHandItem().getTag().getString("form"));
		assertTrue(h.player.getItemBySlot(EquipmentSlot.HEAD).isEmpty(), "a capsem without a form transforms nothing");

		// The impact capsem replaces the wing one, which goes back to the now-empty off hand, and
		// the form zeztzdawn puts the armour on.
		insert(h, Host.stack("kamen_rider_zeztz:impact_capsem"));
		ItemStack helmet = h.player.getItemBySlot(EquipmentSlot.HEAD);
		assertEquals("zeztz_extra_capsems:kamen_rider_zeztz_dawn_helmet", id(helmet));
		assertEquals("zeztzdawn", helmet.getTag().getString("form"));
		assertEquals("zeztz_extra_capsems:kamen_rider_zeztz_dawn_boots", id(h.player.getItemBySlot(EquipmentSlot.FEET)));
		assertTrue(h.vars().zeztz_transform);
		assertEquals("kamen_rider_zeztz:wing_capsem", id(h.player.getOffhandItem()), "the swapped-out capsem comes back");

		h.player.attack(h.target);
		assertEquals(31, count(h, RED));
		assertEquals(14, h.target.getHealth(), "the hit, then the impact capsem's extra 2");

		// Already in Zeztz Dawn: a second form capsem changes the form on the worn helmet, which is repaired, not re-equipped.
		helmet.setDamageValue(5);
		// The damaged helmet and the button count of 3 show both are reset on a form change, while
		// assertSame proves the helmet object stays the same.
		h.vars().buttonpresstotal = 3;
		insert(h, Host.stack("kamen_rider_zeztz:zeztz_capsem"));
		assertSame(helmet, h.player.getItemBySlot(EquipmentSlot.HEAD));
		assertEquals(0, helmet.getDamageValue());
		assertEquals(0, h.vars().buttonpresstotal);
		assertTrue(h.vars().slot3.isEmpty(), "the armour saved before the transform is kept");
	}

	@Test
	void gearBreakerShocksAndIgnoresEffectsWhileOnCooldown() {
		Host h = host(GEAR);
		insert(h, Host.stack("kamen_rider_zeztz:shock_capsem"));
		assertEquals("kamen_rider_zeztz:shock_capsem", id(stored(h)));
		assertTrue(h.player.getOffhandItem().isEmpty());
		assertTrue(h.player.getItemBySlot(EquipmentSlot.HEAD).isEmpty());

		h.player.attack(h.target);
		// A freshly applied shock lasts 60 ticks.
		assertEquals(60, h.target.getEffect(shock()).getDuration());
		assertEquals(31, count(h, YELLOW));
		assertTrue(h.player.getCooldowns().isOnCooldown(h.player.getMainHandItem().getItem()));

		// Twenty ticks later the cooldown is still running, and the shock has counted down from 60
		// to 40.
		h.tick(20);
		h.player.attack(h.target);
		assertEquals(10, h.target.getHealth(), "the hit itself still lands, without the extra damage");
		assertEquals(40, h.target.getEffect(shock()).getDuration(), "no effect while on cooldown");
		assertEquals(0, count(h, YELLOW));
	}

	@Test
	void scytheSetsTheSakuraHelmetPartsItsTableGives() {
		Host h = host(SCYTHE);
		h.player.setItemSlot(EquipmentSlot.HEAD, Host.stack("zeztz_extra_capsems:kamen_rider_sakura_helmet"));
		insert(h, Host.stack("kamen_rider_zeztz:darkness_capsem"));
		assertTrue(h.player.getOffhandItem().isEmpty());
		// This tag reference is kept across the next insert, so later checks through it prove the
		// scythe edits the worn helmet's tag.
		CompoundTag helmet = h.player.getItemBySlot(EquipmentSlot.HEAD).getTag();
		assertEquals(Map.of("form", "darkness", "head", "darknesshead", "leftarm", "darknessarml", "rightarm", "darknessarmr"),
				Map.of("form", helmet.getString("form"), "head", helmet.getString("head"), "leftarm", helmet.getString("leftarm"), "rightarm", helmet.getString("rightarm")));

		insert(h, custom("burn_capsem"));
		assertEquals("burn", helmet.getString("rightarm"));
		assertEquals("darknessarml", helmet.getString("leftarm"), "parts the table leaves out are kept");
		assertEquals("darkness", helmet.getString("form"));

		h.player.attack(h.target);
		// The burn capsem sets 100 fire ticks on the target.
		assertEquals(100, h.target.getRemainingFireTicks());
		assertEquals(15, h.target.getHealth(), "the hit, then the burn capsem's extra 2");
	}

	@Test
	void ejectAndSwapHandTheCapsemBack() {
		Host h = host(SWORD);
		insert(h, stack("kamen_rider_zeztz:wing_capsem", 1));
		// Only one of the two stream capsems goes in. The off hand still holds the other, so the
		// displaced wing capsem goes to the inventory.
		insert(h, stack("kamen_rider_zeztz:stream_capsem", 2));
		assertEquals("kamen_rider_zeztz:stream_capsem", id(stored(h)));
		assertEquals(1, h.player.getOffhandItem().getCount(), "one capsem is taken from the off hand");
		assertEquals("kamen_rider_zeztz:wing_capsem", id(h.player.getInventory().items.get(1)), "off hand not empty: to the inventory");

		// This click inserts the last stream capsem from the off hand, which empties it and gives
		// the displaced capsem somewhere to go.
		h.use();
		assertEquals("kamen_rider_zeztz:stream_capsem", id(h.player.getOffhandItem()), "off hand emptied: the old one goes there");

		h.player.setShiftKeyDown(true);
		// A sneaking click ejects the stored capsem and drops the form tag; it lands in slot 2
		// because slot 1 holds the wing capsem.
		h.use();
		assertTrue(stored(h).isEmpty());
		assertFalse(h.player.getMainHandItem().getTag().contains("form"));
		assertEquals("kamen_rider_zeztz:stream_capsem", id(h.player.getInventory().items.get(2)));

		h.player.setShiftKeyDown(false);
		insert(h, custom("bomb_capsem"));
		// All 36 main-inventory slots are filled so the ejected capsem has nowhere to go but the
		// ground.
		for (int i = 0; i < 36; i++)
			if (h.player.getInventory().items.get(i).isEmpty())
				h.player.getInventory().items.set(i, Host.stack("minecraft:diamond"));
		h.player.setShiftKeyDown(true);
		h.use();
		assertEquals("bomb_capsem", h.level.dropped.get(0).getTag().getString("id"), "a full inventory drops it");
	}

	@Test
	void onlyTaggedCapsemsGoIn() throws Exception {
		Host h = host(GEAR);
		// A diamond is not a capsem, so nothing is stored and the off hand keeps its single item.
		insert(h, Host.stack("minecraft:diamond"));
		assertTrue(stored(h).isEmpty());
		assertEquals(1, h.player.getOffhandItem().getCount());

		// A custom capsem is in the tag; one whose id no table lists is stored but its hits do nothing extra.
		insert(h, custom("no_such_capsem"));
		assertEquals("no_such_capsem", stored(h).getTag().getString("id"));
		h.player.attack(h.target);
		assertEquals(0, count(h, "particle"));

		// The shipped tag names every capsem each weapon's table lists.
		for (Class<?> weapon : new Class<?>[] { BreakamZeztzerSwordItem.class, GearBreakerItem.class, SakuraScytheItem.class }) {
			var field = weapon.getDeclaredField("ALLOWED_REGISTRY_CAPSEMS");
			field.setAccessible(true);
			for (Object key : ((Map<?, ?>) field.get(null)).keySet())
				assertTrue(Host.stack((String) key).is(BreakamZeztzerSwordItem.TRIPLE_ZEZTZER_SLOTS), weapon.getSimpleName() + " " + key);
		}
	}

	@Test
	void recoveryHealsWithoutHurtingAndWaitsOutItsCooldown() {
		Host h = host(SCYTHE);
		insert(h, Host.stack("kamen_rider_zeztz:recovery_capsem"));
		// From 10 health the recovery hit heals 6, to 16, instead of dealing damage.
		h.target.setHealth(10);
		h.player.attack(h.target);
		assertEquals(16, h.target.getHealth());
		assertEquals(31, count(h, GREEN));

		// After 59 ticks the cooldown has one tick left, so both the hit and the sneaking eject do
		// nothing.
		h.tick(59);
		h.player.attack(h.target);
		assertEquals(16, h.target.getHealth(), "on cooldown: neither heal nor hurt");
		assertEquals(0, count(h, GREEN));
		h.player.setShiftKeyDown(true);
		h.use();
		assertFalse(stored(h).isEmpty(), "on cooldown: a right click does nothing");
		h.player.setShiftKeyDown(false);

		// On the 60th tick the cooldown ends and the next hit heals again.
		h.tick(1);
		h.player.attack(h.target);
		assertEquals(20, h.target.getHealth());
	}

	@Test
	void engineSlashExplodesTwentyTicksLaterWithinRadiusFive() {
		Host h = host(SWORD);
		// Three stone blocks must break. Bedrock beside the blast and a stone block just past
		// radius five must stay.
		BlockPos[] broken = { new BlockPos(1, 0, 2), new BlockPos(0, -1, 2), new BlockPos(0, 5, 2) };
		BlockPos[] kept = { new BlockPos(-1, 0, 2), new BlockPos(1, 5, 2) };
		for (BlockPos p : broken)
			h.level.setBlockAndUpdate(p, Blocks.STONE.defaultBlockState());
		h.level.setBlockAndUpdate(kept[0], Blocks.BEDROCK.defaultBlockState());
		h.level.setBlockAndUpdate(kept[1], Blocks.STONE.defaultBlockState());
		insert(h, custom("engine_capsem"));
		h.player.attack(h.target);
		// The hit alone brings the target to 12.5, and the explosion waits 20 ticks.
		assertEquals(12.5, h.target.getHealth());

		// After 19 ticks nothing has gone off yet: the blocks stand and no emitter is logged.
		h.tick(19);
		assertEquals(12.5, h.target.getHealth());
		assertFalse(h.level.getBlockState(broken[0]).isAir());
		assertEquals(0, count(h, "particle minecraft:explosion_emitter"));

		h.tick(1);
		assertEquals(1, count(h, "particle minecraft:explosion_emitter"));
		for (BlockPos p : broken)
			assertTrue(h.level.getBlockState(p).isAir(), p.toString());
		for (BlockPos p : kept)
			assertFalse(h.level.getBlockState(p).isAir(), p.toString());
		// The blast takes 8 more, from 12.5 down to 4.5.
		assertEquals(4.5, h.target.getHealth());
		// Forty more ticks with no further damage show the blast is not repeated.
		h.tick(40);
		assertEquals(4.5, h.target.getHealth(), "it goes off once");
	}

	@Test
	void clockHelmetFallsBackToTheDriverCapsem() {
		for (String weapon : new String[] { SWORD, GEAR, SCYTHE }) {
			Host h = host(weapon);
			// With nothing stored and a shock capsem only in the driver, the driver capsem counts
			// only under a Clock helmet, and then for the sword and gear breaker but not the
			// scythe.
			h.vars().capsem_in_driver = Host.stack("kamen_rider_zeztz:shock_capsem");
			h.player.attack(h.target);
			assertNull(h.target.getEffect(shock()), "no Clock helmet, no fallback");

			h.player.setItemSlot(EquipmentSlot.HEAD, Host.stack("zeztz_extra_capsems:kamen_rider_clock_helmet"));
			h.tick(20);
			h.player.attack(h.target);
			assertEquals(!weapon.equals(SCYTHE), h.target.getEffect(shock()) != null, weapon);
		}

		Host h = host(GEAR);
		h.player.setItemSlot(EquipmentSlot.HEAD, Host.stack("zeztz_extra_capsems:kamen_rider_clock_helmet"));
		h.vars().capsem_in_driver = Host.stack("kamen_rider_zeztz:shock_capsem");
		// When both a stored impact capsem and a driver shock capsem are present, the stored one
		// decides the effect.
		insert(h, Host.stack("kamen_rider_zeztz:impact_capsem"));
		h.player.attack(h.target);
		assertNull(h.target.getEffect(shock()), "a stored capsem comes first");
		assertEquals(31, count(h, RED));

		h = host(SWORD);
		h.player.setItemSlot(EquipmentSlot.HEAD, Host.stack("zeztz_extra_capsems:kamen_rider_clock_helmet"));
		// A custom id in the driver falls back the same way as a registry capsem.
		h.vars().capsem_in_driver = custom("noise_recovery");
		h.target.setHealth(10);
		h.player.attack(h.target);
		assertEquals(16, h.target.getHealth(), "recovery from the driver heals without the hit");
	}
}
