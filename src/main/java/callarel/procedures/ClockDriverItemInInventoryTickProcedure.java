/*
 * Sets two tags on the clock driver stack on each call: its own texture path and the capsem
 * texture folder that helmet procedures read as capsemlocation.
 */
package callarel.procedures;

import net.minecraft.world.item.ItemStack;

public class ClockDriverItemInInventoryTickProcedure {
	public static void execute(ItemStack itemstack) { //itemstack is itself
		 itemstack.getOrCreateTag().putString("texture","zeztz_extra_capsems:textures/entities/clock_driver.png");
		 itemstack.getOrCreateTag().putString("capsemlocation", "kamen_rider_zeztz:textures/entities/capsem/nox/");
	}
}
