// Stand-in for Minecraft 1.20.1 + Forge 47 net.minecraft.client.resources.model.ModelManager: holds the extra models
// registered through ModelEvent.RegisterAdditional that exist as assets/<ns>/models/<path>.json (without display
// transforms: the stand-in records what is drawn, not where); anything else is the missing model.
package net.minecraft.client.resources.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class ModelManager {
	public static final ResourceLocation MISSING_MODEL = new ResourceLocation("minecraft", "builtin/missing");
	private final BakedModel missingModel = new SimpleBakedModel(MISSING_MODEL, ItemTransforms.NO_TRANSFORMS);
	private Map<ResourceLocation, BakedModel> bakedRegistry = Map.of();

	public BakedModel getModel(ResourceLocation modelLocation) {
		return bakedRegistry.getOrDefault(modelLocation, missingModel);
	}

	/** Stand-in for the model bakery's reload: bakes each additional model whose json exists in the assets. */
	public void loadAdditional(ResourceManager resourceManager, Collection<ResourceLocation> models) {
		Map<ResourceLocation, BakedModel> baked = new HashMap<>();
		for (ResourceLocation model : models)
			if (resourceManager.getResource(new ResourceLocation(model.getNamespace(), "models/" + model.getPath() + ".json")).isPresent())
				baked.put(model, new SimpleBakedModel(model, ItemTransforms.NO_TRANSFORMS));
		bakedRegistry = Map.copyOf(baked);
	}
}
