/*
 * Sets this invoker stack's texture and its capsemlocation folder, which capsem texture paths are
 * built from by appending a capsem file name.
 */
package callarel.procedures;

import net.minecraft.world.item.ItemStack;

public class NoiseInvokerItemInInventoryTickProcedure {
	public static void execute(ItemStack itemstack) {
		itemstack.getOrCreateTag().putString("texture", "zeztz_extra_capsems:textures/entities/knight_invoker.png");
		itemstack.getOrCreateTag().putString("capsemlocation", "kamen_rider_zeztz:textures/entities/capsem/noise/");
	}
}
