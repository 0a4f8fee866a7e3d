/*
 * Draws the player with chosen armour through the host's renderer and checks the buffer passes it
 * records: the texture, the vertex count and the order. draw empties all four armour slots first,
 * so each result reflects only the pieces it was given. png writes small textures into a temporary
 * pack before the Host is built from it. The glow tests then read back the dynamic texture behind
 * the eyes pass, pixel by pixel. Vertex counts scale with the parts a piece covers: 48 for the
 * head, 96 for two legs, 144 for the body and both arms.
 */
package callarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

import callarel.client.model.Modelsakura;
import callarel.client.model.Modelskin;
import callarel.client.model.Modelyezz;

// Issue 8: the armour models (form textures, overlays, glow, elytra), the hidden player model and the weapons' renderers.
class RenderTest {
	/**
	 * draw strips this prefix from each pass, so expected strings hold only the folder and file;
	 * 354 adds it back to match a raw pass.
	 */
	private static final String TEX = "kamen_rider_zeztz:textures/entities/";

	private static ItemStack piece(String id, String... tags) {
		// An id without a colon is taken to be in zeztz_extra_capsems, so other mods' items must
		// be given with their namespace.
		ItemStack stack = Host.stack(id.contains(":") ? id : "zeztz_extra_capsems:" + id);
		// Tags come in key/value pairs, and an odd count throws ArrayIndexOutOfBoundsException.
		// Only "true" becomes a boolean, so a false flag has to be put directly, as at 343.
		for (int i = 0; i < tags.length; i += 2)
			if (tags[i + 1].equals("true"))
				stack.getOrCreateTag().putBoolean(tags[i], true);
			else
				stack.getOrCreateTag().putString(tags[i], tags[i + 1]);
		return stack;
	}

	// Wears exactly these pieces, draws the player once and returns the armour models' own passes: "texture vertices=n" for
	// the entity_translucent passes (kamen_rider_zeztz:textures/entities/ left off), "eyes texture vertices=n" for the glow.
	private static List<String> draw(Host host, ItemStack... worn) {
		// The slots are cleared first so that pieces from an earlier draw on the same Host add no
		// passes.
		for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
			host.player.setItemSlot(slot, ItemStack.EMPTY);
		// Each piece goes to its armour slot, so every stack given must be an ArmorItem; anything
		// else throws ClassCastException.
		for (ItemStack stack : worn)
			host.player.setItemSlot(((ArmorItem) stack.getItem()).getEquipmentSlot(), stack);
		// The returned lines are ignored; the passes are read from the shared buffer source
		// afterwards.
		PlayerRenderer.renderPlayer(host.player);
		// Only the armour models' translucent and eyes passes are kept, so the armor_cutout and
		// player skin passes are checked against drawn() directly at 354 and 461.
		return Minecraft.getInstance().renderBuffers().bufferSource().drawn().stream().filter(l -> l.startsWith("entity_translucent") || l.startsWith("eyes"))
				.map(l -> l.replace("entity_translucent ", "").replace(TEX, "")).toList();
	}

	// A 4x4 texture in the pack: opaque, one pixel of alpha 253, and (glow) two pixels of alpha 254.
	private static void png(Path pack, String path, boolean glow) throws Exception {
		// TYPE_INT_ARGB keeps the alpha channel, which the glow tests depend on when ImageIO
		// writes the PNG.
		BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 4; x++)
				img.setRGB(x, y, 0xFF102030);
		// Alpha 0xFD is one below the glow marker, so this pixel shows that only alpha 254 counts,
		// not any value near it.
		img.setRGB(3, 3, 0xFD0000FF);
		if (glow) {
			// Alpha 0xFE is 254: red at (1,1) and green at (2,2). Read back in ABGR at 409 and
			// 410, they become 0xFF0000FF and 0xFF00FF00.
			img.setRGB(1, 1, 0xFEFF0000);
			img.setRGB(2, 2, 0xFE00FF00);
		}
		// This is the same folder TEX points to, so a form tag of "glow0" under the noise folder
		// resolves to noise/glow0.png.
		Path file = pack.resolve("assets/kamen_rider_zeztz/textures/entities/" + path);
		Files.createDirectories(file.getParent());
		ImageIO.write(img, "png", file.toFile());
	}

	private static MultiBufferSource.Drawn glowPass() {
		// This takes the first eyes entry; orElseThrow fails the test when no glow pass was drawn.
		return Minecraft.getInstance().renderBuffers().bufferSource().entries().stream().filter(e -> e.renderType().name().equals("eyes")).findFirst().orElseThrow();
	}

	@Test
	void knightZeztzAndClockFamiliesDrawTheHelmetsFormAndOverlays() {
		Host host = new Host();
		// With no tags, the knight helmet falls back to the impact form.
		assertEquals(List.of("noise/impact.png vertices=48"), draw(host, piece("noise_knight_helmet")));
		// Each pair is the item prefix and the texture folder; the yezz pieces read from the
		// knight folder.
		for (String[] f : new String[][] {{"noise_knight", "noise"}, {"yezz", "knight"}}) {
			// Capsem paths carry the "a:" namespace, so they pass through draw unchanged.
			ItemStack helmet = piece(f[0] + "_helmet", "form", "wing", "extra", "true", "capsem_inserted", "a:ci.png", "capsem", "a:c.png", "extrapng", "a:x.png");
			// the chestplate reads the worn helmet's tag and draws on the body and arms
			assertEquals(List.of(f[1] + "/wing.png vertices=144", "a:ci.png vertices=144", "a:c.png vertices=144", "a:x.png vertices=144"),
					draw(host, helmet, piece(f[0] + "_chestplate")).subList(0, 4), f[0]);
			// The same stack is changed and drawn without the chestplate, leaving the form,
			// capsem_inserted and capsem passes.
			helmet.getOrCreateTag().putBoolean("extra", false);
			assertEquals(3, draw(host, helmet).size(), f[0] + ": extrapng only when extra");
		}
		assertEquals(List.of("knight/knight.png vertices=48"), draw(host, piece("yezz_helmet")));
		// The leggings draw on both legs: 2 × 48 = 96 vertices.
		assertEquals(List.of("zeztz/darkzeztz.png vertices=96"), draw(host, piece("kamen_rider_dual_zeztz_armor_leggings")));
		// capsem_inserted is set here but yields no pass, unlike on the knight family.
		assertEquals(List.of("zeztz/shock.png vertices=48", "a:c.png vertices=48"),
				draw(host, piece("kamen_rider_dual_zeztz_armor_helmet", "form", "shock", "capsem", "a:c.png", "capsem_inserted", "a:ci.png")));
		assertEquals(List.of("clock/gear.png vertices=96"), draw(host, piece("kamen_rider_clock_boots")));
		assertEquals(List.of("clock/hour.png vertices=48", "a:c.png vertices=48"),
				draw(host, piece("kamen_rider_clock_helmet", "form", "hour", "capsem", "a:c.png")));
		// the armour layer's own texture is the blank one; this mod's three model layers were registered at client set-up
		assertTrue(Minecraft.getInstance().renderBuffers().bufferSource().drawn().contains("armor_cutout_no_cull " + TEX + "blank.png vertices=0"));
		assertTrue(Minecraft.getInstance().getEntityModels().layers().containsAll(List.of(Modelskin.LAYER_LOCATION, Modelsakura.LAYER_LOCATION, Modelyezz.LAYER_LOCATION)));
	}

	@Test
	void ladyDetailsSakuraPartsAndZeztzDawnDriver() {
		Host host = new Host();
		assertEquals(List.of("lady/chaos.png vertices=48"), draw(host, piece("kamen_rider_lady_armor_helmet")));
		// Each extra_detail value and its texture; "skin" and "lady" share skinpart.png.
		String[][] details = {{"gun", "lady/gunpart.png"}, {"wolf", "lady/wolfpart.png"}, {"skin", "lady/skinpart.png"}, {"lady", "lady/skinpart.png"}};
		for (String[] d : details)
			assertEquals(List.of("lady/dark.png vertices=48", "a:c.png vertices=48", d[1] + " vertices=288"),
					draw(host, piece("kamen_rider_lady_armor_helmet", "form", "dark", "capsem", "a:c.png", "extra_detail", d[0])), d[0]);
		// An unknown detail takes its texture from custom_tex. With no capsem, the detail is the
		// second pass.
		assertEquals("a:own.png vertices=288",
				draw(host, piece("kamen_rider_lady_armor_helmet", "extra_detail", "mine", "custom_tex", "a:own.png", "custom_template", "wolf")).get(1));
		// Without custom_tex, the unknown detail adds nothing, leaving only the form pass.
		assertEquals(1, draw(host, piece("kamen_rider_lady_armor_helmet", "extra_detail", "mine")).size(), "a custom detail needs custom_tex");

		// Sakura: the head and each arm have their own texture, body and legs the form's
		assertEquals(List.of("sakura/defaulthead.png vertices=48"), draw(host, piece("kamen_rider_sakura_helmet")));
		// head, leftarm and rightarm name files in the sakura folder; form names the body and legs
		// texture.
		ItemStack sakura = piece("kamen_rider_sakura_helmet", "form", "blade", "head", "h2", "leftarm", "l2", "rightarm", "r2", "capsem", "a:c.png");
		// chest first (body, left arm, right arm, then the overlay on all three), then the helmet
		assertEquals(List.of("sakura/blade.png vertices=48", "sakura/l2.png vertices=48",
				"sakura/r2.png vertices=48", "a:c.png vertices=144", "sakura/h2.png vertices=48",
				"a:c.png vertices=48"), draw(host, sakura, piece("kamen_rider_sakura_chestplate")));
		// The leggings use the form texture and the capsem on both legs, 96 each.
		assertEquals(List.of("sakura/blade.png vertices=96", "a:c.png vertices=96"), draw(host, sakura, piece("kamen_rider_sakura_leggings")).subList(0, 2));

		// Zeztz Dawn: the Zeztz Dawn driver on the dawn model without a driver, else the driver's own texture
		assertEquals(List.of("zeztz/zeztzdawn.png vertices=48", "zeztz/zeztzdawndriver.png vertices=288"),
				draw(host, piece("kamen_rider_zeztz_dawn_helmet")));
		// With zeztz_driver set, the chestplate draws the stored stack's texture tag in place of
		// zeztzdawndriver.png.
		host.vars().zeztz_driver = piece("zeztz_extra_capsems:noise_invoker", "texture", "a:driver.png");
		assertEquals(List.of("zeztz/dusk.png vertices=144", "a:driver.png vertices=144"),
				draw(host, piece("kamen_rider_zeztz_dawn_helmet", "form", "dusk"), piece("kamen_rider_zeztz_dawn_chestplate")).subList(0, 2));
	}

	@Test
	void glowPassIsBuiltFromTheAlpha254PixelsOnly(@TempDir Path pack) throws Exception {
		// helmet, texture folder, the helmet tag naming its head texture
		String[][] families = {{"noise_knight_helmet", "noise", "form"}, {"yezz_helmet", "knight", "form"}, {"kamen_rider_lady_armor_helmet", "lady", "form"},
				{"kamen_rider_clock_helmet", "clock", "form"}, {"kamen_rider_sakura_helmet", "sakura", "head"}, {"kamen_rider_dual_zeztz_armor_helmet", "zeztz", "form"},
				{"kamen_rider_zeztz_dawn_helmet", "zeztz", "form"}};
		// The index keeps names apart in a shared folder: the two zeztz families are 5 and 6.
		for (int i = 0; i < families.length; i++) {
			png(pack, families[i][1] + "/glow" + i + ".png", true);
			png(pack, families[i][1] + "/plain" + i + ".png", false);
		}
		// The pack is written before the Host is created from it.
		Host host = new Host(pack);
		// At day time 18000 with light (15, 0), the glow pass is drawn at full alpha, 255, as 406
		// expects.
		host.level.setDayTime(18000);
		host.level.setLight(15, 0);
		for (int i = 0; i < families.length; i++) {
			String[] f = families[i];
			List<String> passes = draw(host, piece(f[0], f[2], "glow" + i));
			// The first pass is the form texture itself; the second is the glow, built as a
			// dynamic texture.
			assertTrue(passes.get(0).startsWith(f[1] + "/glow" + i + ".png "), f[0]);
			assertTrue(passes.get(1).startsWith("eyes minecraft:dynamic/"), f[0] + ": " + passes);
			MultiBufferSource.Drawn glow = glowPass();
			assertEquals(255, glow.alpha(), f[0]);
			// This fetches the texture behind the eyes pass to read its pixels.
			NativeImage pixels = ((DynamicTexture) Minecraft.getInstance().getTextureManager().getTexture(glow.renderType().texture().orElseThrow())).getPixels();
			// ABGR: the alpha-254 pixels made opaque, every other pixel (opaque or alpha 253) cleared
			assertEquals(0xFF0000FF, pixels.getPixelRGBA(1, 1), f[0]);
			assertEquals(0xFF00FF00, pixels.getPixelRGBA(2, 2), f[0]);
			// The opaque pixel and the alpha-253 pixel both end up fully cleared, 0.
			assertEquals(0, pixels.getPixelRGBA(0, 0), f[0]);
			assertEquals(0, pixels.getPixelRGBA(3, 3), f[0]);
			// A texture with no alpha-254 pixel gets no eyes pass.
			assertTrue(draw(host, piece(f[0], f[2], "plain" + i)).stream().noneMatch(l -> l.startsWith("eyes")), f[0] + ": no alpha-254 pixel, no glow");
		}
		// A form whose texture is not in the pack gives one pass and no glow.
		assertEquals(1, draw(host, piece("noise_knight_helmet", "form", "absent")).size(), "no texture, no glow");

		// the glow's weight follows the time and the light
		ItemStack helmet = piece("noise_knight_helmet", "form", "glow0");
		host.level.setLight(15, 9); // night, block light 9
		draw(host, helmet);
		assertEquals(0.5, glowPass().alpha() / 255.0, 0.01);
		// At day time 6000 with the same light, no eyes pass is drawn.
		host.level.setDayTime(6000);
		assertEquals(1, draw(host, helmet).size(), "bright day: no glow");
		// By day with light (4, 2), the expected weight is 1 − 4/15 ≈ 0.733, about 187 of 255.
		host.level.setLight(4, 2);
		draw(host, helmet);
		assertEquals(1 - 4 / 15.0, glowPass().alpha() / 255.0, 0.01, "dark day");
	}

	@Test
	void elytraLayerDrawsTheFormsElyraTextureWhenItExists(@TempDir Path pack) throws Exception {
		// Clock and Sakura are not covered by this test.
		String[][] families = {{"noise_knight", "noise"}, {"yezz", "knight"}, {"kamen_rider_lady_armor", "lady"}, {"kamen_rider_dual_zeztz_armor", "zeztz"}};
		for (int i = 0; i < families.length; i++)
			png(pack, families[i][1] + "/wings" + i + "_elyra.png", true);
		for (int i = 0; i < families.length; i++) {
			String[] f = families[i];
			// A new Host for each family gives a fresh player, so the gliding started at 443 does
			// not carry into the next family.
			Host host = new Host(pack);
			String elytra = f[1] + "/wings" + i + "_elyra.png vertices=48";
			ItemStack helmet = piece(f[0] + "_helmet", "form", "wings" + i);
			assertTrue(draw(host, helmet, piece(f[0] + "_chestplate", "elytramode", "true")).contains(elytra), f[0]);
			// The bare form has no _elyra texture, so even with elytramode set, no elytra is
			// drawn.
			assertTrue(draw(host, piece(f[0] + "_helmet", "form", "bare" + i), piece(f[0] + "_chestplate", "elytramode", "true")).stream().noneMatch(l -> l.contains("_elyra")),
					f[0] + ": no _elyra texture, no elytra");
			assertFalse(draw(host, helmet, piece(f[0] + "_chestplate")).contains(elytra), f[0] + ": neither elytramode nor gliding");
			// Gliding alone draws the elytra, with no chestplate and no elytramode.
			host.player.startFallFlying();
			assertTrue(draw(host, helmet).contains(elytra), f[0] + ": gliding");
			if (i == 0) {
				// The elytra also gets a glow pass at night.
				host.level.setDayTime(18000);
				assertTrue(draw(host, helmet).stream().anyMatch(l -> l.startsWith("eyes minecraft:dynamic/noise_g_textures_entities_noise_wings0_elyra.png")), "elytra glow");
			}
		}
	}

	@Test
	void riderHelmetHidesThePlayersOwnModel() {
		Host host = new Host();
		// Without armour, all twelve player model parts are listed as visible.
		String all = "player model: visible head hat body jacket right_arm right_sleeve left_arm left_sleeve right_leg right_pants left_leg left_pants";
		assertEquals(all, PlayerRenderer.renderPlayer(host.player).get(0));
		for (String id : new String[] {"noise_knight_helmet", "yezz_helmet", "kamen_rider_lady_armor_helmet", "kamen_rider_clock_helmet", "kamen_rider_sakura_helmet",
				"kamen_rider_dual_zeztz_armor_helmet", "kamen_rider_zeztz_dawn_helmet"}) {
			draw(host, piece(id));
			List<String> drawn = Minecraft.getInstance().renderBuffers().bufferSource().drawn();
			// With any rider helmet, the player's skin pass is recorded with zero vertices.
			assertEquals("entity_cutout_no_cull minecraft:textures/entity/player/wide/steve.png vertices=0", drawn.get(0), id);
		}
		// Chest and leg pieces alone leave the player model visible.
		draw(host, piece("noise_knight_chestplate"), piece("kamen_rider_lady_armor_leggings"));
		assertEquals(all, PlayerRenderer.renderPlayer(host.player).get(0), "only a helmet hides the player");
	}

	@Test
	void weaponRenderersDrawTheirExtraModelAndTheStoredCapsemTwice() {
		Host host = new Host();
		String capsem = "  cutout minecraft:textures/atlas/blocks.png vertices=8 item kamen_rider_zeztz:wing_capsem FIXED, model kamen_rider_zeztz:item/wing_capsem";
		// Each pair is the weapon id and the extra model its renderer draws after the item.
		for (String[] w : new String[][] {{"breakam_zeztzer_sword", "breakam_zeztzer_sword2"}, {"gear_breaker", "gear_breaker2"}, {"sakura_scythe", "breakam_breaker_scythe"}}) {
			ItemStack weapon = piece(w[0]);
			host.player.setItemInHand(InteractionHand.MAIN_HAND, weapon);
			List<String> lines = PlayerRenderer.renderPlayer(host.player);
			int at = lines.indexOf("main hand: zeztz_extra_capsems:" + w[0] + " (custom renderer)");
			assertEquals("  cutout minecraft:textures/atlas/blocks.png vertices=8 model zeztz_extra_capsems:item/" + w[1], lines.get(at + 1), w[0]);
			// With nothing stored, the line after the extra model is already the name tag.
			assertTrue(lines.get(at + 2).startsWith("name tag"), w[0] + ": nothing stored, no capsem");
			// The capsem stack is saved into a CompoundTag under stored_capsem, which the renderer
			// reads.
			weapon.getOrCreateTag().put("stored_capsem", Host.stack("kamen_rider_zeztz:wing_capsem").save(new CompoundTag()));
			lines = PlayerRenderer.renderPlayer(host.player);
			// The stored capsem fills the next two lines, drawn the same way both times.
			assertEquals(List.of(capsem, capsem), lines.subList(at + 2, at + 4), w[0]);
		}
	}
}
