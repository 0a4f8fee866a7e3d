/*
 * Gives the Sakura driver its texture and the folder its capsem textures are loaded from.
 */
package callarel.procedures;

import net.minecraft.world.item.ItemStack;

public class SakuraDriverItemInInventoryTickProcedure {
	public static void execute(ItemStack itemstack) {
		itemstack.m_41784_().m_128359_("texture", "zeztz_extra_capsems:textures/entities/sakura_driver.png");
		itemstack.m_41784_().m_128359_("capsemlocation", "kamen_rider_zeztz:textures/entities/capsem/sakura/");
	}
}
