/*
 * Sets two tags on the dual driver stack on each call: its own texture path and the capsem texture
 * folder that helmet procedures read back as capsemlocation.
 */
package callarel.procedures;

import net.minecraft.world.item.ItemStack;

public class DualZeztzDriverItemInInventoryTickProcedure {
	public static void execute(ItemStack itemstack) { //itemstack is itself
		 itemstack.getOrCreateTag().putString("texture","zeztz_extra_capsems:textures/entities/dark_zeztz_driver.png");
		 itemstack.getOrCreateTag().putString("capsemlocation", "kamen_rider_zeztz:textures/entities/capsem/zeztz/");
	}
}
