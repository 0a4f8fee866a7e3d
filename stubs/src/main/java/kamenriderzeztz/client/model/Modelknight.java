// Replacement for the Kamen Rider Zeztz mod's client model Modelknight: its layer, with the shared plain humanoid geometry.
package kamenriderzeztz.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class Modelknight<T extends Entity> extends RiderHumanoidModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("kamen_rider_zeztz", "modelknight"), "main");

	public Modelknight(ModelPart root) {
		super(root);
	}

	public static LayerDefinition createBodyLayer() {
		return humanoidLayer();
	}
}
