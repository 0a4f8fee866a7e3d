// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.EntityModelSet: bakes a layer definition into a fresh
// ModelPart tree each time a layer is asked for.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.server.packs.resources.ResourceManager;

public class EntityModelSet {
	private Map<ModelLayerLocation, LayerDefinition> roots = LayerDefinitions.createRoots();

	public ModelPart bakeLayer(ModelLayerLocation layer) {
		LayerDefinition definition = roots.get(layer);
		if (definition == null)
			throw new IllegalArgumentException("No model for layer " + layer);
		return definition.bakeRoot();
	}

	public ModelPart m_171103_(ModelLayerLocation layer) {
		return bakeLayer(layer);
	}

	public void onResourceManagerReload(ResourceManager resourceManager) {
		roots = LayerDefinitions.createRoots();
	}

	/** The layers that can be baked (stand-in helper for checks). */
	public Set<ModelLayerLocation> layers() {
		return roots.keySet();
	}
}
