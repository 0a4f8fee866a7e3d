// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.Tag: a value in an NBT tree.
package net.minecraft.nbt;

public interface Tag {
	Tag copy();

	/**
	 * A string value comes back quoted; Minecraft's StringTag gives the bare text.
	 */
	default String getAsString() {
		return toString();
	}
}
