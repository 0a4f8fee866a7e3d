// Stand-in for Forge 47 ItemHandlerHelper.giveItemToPlayer: into the inventory, dropped when it does not fit.
package net.minecraftforge.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
	/**
	 * Unlike Forge, which plays a pickup sound, this stub plays none.
	 */
	public static void giveItemToPlayer(Player player, ItemStack stack) {
		if (!stack.isEmpty() && !player.getInventory().add(stack))
			player.drop(stack, false);
	}
}
