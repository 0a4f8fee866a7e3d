// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.Component: literal or translated text with a style and siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
	String getContentsString();

	Style getStyle();

	List<Component> getSiblings();

	default String getString() {
		StringBuilder b = new StringBuilder(getContentsString());
		for (Component c : getSiblings())
			b.append(c.getString());
		return b.toString();
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(text, null);
	}

	static MutableComponent m_237113_(String text) {
		return literal(text);
	}

	static MutableComponent translatable(String key) {
		return new MutableComponent(null, key);
	}

	static MutableComponent m_237115_(String key) {
		return translatable(key);
	}

	static MutableComponent empty() {
		return literal("");
	}
}
