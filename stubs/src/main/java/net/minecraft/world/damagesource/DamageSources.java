// Stand-in for Minecraft 1.20.1 DamageSources: the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
	public DamageSource mobAttack(LivingEntity mob) {
		// These type names differ from Minecraft's damage type ids, mob_attack and player_attack.
		return new DamageSource("mob", mob);
	}

	public DamageSource m_269333_(LivingEntity mob) {
		return mobAttack(mob);
	}

	public DamageSource playerAttack(Player player) {
		return new DamageSource("player", player);
	}

	public DamageSource generic() {
		return new DamageSource("generic", null);
	}
}
