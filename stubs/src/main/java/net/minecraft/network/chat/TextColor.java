// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.TextColor: an RGB text colour.
package net.minecraft.network.chat;

public final class TextColor {
	private final int value;

	private TextColor(int value) {
		this.value = value;
	}

	public static TextColor fromRgb(int rgb) {
		return new TextColor(rgb & 0xFFFFFF);
	}

	// Parses "#RRGGBB" or one of the sixteen ChatFormatting colour names; null when it cannot be read, as Minecraft does.
	public static TextColor parseColor(String text) {
		if (text.startsWith("#")) {
			try {
				return fromRgb(Integer.parseInt(text.substring(1), 16));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return switch (text) {
			case "black" -> fromRgb(0x000000);
			case "dark_blue" -> fromRgb(0x0000AA);
			case "dark_green" -> fromRgb(0x00AA00);
			case "dark_aqua" -> fromRgb(0x00AAAA);
			case "dark_red" -> fromRgb(0xAA0000);
			case "dark_purple" -> fromRgb(0xAA00AA);
			case "gold" -> fromRgb(0xFFAA00);
			case "gray" -> fromRgb(0xAAAAAA);
			case "dark_gray" -> fromRgb(0x555555);
			case "blue" -> fromRgb(0x5555FF);
			case "green" -> fromRgb(0x55FF55);
			case "aqua" -> fromRgb(0x55FFFF);
			case "red" -> fromRgb(0xFF5555);
			case "light_purple" -> fromRgb(0xFF55FF);
			case "yellow" -> fromRgb(0xFFFF55);
			case "white" -> fromRgb(0xFFFFFF);
			default -> null;
		};
	}

	public int getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TextColor t && t.value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	/**
	 * Always prints #RRGGBB; Minecraft prints a named colour's name, such as red, for colours
	 * parsed by name.
	 */
	@Override
	public String toString() {
		return String.format("#%06X", value);
	}
}
