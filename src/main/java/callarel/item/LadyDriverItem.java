/*
 * An item limited to stacks of one that, on every inventory tick after Item's own handling, calls
 * LadyDriverItemInInventoryTickProcedure with its stack alone.
 */
package callarel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import callarel.procedures.LadyDriverItemInInventoryTickProcedure;

public class LadyDriverItem extends Item {
	public LadyDriverItem() {
		super(new Item.Properties().stacksTo(1));
	}

	@Override
	public void inventoryTick(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
		super.inventoryTick(itemstack, world, entity, slot, selected);
		LadyDriverItemInInventoryTickProcedure.execute(itemstack);
	}
}
