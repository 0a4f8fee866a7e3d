// Stand-in for Forge 47 PlayerInteractEvent.RightClickItem (posted before Item.use, as Forge does).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PlayerInteractEvent extends PlayerEvent {
	private final InteractionHand hand;

	public PlayerInteractEvent(Player player, InteractionHand hand) {
		super(player);
		this.hand = hand;
	}

	public InteractionHand getHand() {
		return hand;
	}

	public ItemStack getItemStack() {
		return getEntity().getItemInHand(hand);
	}

	public Level getLevel() {
		return getEntity().level();
	}

	public static class RightClickItem extends PlayerInteractEvent {
		/**
		 * Lacks Forge's cancellation result, the InteractionResult returned when the event is
		 * cancelled.
		 */
		public RightClickItem(Player player, InteractionHand hand) {
			super(player, hand);
		}
	}
}
