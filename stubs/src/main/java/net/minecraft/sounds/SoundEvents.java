// Stand-in for Minecraft 1.20.1 SoundEvents: the sounds the project and the Kamen Rider Zeztz replacement play.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
	public static final SoundEvent ARMOR_EQUIP_GENERIC = of("item.armor.equip_generic");
	public static final SoundEvent f_271165_ = ARMOR_EQUIP_GENERIC;
	public static final SoundEvent GENERIC_EXPLODE = of("entity.generic.explode");
	public static final SoundEvent f_11913_ = GENERIC_EXPLODE;
	public static final SoundEvent BEACON_ACTIVATE = of("block.beacon.activate");

	private static SoundEvent of(String path) {
		return SoundEvent.createVariableRangeEvent(new ResourceLocation(path));
	}
}
