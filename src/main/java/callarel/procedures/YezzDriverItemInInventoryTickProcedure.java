/*
 * Gives the Yezz driver its texture and sets the knight folder its capsem textures are loaded
 * from.
 */
package callarel.procedures;

import net.minecraft.world.item.ItemStack;

public class YezzDriverItemInInventoryTickProcedure {
	public static void execute(ItemStack itemstack) {
		itemstack.m_41784_().m_128359_("texture", "zeztz_extra_capsems:textures/entities/yezz_driver.png");
		itemstack.m_41784_().m_128359_("capsemlocation", "kamen_rider_zeztz:textures/entities/capsem/knight/");
	}
}
