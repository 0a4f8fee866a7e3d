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

	// Parses "#RRGGBB" (or a legacy colour name among white/red); null when it cannot be read, as Minecraft does.
	public static TextColor parseColor(String text) {
		if (text.startsWith("#")) {
			try {
				return fromRgb(Integer.parseInt(text.substring(1), 16));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return switch (text) {
			case "white" -> fromRgb(0xFFFFFF);
			case "red" -> fromRgb(0xFF5555);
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

	@Override
	public String toString() {
		return String.format("#%06X", value);
	}
}
