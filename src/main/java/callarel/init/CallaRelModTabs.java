/*
 * Declares one creative mode tab in its own deferred register and fills it with nine item entries
 * from CallaRelModItems, in the listed order. The tab is built by the supplier when the register
 * fires, and item handles are read with get() only inside the nested lambdas, so the items must be
 * registered by then.
 */
package callarel.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class CallaRelModTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "zeztz_extra_capsems");
	public static final RegistryObject<CreativeModeTab> CUSTOM_ZEZTZ_DRIVERS = REGISTRY.register("custom_zeztz_drivers",
			() -> CreativeModeTab.builder().m_257941_(Component.m_237115_("item_group.zeztz_extra_capsems.custom_zeztz_drivers")).m_257737_(() -> new ItemStack(CallaRelModItems.DUAL_ZEZTZ_DRIVER.get())).m_257501_((parameters, tabData) -> {
				// Only drivers and weapons are added here; none of the armor pieces registered
				// alongside them appear in this tab.
				tabData.m_246326_(CallaRelModItems.DUAL_ZEZTZ_DRIVER.get());
				tabData.m_246326_(CallaRelModItems.SAKURA_DRIVER.get());
				tabData.m_246326_(CallaRelModItems.NOISE_INVOKER.get());
				tabData.m_246326_(CallaRelModItems.YEZZ_DRIVER.get());
				tabData.m_246326_(CallaRelModItems.LADY_DRIVER.get());
				tabData.m_246326_(CallaRelModItems.CLOCK_DRIVER.get());
				tabData.m_246326_(CallaRelModItems.BREAKAM_ZEZTZER_SWORD.get());
				tabData.m_246326_(CallaRelModItems.SAKURA_SCYTHE.get());
				tabData.m_246326_(CallaRelModItems.GEAR_BREAKER.get());
			}).m_257652_());
}
