// Replacement for the Kamen Rider Zeztz mod (kamen_rider_zeztz): written from this add-on's calls only.
// Data layout read (from every data pack, later packs win):
//   data/kamen_rider_zeztz/helmet_forms/<riderFolder>/<form>.json   e.g. helmet_forms/zeztz/shock.json
//   { "color": "#RRGGBB" }   ("rainbow" also accepted by the add-on)
// Key in FORM_DATA: "<riderFolder>/<form>" (riderFolder: clock, nox, zeztz, sakura, knight, ...).
package kamenriderzeztz.procedures;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HelmetFormLoader {
	public static final String FOLDER = "helmet_forms";
	public static final Map<String, FormConfig> FORM_DATA = new ConcurrentHashMap<>();

	public record FormConfig(String color) {
	}

	@SubscribeEvent
	public static void onServerStarted(ServerStartedEvent event) {
		FORM_DATA.clear();
		event.getServer().getResourceManager().listPacks().forEach(pack -> pack.listResources(PackType.SERVER_DATA, "kamen_rider_zeztz", FOLDER, (location, supplier) -> load(location, supplier)));
	}

	private static void load(ResourceLocation location, IoSupplier<InputStream> supplier) {
		String path = location.getPath();
		if (!path.startsWith(FOLDER + "/") || !path.endsWith(".json"))
			return;
		String key = path.substring(FOLDER.length() + 1, path.length() - ".json".length());
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(supplier.get(), StandardCharsets.UTF_8))) {
			JsonObject json = new Gson().fromJson(reader, JsonObject.class);
			if (json == null)
				return;
			JsonElement color = json.get("color");
			FORM_DATA.put(key, new FormConfig(color != null && color.isJsonPrimitive() ? color.getAsString() : ""));
		} catch (Exception e) {
			System.err.println("[kamen_rider_zeztz] bad helmet form " + location + ": " + e.getMessage());
		}
	}
}
