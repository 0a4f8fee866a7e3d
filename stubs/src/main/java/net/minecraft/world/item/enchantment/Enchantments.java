// Stand-in for Minecraft 1.20.1 Enchantments: the four the project names.
package net.minecraft.world.item.enchantment;

public class Enchantments {
	public static final Enchantment PROJECTILE_PROTECTION = new Enchantment("minecraft:projectile_protection");
	public static final Enchantment BLAST_PROTECTION = new Enchantment("minecraft:blast_protection");
	public static final Enchantment BINDING_CURSE = new Enchantment("minecraft:binding_curse");
	public static final Enchantment f_44975_ = BINDING_CURSE;
	public static final Enchantment VANISHING_CURSE = new Enchantment("minecraft:vanishing_curse");
	public static final Enchantment f_44963_ = VANISHING_CURSE;
}
