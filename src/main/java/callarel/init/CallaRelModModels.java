/*
 * During client startup, binds three layer locations to their models' createBodyLayer factories so
 * the game can bake those layers when it builds entity models.
 */
package callarel.init;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import callarel.client.model.Modelsakura;
import callarel.client.model.Modelskin;
import callarel.client.model.Modelyezz;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CallaRelModModels {
	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// The method references are stored here and called only when the game bakes layer
		// definitions, so nothing in this method builds geometry.
		event.registerLayerDefinition(Modelskin.LAYER_LOCATION, Modelskin::createBodyLayer);
		event.registerLayerDefinition(Modelsakura.LAYER_LOCATION, Modelsakura::createBodyLayer);
		event.registerLayerDefinition(Modelyezz.LAYER_LOCATION, Modelyezz::createBodyLayer);
	}
}
