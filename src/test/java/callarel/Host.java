package callarel;

import java.nio.file.Path;
import java.util.List;

import kamenriderzeztz.network.KamenRiderZeztzModVariables;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

// Boots the mods through the stand-in loader, as the example does, and gives each test a new world with a player and a target.
final class Host {
	final MinecraftServer server;
	final ServerLevel level;
	final Player player;
	final LivingEntity target;

	/**
	 * Each Host starts a new server with only the given packs loaded. The target stands 2 blocks
	 * along z from the player.
	 */
	Host(Path... packs) {
		server = ModLoader.start(List.of(packs));
		level = server.overworld();
		player = new Player(level, "Steve");
		level.players.add(player);
		target = new LivingEntity(level, "Target");
		target.setPos(0, 0, 2);
		level.entities.add(target);
	}

	static ItemStack stack(String id) {
		ResourceLocation key = new ResourceLocation(id);
		// An unregistered id fails the test at once instead of yielding an empty stack.
		if (!ForgeRegistries.ITEMS.containsKey(key))
			throw new IllegalArgumentException(id);
		return new ItemStack(ForgeRegistries.ITEMS.getValue(key));
	}

	KamenRiderZeztzModVariables.PlayerVariables vars() {
		// Gives null when the player lacks the capability; callers dereference it directly.
		return player.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
	}

	// A right click: the main hand, then the off hand when the main hand did not act, as the client does.
	void use() {
		for (InteractionHand hand : InteractionHand.values()) {
			ItemStack held = player.getItemInHand(hand);
			// Empty hands are skipped, and the loop stops at the first hand whose use consumes the
			// action.
			if (!held.isEmpty() && ServerPlayerGameMode.useItem(player, level, held, hand).consumesAction())
				return;
		}
	}

	void tick(int n) {
		for (int i = 0; i < n; i++)
			server.tick();
	}
}
