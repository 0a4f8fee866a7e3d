// Stand-in for Minecraft 1.20.1 net.minecraft.tags.TagKey: an item tag whose values come from the data packs'
// data/<ns>/tags/items/<path>.json files, loaded by the server (ItemTags.load).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public record TagKey<T>(ResourceLocation location) {
	public boolean contains(Item item) {
		return ItemTags.values(location).contains(item);
	}
}
