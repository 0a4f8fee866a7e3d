/*
 * A one-per-stack item whose inventory tick runs Item's logic and then
 * SakuraDriverItemInInventoryTickProcedure on the stack alone, without world, entity or slot.
 */
package callarel.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import callarel.procedures.SakuraDriverItemInInventoryTickProcedure;

public class SakuraDriverItem extends Item {
	public SakuraDriverItem() {
		super(new Item.Properties().stacksTo(1));
	}

	@Override
	public void inventoryTick(ItemStack itemstack, Level world, Entity entity, int slot, boolean selected) {
		super.inventoryTick(itemstack, world, entity, slot, selected);
		SakuraDriverItemInInventoryTickProcedure.execute(itemstack);
	}
}
