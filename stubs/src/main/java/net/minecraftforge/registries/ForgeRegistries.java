// Stand-in for Forge 47 ForgeRegistries: the item and mob effect registries.
package net.minecraftforge.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Only items and mob effects here; Forge has many more registries.
 */
public class ForgeRegistries {
	public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Registries.ITEM, new ResourceLocation("minecraft", "air"));
	public static final ForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>(Registries.MOB_EFFECT, null);

	static {
		Items.AIR.getClass(); // vanilla items register themselves
	}
}
