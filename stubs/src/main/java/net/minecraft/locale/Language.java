// Stand-in for Minecraft 1.20.1 net.minecraft.locale.Language: en_us translations read from assets/<ns>/lang/en_us.json.
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;

public class Language {
	private static final Map<String, String> STRINGS = new HashMap<>();
	private static final Language INSTANCE = new Language();

	public static Language getInstance() {
		return INSTANCE;
	}

	public String getOrDefault(String key) {
		return STRINGS.getOrDefault(key, key);
	}

	/**
	 * Reads only lang/en_us.json and never clears older entries; Minecraft loads the selected
	 * language over en_us anew on each reload.
	 */
	public static void load(ResourceManager assets) {
		assets.listPacks().forEach(pack -> {
			for (String namespace : pack.getNamespaces(PackType.CLIENT_RESOURCES))
				pack.listResources(PackType.CLIENT_RESOURCES, namespace, "lang", (location, supplier) -> {
					if (!location.getPath().equals("lang/en_us.json"))
						return;
					try (InputStream in = supplier.get()) {
						JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
								.forEach(e -> STRINGS.put(e.getKey(), e.getValue().getAsString()));
					} catch (Exception ex) {
						throw new IllegalStateException("bad lang file " + location, ex);
					}
				});
		});
	}
}
