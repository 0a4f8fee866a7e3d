// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.Style (the colour only).
package net.minecraft.network.chat;

/**
 * Only a colour; Minecraft's Style also holds formatting.
 */
public final class Style {
	public static final Style EMPTY = new Style(null);
	private final TextColor color;

	private Style(TextColor color) {
		this.color = color;
	}

	public TextColor getColor() {
		return color;
	}

	public Style withColor(TextColor color) {
		return new Style(color);
	}
}
