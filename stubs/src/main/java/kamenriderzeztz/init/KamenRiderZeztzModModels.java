// Stand-in for the Kamen Rider Zeztz mod's kamenriderzeztz.init.KamenRiderZeztzModModels: registers its six client
// model layers at client set-up.
package kamenriderzeztz.init;

import kamenriderzeztz.client.model.ModelWolf_Shadow;
import kamenriderzeztz.client.model.Modeldawn;
import kamenriderzeztz.client.model.Modelgun_shadow;
import kamenriderzeztz.client.model.Modelknight;
import kamenriderzeztz.client.model.Modelnox;
import kamenriderzeztz.client.model.Modelzeztz;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "kamen_rider_zeztz", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class KamenRiderZeztzModModels {
	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		event.registerLayerDefinition(Modelknight.LAYER_LOCATION, Modelknight::createBodyLayer);
		event.registerLayerDefinition(Modelzeztz.LAYER_LOCATION, Modelzeztz::createBodyLayer);
		event.registerLayerDefinition(Modelnox.LAYER_LOCATION, Modelnox::createBodyLayer);
		event.registerLayerDefinition(Modeldawn.LAYER_LOCATION, Modeldawn::createBodyLayer);
		event.registerLayerDefinition(ModelWolf_Shadow.LAYER_LOCATION, ModelWolf_Shadow::createBodyLayer);
		event.registerLayerDefinition(Modelgun_shadow.LAYER_LOCATION, Modelgun_shadow::createBodyLayer);
	}
}
