// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.crafting.Ingredient: a list of accepted stacks.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Ingredient {
	private final List<ItemStack> items;

	private Ingredient(List<ItemStack> items) {
		this.items = items;
	}

	public static Ingredient of(ItemStack... stacks) {
		return new Ingredient(List.of(stacks));
	}

	public static Ingredient m_43927_(ItemStack... stacks) {
		return of(stacks);
	}

	public static Ingredient m_151265_() {
		return of();
	}

	public boolean test(ItemStack stack) {
		// An empty ingredient rejects every stack here; Minecraft's accepts empty stacks.
		return items.stream().anyMatch(s -> s.getItem() == stack.getItem());
	}
}
