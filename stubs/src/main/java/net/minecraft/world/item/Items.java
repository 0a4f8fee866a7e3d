// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Items: the few vanilla items the project names (plus a stick to
// try a non-capsem), registered under their minecraft: ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
	public static final Item AIR = register("air");
	public static final Item STICK = register("stick");
	public static final Item NETHERITE_INGOT = register("netherite_ingot");
	public static final Item f_42417_ = NETHERITE_INGOT;
	public static final Item AMETHYST_SHARD = register("amethyst_shard");
	public static final Item f_151052_ = AMETHYST_SHARD;
	public static final Item DIAMOND = register("diamond");
	public static final Item f_42587_ = DIAMOND;

	private static Item register(String id) {
		Item item = new Item(new Item.Properties());
		ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
		return item;
	}
}
