// Stand-in for Minecraft 1.20.1 Attribute: a named attribute with its default value.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {
}
