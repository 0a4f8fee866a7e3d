/*
 * An item limited to one per stack that, on every inventory tick after the base call, gives only
 * its stack to YezzDriverItemInInventoryTickProcedure.
 */
package callarel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import callarel.procedures.YezzDriverItemInInventoryTickProcedure;

public class YezzDriverItem extends Item {
	public YezzDriverItem() {
		super(new Item.Properties().stacksTo(1));
	}

	@Override
	public void inventoryTick(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
		super.inventoryTick(itemstack, world, entity, slot, selected);
		YezzDriverItemInInventoryTickProcedure.execute(itemstack);
	}
}
