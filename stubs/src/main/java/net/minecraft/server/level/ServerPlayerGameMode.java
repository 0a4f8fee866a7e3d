// Stand-in for Minecraft 1.20.1 ServerPlayerGameMode.useItem: nothing while the item is on cooldown, else Forge's
// RightClickItem event first, then Item.use, whose resulting stack goes back into the hand.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
	public static InteractionResult useItem(Player player, Level level, ItemStack stack, InteractionHand hand) {
		// Unlike Minecraft's instance method, no spectator check comes first.
		if (player.getCooldowns().isOnCooldown(stack.getItem()))
			return InteractionResult.PASS;
		if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)))
			return InteractionResult.PASS;
		if (stack.isEmpty())
			return InteractionResult.PASS;
		InteractionResultHolder<ItemStack> result = stack.getItem().m_7203_(level, player, hand);
		if (result.getObject() != stack || result.getObject().isEmpty())
			player.setItemInHand(hand, result.getObject().isEmpty() ? ItemStack.EMPTY : result.getObject());
		return result.getResult();
	}
}
