/*
 * An item that stacks to one and, each inventory tick after the base behaviour, hands just its
 * stack to NoiseInvokerItemInInventoryTickProcedure.
 */
package callarel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import callarel.procedures.NoiseInvokerItemInInventoryTickProcedure;

public class NoiseInvokerItem extends Item {
	public NoiseInvokerItem() {
		super(new Item.Properties().stacksTo(1));
	}

	@Override
	public void inventoryTick(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
		super.inventoryTick(itemstack, world, entity, slot, selected);
		NoiseInvokerItemInInventoryTickProcedure.execute(itemstack);
	}
}
