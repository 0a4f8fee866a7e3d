// Stand-in for Forge 47 ForgeRegistry: an ordered id -> value map; a missing key gives the registry's default
// (air for items) or null, as Forge does.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only ids are checked for duplicates: a value registered under a second id stays under both, and
 * getKey gives the later id, where Forge rejects it.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {
	private final ResourceKey<? extends Registry<V>> key;
	private final ResourceLocation defaultKey;
	private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
	private final Map<V, ResourceLocation> keys = new LinkedHashMap<>();

	public ForgeRegistry(ResourceKey<? extends Registry<V>> key, ResourceLocation defaultKey) {
		this.key = key;
		this.defaultKey = defaultKey;
	}

	public ResourceKey<? extends Registry<V>> getRegistryKey() {
		return key;
	}

	public void register(ResourceLocation id, V value) {
		if (values.containsKey(id))
			throw new IllegalStateException("duplicate registration " + id);
		values.put(id, value);
		keys.put(value, id);
	}

	@Override
	public ResourceLocation getKey(V value) {
		ResourceLocation id = keys.get(value);
		return id != null ? id : defaultKey;
	}

	@Override
	public V getValue(ResourceLocation id) {
		V v = values.get(id);
		return v != null || defaultKey == null ? v : values.get(defaultKey);
	}

	@Override
	public V get(ResourceLocation id) {
		return getValue(id);
	}

	@Override
	public boolean containsKey(ResourceLocation id) {
		return values.containsKey(id);
	}

	@Override
	public Collection<V> getValues() {
		return Collections.unmodifiableCollection(values.values());
	}

	public Map<ResourceLocation, V> getEntries() {
		return Collections.unmodifiableMap(values);
	}

	@Override
	public Iterator<V> iterator() {
		return getValues().iterator();
	}
}
