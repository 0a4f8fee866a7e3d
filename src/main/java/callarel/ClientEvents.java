/*
 * Client-side, asks the model loader to also load and bake three item models that no registered
 * item is named after, so renderers can fetch them by location.
 */
package callarel;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zeztz_extra_capsems", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onRegisterAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Each location maps to assets/zeztz_extra_capsems/models/item/<path>.json, so the
        // namespace must match the mod id.
        event.register(new ResourceLocation("zeztz_extra_capsems", "item/breakam_breaker_scythe"));
        event.register(new ResourceLocation("zeztz_extra_capsems", "item/gear_breaker2"));
        event.register(new ResourceLocation("zeztz_extra_capsems", "item/breakam_zeztzer_sword2"));
    }
}
