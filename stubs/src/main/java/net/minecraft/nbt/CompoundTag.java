// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.CompoundTag: named values, official and SRG names.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
	record Value(Object value) implements Tag {
		@Override
		public Tag copy() {
			return this;
		}

		@Override
		public String toString() {
			return value instanceof String s ? '"' + s + '"' : String.valueOf(value);
		}
	}

	/**
	 * Insertion-ordered; Minecraft's tag uses a HashMap, so key order there is unspecified.
	 */
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	public Set<String> getAllKeys() {
		return tags.keySet();
	}

	public boolean isEmpty() {
		return tags.isEmpty();
	}

	public Tag put(String key, Tag value) {
		return tags.put(key, value);
	}

	public Tag get(String key) {
		return tags.get(key);
	}

	private Object value(String key) {
		return tags.get(key) instanceof Value v ? v.value() : null;
	}

	public void putString(String key, String value) {
		tags.put(key, new Value(value));
	}

	/**
	 * Stored as a Boolean, so getInt and getDouble read it as 0; Minecraft stores a byte, read as
	 * 1 or 0.
	 */
	public void putBoolean(String key, boolean value) {
		tags.put(key, new Value(value));
	}

	public void putInt(String key, int value) {
		tags.put(key, new Value(value));
	}

	public void putDouble(String key, double value) {
		tags.put(key, new Value(value));
	}

	public boolean contains(String key) {
		return tags.containsKey(key);
	}

	public String getString(String key) {
		return value(key) instanceof String s ? s : "";
	}

	public boolean getBoolean(String key) {
		Object v = value(key);
		return v instanceof Boolean b ? b : v instanceof Number n && n.doubleValue() != 0;
	}

	public int getInt(String key) {
		return value(key) instanceof Number n ? n.intValue() : 0;
	}

	public double getDouble(String key) {
		return value(key) instanceof Number n ? n.doubleValue() : 0;
	}

	public CompoundTag getCompound(String key) {
		return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
	}

	/**
	 * Takes no element type; Minecraft's getList(key, type) gives an empty list when the elements
	 * differ in type.
	 */
	public ListTag getList(String key) {
		return tags.get(key) instanceof ListTag l ? l : new ListTag();
	}

	public void remove(String key) {
		tags.remove(key);
	}

	@Override
	public CompoundTag copy() {
		CompoundTag c = new CompoundTag();
		tags.forEach((k, v) -> c.tags.put(k, v.copy()));
		return c;
	}

	public Tag m_128365_(String key, Tag value) {
		return put(key, value);
	}

	public void m_128359_(String key, String value) {
		putString(key, value);
	}

	public void m_128379_(String key, boolean value) {
		putBoolean(key, value);
	}

	public void m_128347_(String key, double value) {
		putDouble(key, value);
	}

	public boolean m_128441_(String key) {
		return contains(key);
	}

	public String m_128461_(String key) {
		return getString(key);
	}

	public boolean m_128471_(String key) {
		return getBoolean(key);
	}

	public double m_128459_(String key) {
		return getDouble(key);
	}

	public CompoundTag m_128469_(String key) {
		return getCompound(key);
	}

	public void m_128473_(String key) {
		remove(key);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CompoundTag c && c.tags.equals(tags);
	}

	@Override
	public int hashCode() {
		return tags.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("{");
		tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v));
		return b.append('}').toString();
	}
}
