// Stand-in for Forge 47 net.minecraftforge.client.ForgeHooksClient (the client hooks this host uses; copyModelProperties
// copies the pose and the part visibility onto a replacement armour model, as Forge does).
package net.minecraftforge.client;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import com.google.common.collect.ImmutableMap;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.LivingEntity;

public class ForgeHooksClient {
	private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> layerDefinitions = new HashMap<>();

	public static synchronized void registerLayerDefinition(ModelLayerLocation layerLocation, Supplier<LayerDefinition> supplier) {
		layerDefinitions.put(layerLocation, supplier);
	}

	public static synchronized void loadLayerDefinitions(ImmutableMap.Builder<ModelLayerLocation, LayerDefinition> builder) {
		layerDefinitions.forEach((location, supplier) -> builder.put(location, supplier.get()));
	}

	/** Forgets the mod layer definitions before they are registered again (a new client start). */
	public static synchronized void clearLayerDefinitions() {
		layerDefinitions.clear();
	}

	@SuppressWarnings("unchecked")
	public static <T extends LivingEntity> void copyModelProperties(HumanoidModel<T> original, HumanoidModel<?> replacement) {
		original.copyPropertiesTo((HumanoidModel<T>) replacement);
		replacement.head.f_104207_ = original.head.f_104207_;
		replacement.hat.f_104207_ = original.hat.f_104207_;
		replacement.body.f_104207_ = original.body.f_104207_;
		replacement.rightArm.f_104207_ = original.rightArm.f_104207_;
		replacement.leftArm.f_104207_ = original.leftArm.f_104207_;
		replacement.rightLeg.f_104207_ = original.rightLeg.f_104207_;
		replacement.leftLeg.f_104207_ = original.leftLeg.f_104207_;
	}
}
