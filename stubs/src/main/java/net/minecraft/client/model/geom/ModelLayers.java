// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.ModelLayers (the vanilla layers this host bakes).
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
	public static final ModelLayerLocation ELYTRA = register("elytra");
	public static final ModelLayerLocation f_171141_ = ELYTRA;
	public static final ModelLayerLocation PLAYER = register("player");
	public static final ModelLayerLocation PLAYER_INNER_ARMOR = register("player", "inner_armor");
	public static final ModelLayerLocation PLAYER_OUTER_ARMOR = register("player", "outer_armor");

	private static ModelLayerLocation register(String model) {
		return register(model, "main");
	}

	/**
	 * Unlike Minecraft's, this keeps no set of registered layers, so a duplicate registration is
	 * never rejected.
	 */
	private static ModelLayerLocation register(String model, String layer) {
		return new ModelLayerLocation(new ResourceLocation("minecraft", model), layer);
	}
}
