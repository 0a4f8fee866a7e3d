// Stand-in for Minecraft 1.20.1 + Forge ItemTags: creates item tag keys and holds the tag contents loaded from data packs.
package net.minecraft.tags;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemTags {
	private static final Map<ResourceLocation, Set<Item>> TAGS = new HashMap<>();

	public static TagKey<Item> create(ResourceLocation name) {
		return new TagKey<>(name);
	}

	static Set<Item> values(ResourceLocation name) {
		return TAGS.getOrDefault(name, Set.of());
	}

	public static void load(ResourceManager resources) {
		TAGS.clear();
		resources.listPacks().forEach(pack -> {
			for (String namespace : pack.getNamespaces(PackType.SERVER_DATA))
				pack.listResources(PackType.SERVER_DATA, namespace, "tags/items", (location, supplier) -> {
					String path = location.getPath().substring("tags/items/".length()).replace(".json", "");
					try (InputStream in = supplier.get()) {
						JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
						Set<Item> items = TAGS.computeIfAbsent(new ResourceLocation(namespace, path), k -> new HashSet<>());
						if (json.has("replace") && json.get("replace").getAsBoolean())
							items.clear();
						for (JsonElement e : json.getAsJsonArray("values")) {
							String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
							// An id missing from the item registry is skipped here, while
							// Minecraft refuses the whole tag unless that entry is marked required
							// false.
							if (ForgeRegistries.ITEMS.containsKey(new ResourceLocation(id)))
								items.add(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
						}
					} catch (Exception ex) {
						throw new IllegalStateException("bad tag file " + location, ex);
					}
				});
		});
	}
}
