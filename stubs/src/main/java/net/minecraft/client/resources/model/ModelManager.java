// Stand-in for Minecraft 1.20.1 + Forge 47 net.minecraft.client.resources.model.ModelManager: holds the extra models
// registered through ModelEvent.RegisterAdditional that exist as assets/<ns>/models/<path>.json (without display
// transforms: the stand-in records what is drawn, not where); anything else is the missing model. Each registered item
// has its model item/<id>, a custom-renderer one when its json leads through its parents to builtin/entity.
package net.minecraft.client.resources.model;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class ModelManager {
	public static final ResourceLocation MISSING_MODEL = new ResourceLocation("minecraft", "builtin/missing");
	private final BakedModel missingModel = new SimpleBakedModel(MISSING_MODEL, ItemTransforms.NO_TRANSFORMS);
	private Map<ResourceLocation, BakedModel> bakedRegistry = Map.of();
	private Map<ResourceLocation, BakedModel> itemModels = Map.of();

	public BakedModel getModel(ResourceLocation modelLocation) {
		return bakedRegistry.getOrDefault(modelLocation, missingModel);
	}

	/** Stand-in for the model bakery's reload: bakes each additional model whose json exists in the assets. */
	public void loadAdditional(ResourceManager resourceManager, Collection<ResourceLocation> models) {
		Map<ResourceLocation, BakedModel> baked = new HashMap<>();
		for (ResourceLocation model : models)
			if (json(resourceManager, model).isPresent())
				baked.put(model, new SimpleBakedModel(model, ItemTransforms.NO_TRANSFORMS));
		bakedRegistry = Map.copyOf(baked);
	}

	public BakedModel getItemModel(ResourceLocation item) {
		return itemModels.get(item);
	}

	/** Stand-in for baking the registered items' models at resource load. */
	public void loadItemModels(ResourceManager resourceManager, Collection<ResourceLocation> items) {
		Map<ResourceLocation, BakedModel> baked = new HashMap<>();
		for (ResourceLocation item : items) {
			ResourceLocation name = new ResourceLocation(item.getNamespace(), "item/" + item.getPath());
			baked.put(item, !isBuiltinEntity(resourceManager, name) ? new SimpleBakedModel(name, ItemTransforms.NO_TRANSFORMS)
					: new SimpleBakedModel(name, ItemTransforms.NO_TRANSFORMS) {
						@Override
						public boolean isCustomRenderer() {
							return true;
						}
					});
		}
		itemModels = Map.copyOf(baked);
	}

	// Follows the model json's parents; a missing json ends the chain
	private static boolean isBuiltinEntity(ResourceManager resourceManager, ResourceLocation model) {
		// Any namespace's builtin/entity counts here; Minecraft only treats
		// minecraft:builtin/entity so.
		while (!model.getPath().equals("builtin/entity")) {
			Optional<Resource> json = json(resourceManager, model);
			if (json.isEmpty())
				return false;
			try (InputStream in = json.get().open()) {
				JsonObject object = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
				if (!object.has("parent"))
					return false;
				model = new ResourceLocation(object.get("parent").getAsString());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return true;
	}

	private static Optional<Resource> json(ResourceManager resourceManager, ResourceLocation model) {
		return resourceManager.getResource(new ResourceLocation(model.getNamespace(), "models/" + model.getPath() + ".json"));
	}
}
