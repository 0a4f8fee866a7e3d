// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Tier. The project implements it under both conventions, so each
// name defaults to the other.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

public interface Tier {
	/**
	 * Overriding neither name recurses forever; Minecraft's are abstract.
	 */
	default int getUses() { return m_6609_(); }
	default int m_6609_() { return getUses(); }
	default float getSpeed() { return m_6624_(); }
	default float m_6624_() { return getSpeed(); }
	default float getAttackDamageBonus() { return m_6631_(); }
	default float m_6631_() { return getAttackDamageBonus(); }
	default int getLevel() { return m_6601_(); }
	default int m_6601_() { return getLevel(); }
	default int getEnchantmentValue() { return m_6604_(); }
	default int m_6604_() { return getEnchantmentValue(); }
	default Ingredient getRepairIngredient() { return m_6282_(); }
	default Ingredient m_6282_() { return getRepairIngredient(); }
}
