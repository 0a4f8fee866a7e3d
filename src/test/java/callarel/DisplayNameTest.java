package callarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import callarel.procedures.MasterNameReplaceProcedure;

// Issue 7: the rider display name (PlayerEvent.NameFormat) and name tag (RenderNameTagEvent) of MasterNameReplaceProcedure.
class DisplayNameTest {
	private static ItemStack helmet(String id, String... tags) {
		ItemStack stack = Host.stack("zeztz_extra_capsems:" + id);
		// Arguments after the id are key/value pairs, so an odd count throws on tags[i + 1]. Only
		// "true" and "false" become boolean tags; every other value is stored as a string.
		for (int i = 0; i < tags.length; i += 2)
			if (tags[i + 1].equals("true") || tags[i + 1].equals("false"))
				stack.getOrCreateTag().putBoolean(tags[i], Boolean.parseBoolean(tags[i + 1]));
			else
				stack.getOrCreateTag().putString(tags[i], tags[i + 1]);
		return stack;
	}

	// Wears the helmet and lets one server tick pass, so the host fires LivingEquipmentChangeEvent for the head slot.
	private static Component wear(Host host, ItemStack helmet) {
		host.player.setItemSlot(EquipmentSlot.HEAD, helmet);
		host.tick(1);
		return host.player.getDisplayName();
	}

	// The colour each letter is shown in (its part's own colour, else the colour of the part holding it), "none" when plain.
	private static List<String> colours(Component c) {
		List<String> out = new ArrayList<>();
		colours(c, null, out);
		return out;
	}

	/**
	 * A part's own colour overrides the inherited one. Its own letters come before its siblings',
	 * so the list lines up letter by letter with getString().
	 */
	private static void colours(Component c, TextColor inherited, List<String> out) {
		TextColor colour = c.getStyle().getColor() != null ? c.getStyle().getColor() : inherited;
		for (int i = 0; i < c.getContentsString().length(); i++)
			out.add(colour == null ? "none" : colour.toString());
		for (Component sibling : c.getSiblings())
			colours(sibling, colour, out);
	}

	private static void assertColour(String expected, Component name) {
		// Every letter must carry the expected colour; the name text is the failure message.
		assertEquals(Collections.nCopies(name.getString().length(), expected), colours(name), name.getString());
	}

	@Test
	void eachRiderHelmetGivesItsDefaultOrVariableNameUntilTakenOff() {
		Host host = new Host();
		assertEquals("Steve", host.player.getDisplayName().getString());
		String[][] cases = {{"kamen_rider_clock_helmet", "Clock"}, {"kamen_rider_lady_armor_helmet", "Lady"}, {"kamen_rider_dual_zeztz_armor_helmet", "Dark Zeztz"},
				{"kamen_rider_sakura_helmet", "Sakura"}, {"noise_knight_helmet", "Noise Knight"}, {"yezz_helmet", "Yezz"}};
		for (String[] c : cases) {
			Component name = wear(host, helmet(c[0]));
			assertEquals(c[1], name.getString(), c[0]);
			assertColour("#FFFFFF", name);
		}
		// the name tag is recomputed while drawing, before any tick
		host.player.setItemSlot(EquipmentSlot.HEAD, helmet("kamen_rider_lady_armor_helmet"));
		assertTrue(PlayerRenderer.renderPlayer(host.player).contains("name tag: [#FFFFFF]Lady"));

		// each helmet reads its own name variable
		host.vars().nox_name = "Nox";
		host.vars().zeztz_name = "Zed";
		host.vars().knight_name = "Ren";
		// The helmets share variables in pairs: Clock and Lady read nox_name, Dual Zeztz and
		// Sakura read zeztz_name, Noise Knight and Yezz read knight_name.
		String[][] named = {{"kamen_rider_clock_helmet", "Nox"}, {"kamen_rider_lady_armor_helmet", "Nox"}, {"kamen_rider_dual_zeztz_armor_helmet", "Zed"},
				{"kamen_rider_sakura_helmet", "Zed"}, {"noise_knight_helmet", "Ren"}, {"yezz_helmet", "Ren"}};
		for (String[] c : named)
			assertEquals(c[1], wear(host, helmet(c[0])).getString(), c[0]);

		// a helmet of another rider (Zeztz Dawn) and an empty head slot leave the player's own name
		assertEquals("Steve", wear(host, helmet("kamen_rider_zeztz_dawn_helmet")).getString());
		// A rider helmet is worn first so that emptying the head slot is a real change, not a
		// no-op on an already plain name.
		wear(host, helmet("yezz_helmet"));
		assertEquals("Steve", wear(host, ItemStack.EMPTY).getString());
	}

	@Test
	void formColourComesFromTheDataPack(@TempDir Path pack) throws Exception {
		Path forms = Files.createDirectories(pack.resolve("data/kamen_rider_zeztz/helmet_forms"));
		Files.createDirectories(forms.resolve("knight"));
		Files.createDirectories(forms.resolve("nox"));
		Files.writeString(forms.resolve("knight/wing.json"), "{\"color\": \"#FF8800\"}");
		Files.writeString(forms.resolve("knight/bad.json"), "{\"color\": \"#zz\"}");
		// The named colour "gold" is expected as #FFAA00 below.
		Files.writeString(forms.resolve("nox/wing.json"), "{\"color\": \"gold\"}");
		Host host = new Host(pack);
		assertColour("#FF8800", wear(host, helmet("noise_knight_helmet", "form", "wing")));
		// Noise Knight and Yezz both read the knight/ folder.
		assertColour("#FF8800", wear(host, helmet("yezz_helmet", "form", "wing")));
		// the key is riderFolder/form: Lady reads nox/, Clock reads clock/ (none there: white)
		assertColour("#FFAA00", wear(host, helmet("kamen_rider_lady_armor_helmet", "form", "wing")));
		assertColour("#FFFFFF", wear(host, helmet("kamen_rider_clock_helmet", "form", "wing")));
		// a form the pack does not know is white; a colour that cannot be read leaves the plain name
		assertColour("#FFFFFF", wear(host, helmet("noise_knight_helmet", "form", "impact")));
		// An unreadable colour gives no colour at all ("none"), unlike an unknown form, which is
		// white.
		Component bad = wear(host, helmet("noise_knight_helmet", "form", "bad"));
		assertEquals("Noise Knight", bad.getString());
		assertColour("none", bad);
		// a changed tag on the same helmet is an equipment change too
		assertColour("#FF8800", wear(host, helmet("noise_knight_helmet", "form", "wing")));
	}

	@Test
	void boosterChatcolourOrRainbowFormColourGiveOneHuePerLetter(@TempDir Path pack) throws Exception {
		Path knight = Files.createDirectories(pack.resolve("data/kamen_rider_zeztz/helmet_forms/knight"));
		Files.writeString(knight.resolve("prism.json"), "{\"color\": \"Rainbow\"}");
		Host host = new Host(pack);
		// Three ways into the rainbow: a boolean booster tag on Sakura, chatcolour "RAINBOW" on
		// Clock, and a pack colour written "Rainbow".
		List<ItemStack> rainbows = List.of(helmet("kamen_rider_sakura_helmet", "booster", "true"), helmet("kamen_rider_clock_helmet", "chatcolour", "RAINBOW"),
				helmet("yezz_helmet", "form", "prism"));
		for (ItemStack stack : rainbows) {
			Component name = wear(host, stack);
			String text = name.getString();
			List<String> hues = new ArrayList<>();
			for (int i = 0; i < text.length(); i++)
				hues.add(TextColor.fromRgb(Color.HSBtoRGB((float) i / text.length(), 0.8f, 1f) & 0xFFFFFF).toString());
			assertEquals(hues, colours(name), text);
		}
		// booster=false is not the rainbow
		assertColour("#FFFFFF", wear(host, helmet("yezz_helmet", "booster", "false")));
	}

	@Test
	void changedNameVariableRefreshesTheNameAndExecuteClearsKnightName() {
		Host host = new Host();
		wear(host, helmet("noise_knight_helmet"));
		host.vars().knight_name = "Ren";
		// Setting the variable alone does not change the shown name; the next tick does.
		assertEquals("Noise Knight", host.player.getDisplayName().getString()); // not recomputed yet
		host.tick(1);
		assertEquals("Ren", host.player.getDisplayName().getString());
		// The persistent data mirrors the name shown.
		assertEquals("Ren", host.player.getPersistentData().getString("ZEC_Master_Name_Var"));

		host.vars().nox_name = "Nox";
		// execute clears knight_name only; nox_name must survive.
		MasterNameReplaceProcedure.execute(host.player);
		assertEquals("", host.vars().knight_name);
		assertEquals("Nox", host.vars().nox_name);
		host.tick(1);
		assertEquals("Noise Knight", host.player.getDisplayName().getString());
		assertEquals("", host.player.getPersistentData().getString("ZEC_Master_Name_Var"));
		// A null entity must return without throwing.
		MasterNameReplaceProcedure.execute(null);
	}
}
