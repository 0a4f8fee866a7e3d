// Replacement for the Kamen Rider Zeztz mod (kamen_rider_zeztz): written from this add-on's calls only.
package kamenriderzeztz.network;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class KamenRiderZeztzModVariables {
	public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = CapabilityManager.get(new CapabilityToken<PlayerVariables>() {
	});

	@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
	public static class PlayerVariablesProvider implements ICapabilityProvider {
		@SubscribeEvent
		public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
			if (event.getObject() instanceof Player)
				event.addCapability(new ResourceLocation("kamen_rider_zeztz", "player_variables"), new PlayerVariablesProvider());
		}

		private final PlayerVariables playerVariables = new PlayerVariables();

		@Override
		@SuppressWarnings("unchecked")
		public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
			if (cap == PLAYER_VARIABLES_CAPABILITY)
				return LazyOptional.of(() -> (T) playerVariables);
			return LazyOptional.empty();
		}
	}

	public static class PlayerVariables {
		public ItemStack zeztz_driver = ItemStack.EMPTY;
		public ItemStack capsem_in_driver = ItemStack.EMPTY;
		public ItemStack capsemstatssave = ItemStack.EMPTY;
		public ItemStack slot0 = ItemStack.EMPTY;
		public ItemStack slot1 = ItemStack.EMPTY;
		public ItemStack slot2 = ItemStack.EMPTY;
		public ItemStack slot3 = ItemStack.EMPTY;
		public String zeztz_name = "";
		public String nox_name = "";
		public String knight_name = "";
		public boolean zeztz_transform = false;
		public boolean nox_transform = false;
		public boolean nox_knight_transform = false;
		public boolean animation_playing_protection = false;
		public boolean Command_Center_Lock = false;
		public double buttonpresstotal = 0;
		public double capsem_stage = 0;

		// One process: the client reads the same object, nothing to send.
		public void syncPlayerVariables(Entity entity) {
		}
	}
}
