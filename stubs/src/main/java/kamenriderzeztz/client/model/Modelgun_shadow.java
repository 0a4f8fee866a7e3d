// Replacement for the Kamen Rider Zeztz mod's client model Modelgun_shadow: its layer, with the shared plain humanoid geometry.
package kamenriderzeztz.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class Modelgun_shadow<T extends Entity> extends RiderHumanoidModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("kamen_rider_zeztz", "modelgun_shadow"), "main");

	public Modelgun_shadow(ModelPart root) {
		super(root);
	}

	public static LayerDefinition createBodyLayer() {
		return humanoidLayer();
	}
}
