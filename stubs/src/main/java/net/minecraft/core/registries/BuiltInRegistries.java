// Stand-in for Minecraft 1.20.1 BuiltInRegistries: the creative tab registry (items and effects are in ForgeRegistries).
package net.minecraft.core.registries;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.ForgeRegistry;

public class BuiltInRegistries {
	public static final ForgeRegistry<CreativeModeTab> CREATIVE_MODE_TAB = new ForgeRegistry<>(Registries.CREATIVE_MODE_TAB, null);
}
