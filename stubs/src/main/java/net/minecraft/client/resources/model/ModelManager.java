// Stand-in for Minecraft 1.20.1 + Forge 47 net.minecraft.client.resources.model.ModelManager: holds the extra models
// registered through ModelEvent.RegisterAdditional, read from assets/<ns>/models/<path>.json (display transforms,
// following "parent" models found in the same assets); anything else is the missing model.
package net.minecraft.client.resources.model;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.renderer.block.model.ItemTransform;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Vector3f;

public class ModelManager {
	public static final ResourceLocation MISSING_MODEL = new ResourceLocation("minecraft", "builtin/missing");
	private final BakedModel missingModel = new SimpleBakedModel(MISSING_MODEL, ItemTransforms.NO_TRANSFORMS);
	private Map<ResourceLocation, BakedModel> bakedRegistry = Map.of();

	public BakedModel getModel(ResourceLocation modelLocation) {
		return bakedRegistry.getOrDefault(modelLocation, missingModel);
	}

	public BakedModel getMissingModel() {
		return missingModel;
	}

	/** Stand-in for the model bakery's reload: loads each additional model that exists in the assets. */
	public void loadAdditional(ResourceManager resourceManager, Collection<ResourceLocation> models) {
		Map<ResourceLocation, BakedModel> baked = new HashMap<>();
		for (ResourceLocation model : models) {
			Map<ItemDisplayContext, ItemTransform> display = new EnumMap<>(ItemDisplayContext.class);
			if (readDisplay(resourceManager, model, display, 0))
				baked.put(model, new SimpleBakedModel(model, new ItemTransforms(display)));
		}
		bakedRegistry = Map.copyOf(baked);
	}

	// Reads one model json; transforms already found (from a child) win. Returns false when the model is not there.
	private static boolean readDisplay(ResourceManager resourceManager, ResourceLocation model, Map<ItemDisplayContext, ItemTransform> display, int depth) {
		JsonObject json;
		try (InputStream in = resourceManager.open(new ResourceLocation(model.getNamespace(), "models/" + model.getPath() + ".json"))) {
			json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (Exception e) {
			return false;
		}
		if (json.has("display")) {
			JsonObject d = json.getAsJsonObject("display");
			for (ItemDisplayContext context : ItemDisplayContext.values())
				if (d.has(context.getSerializedName()) && !display.containsKey(context))
					display.put(context, transform(d.getAsJsonObject(context.getSerializedName())));
		}
		if (json.has("parent") && depth < 8) {
			String parent = json.get("parent").getAsString();
			readDisplay(resourceManager, new ResourceLocation(parent.contains(":") ? parent : "minecraft:" + parent), display, depth + 1);
		}
		if (depth == 0) {
			display.putIfAbsent(ItemDisplayContext.THIRD_PERSON_LEFT_HAND, display.get(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND));
			display.putIfAbsent(ItemDisplayContext.FIRST_PERSON_LEFT_HAND, display.get(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND));
			display.values().removeIf(t -> t == null);
		}
		return true;
	}

	private static ItemTransform transform(JsonObject json) {
		Vector3f rotation = vector(json, "rotation", 0f);
		Vector3f translation = vector(json, "translation", 0f).mul(0.0625f);
		translation.set(clamp(translation.x, 5f), clamp(translation.y, 5f), clamp(translation.z, 5f));
		Vector3f scale = vector(json, "scale", 1f);
		scale.set(clamp(scale.x, 4f), clamp(scale.y, 4f), clamp(scale.z, 4f));
		return new ItemTransform(rotation, translation, scale);
	}

	private static Vector3f vector(JsonObject json, String key, float fallback) {
		if (!json.has(key))
			return new Vector3f(fallback);
		JsonArray a = json.getAsJsonArray(key);
		return new Vector3f(a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat());
	}

	private static float clamp(float value, float limit) {
		return Math.max(-limit, Math.min(limit, value));
	}
}
