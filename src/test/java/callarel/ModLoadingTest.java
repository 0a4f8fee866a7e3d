/*
 * Checks that starting a Host registers this mod's content under the zeztz_extra_capsems
 * namespace, and that a driver held in the hand writes its texture tags during one server tick.
 */
package callarel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.ForgeRegistries;

class ModLoadingTest {
	@Test
	void loadingRegistersItemsEffectAndTab() {
		// Only building the Host matters here; it loads the mods and fills the registries that the
		// rest of the method reads.
		new Host();
		// Only ids in this mod's namespace are counted, so items registered by other loaded mods
		// do not change the total.
		long items = ForgeRegistries.ITEMS.getEntries().keySet().stream().filter(id -> id.getNamespace().equals("zeztz_extra_capsems")).count();
		assertEquals(37, items);
		assertTrue(ForgeRegistries.MOB_EFFECTS.containsKey(new ResourceLocation("zeztz_extra_capsems", "bomb")));
		CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(new ResourceLocation("zeztz_extra_capsems", "custom_zeztz_drivers"));
		assertEquals("Custom Zeztz Drivers", tab.getDisplayName().getString());
		// The list is compared in order, so the tab must show these nine items in exactly this
		// sequence.
		assertEquals(List.of("dual_zeztz_driver", "sakura_driver", "noise_invoker", "yezz_driver", "lady_driver", "clock_driver", "breakam_zeztzer_sword", "sakura_scythe", "gear_breaker"),
				tab.getDisplayItems().stream().map(s -> ForgeRegistries.ITEMS.getKey(s.getItem()).getPath()).toList());
	}

	@Test
	void driverInventoryTickWritesItsTags() {
		Host host = new Host();
		host.player.setItemInHand(InteractionHand.MAIN_HAND, Host.stack("zeztz_extra_capsems:lady_driver"));
		// The tags are written during the inventory tick, so they are missing until at least one
		// tick has passed.
		host.tick(1);
		var tag = host.player.getMainHandItem().getTag();
		assertEquals("zeztz_extra_capsems:textures/entities/lady_driver.png", tag.getString("texture"));
		// Only the folder is checked, so the capsem file that the driver picks may vary.
		assertTrue(tag.getString("capsemlocation").startsWith("kamen_rider_zeztz:textures/entities/capsem/"));
	}
}
