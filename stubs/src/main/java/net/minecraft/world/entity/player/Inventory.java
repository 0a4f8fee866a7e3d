// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Inventory: 36 main slots, 4 armour, 1 off hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
	public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
	public final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.EMPTY));
	public final List<ItemStack> f_35975_ = armor;
	public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.EMPTY));
	public final List<List<ItemStack>> compartments = List.of(items, armor, offhand);
	public final Player player;
	public int selected;

	public Inventory(Player player) {
		this.player = player;
	}

	public ItemStack getSelected() {
		return items.get(selected);
	}

	public ItemStack getArmor(int slot) {
		return armor.get(slot);
	}

	// Adds the stack to a matching stack or to the first empty main slot; the given stack is emptied when it fits.
	public boolean add(ItemStack stack) {
		if (stack.isEmpty())
			return false;
		// Whole stacks only: Minecraft also splits a stack across slots and tries the selected
		// slot first.
		for (ItemStack s : items) {
			if (!s.isEmpty() && s.getItem() == stack.getItem() && String.valueOf(s.getTag()).equals(String.valueOf(stack.getTag()))
					&& s.getCount() + stack.getCount() <= s.getMaxStackSize()) {
				s.setCount(s.getCount() + stack.getCount());
				stack.setCount(0);
				return true;
			}
		}
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isEmpty()) {
				items.set(i, stack.copy());
				stack.setCount(0);
				return true;
			}
		}
		return false;
	}

	public boolean m_36054_(ItemStack stack) {
		return add(stack);
	}

	public void setChanged() {
	}

	public void m_6596_() {
		setChanged();
	}
}
