// Stand-in for Minecraft 1.20.1 ItemCooldowns: per-item cooldowns counted down by the player's tick.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
	private final Map<Item, Integer> remaining = new HashMap<>();

	public boolean isOnCooldown(Item item) {
		return remaining.getOrDefault(item, 0) > 0;
	}

	public boolean m_41519_(Item item) {
		return isOnCooldown(item);
	}

	public void addCooldown(Item item, int ticks) {
		remaining.put(item, ticks);
	}

	public void m_41524_(Item item, int ticks) {
		addCooldown(item, ticks);
	}

	public void tick() {
		remaining.replaceAll((item, ticks) -> ticks - 1);
		remaining.values().removeIf(ticks -> ticks <= 0);
	}

	@Override
	public String toString() {
		return remaining.toString();
	}
}
