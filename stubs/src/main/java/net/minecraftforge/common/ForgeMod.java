// Stand-in for Forge 47 ForgeMod: the two reach attributes the project reads.
package net.minecraftforge.common;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
	public static final RegistryObject<Attribute> BLOCK_REACH = RegistryObject.present("forge:block_reach", new Attribute("forge.block_reach", 4.5));
	public static final RegistryObject<Attribute> ENTITY_REACH = RegistryObject.present("forge:entity_reach", new Attribute("forge.entity_reach", 3.0));
}
