// Replacement for the Kamen Rider Zeztz mod (kamen_rider_zeztz): written from this add-on's calls only.
package kamenriderzeztz.procedures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class ZeztzExtraAbilityProcedure {
	// Called each tick with the worn helmet. No extra abilities are known from the add-on's calls;
	// the form whose ability was last checked is recorded in the entity's persistent data.
	public static void execute(Entity entity, ItemStack itemstack) {
		if (entity == null || itemstack == null)
			return;
		CompoundTag tag = itemstack.getTag();
		entity.getPersistentData().putString("kamen_rider_zeztz_ability_form", tag == null ? "" : tag.getString("form"));
	}
}
