// Stand-in for Minecraft 1.20.1 MutableComponent: text (literal, or a key resolved through Language) plus style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
	private final String literal;
	private final String key;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(String literal, String key) {
		this.literal = literal;
		this.key = key;
	}

	@Override
	public String getContentsString() {
		return literal != null ? literal : Language.getInstance().getOrDefault(key);
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public List<Component> getSiblings() {
		return siblings;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent withStyle(UnaryOperator<Style> change) {
		this.style = change.apply(style);
		return this;
	}

	/**
	 * Prints [#RRGGBB] and the resolved text; Minecraft prints contents like literal{...} with
	 * style= and siblings= fields.
	 */
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder(style.getColor() == null ? "" : "[" + style.getColor() + "]").append(getContentsString());
		for (Component c : siblings)
			b.append(c);
		return b.toString();
	}
}
