// Stand-in for Forge 47 net.minecraftforge.common.ForgeConfigSpec (values kept in memory; no file, no night-config).
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
	private final List<ConfigValue<?>> values;

	private ForgeConfigSpec(List<ConfigValue<?>> values) {
		this.values = values;
	}

	public List<ConfigValue<?>> getValues() {
		return values;
	}

	public static class Builder {
		private final List<String> currentPath = new ArrayList<>();
		private final List<ConfigValue<?>> values = new ArrayList<>();

		/**
		 * Dotted names stay one element here and in define; Forge splits them at dots.
		 */
		public Builder push(String path) {
			currentPath.add(path);
			return this;
		}

		public Builder pop() {
			// Extra pops are ignored; Forge throws IllegalArgumentException.
			if (!currentPath.isEmpty())
				currentPath.remove(currentPath.size() - 1);
			return this;
		}

		private List<String> path(String name) {
			List<String> p = new ArrayList<>(currentPath);
			p.add(name);
			return p;
		}

		public <T> ConfigValue<T> define(String path, T defaultValue) {
			ConfigValue<T> value = new ConfigValue<>(path(path), defaultValue);
			values.add(value);
			return value;
		}

		public BooleanValue define(String path, boolean defaultValue) {
			BooleanValue value = new BooleanValue(path(path), defaultValue);
			values.add(value);
			return value;
		}

		public ForgeConfigSpec build() {
			return new ForgeConfigSpec(new ArrayList<>(values));
		}
	}

	public static class ConfigValue<T> implements java.util.function.Supplier<T> {
		private final List<String> path;
		private final T defaultValue;
		private T value;

		ConfigValue(List<String> path, T defaultValue) {
			this.path = List.copyOf(path);
			this.defaultValue = defaultValue;
			this.value = defaultValue;
		}

		public List<String> getPath() {
			return path;
		}

		@Override
		public T get() {
			return value;
		}

		public T getDefault() {
			return defaultValue;
		}

		public void set(T value) {
			this.value = value;
		}

		/**
		 * Writes nothing here; Forge writes the config file.
		 */
		public void save() {
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(List<String> path, boolean defaultValue) {
			super(path, defaultValue);
		}
	}
}
