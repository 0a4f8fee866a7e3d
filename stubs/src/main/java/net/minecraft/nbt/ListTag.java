// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.ListTag (enchantment lists are kept in one).
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
	@Override
	public ListTag copy() {
		ListTag l = new ListTag();
		for (Tag t : this)
			l.add(t.copy());
		return l;
	}

	public CompoundTag getCompound(int i) {
		// A negative index throws here; Minecraft gives an empty tag.
		return i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
	}
}
