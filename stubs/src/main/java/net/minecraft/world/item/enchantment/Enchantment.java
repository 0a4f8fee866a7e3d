// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.enchantment.Enchantment (known by its id only).
package net.minecraft.world.item.enchantment;

public record Enchantment(String id) {
}
