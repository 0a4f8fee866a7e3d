// Stand-in for Minecraft 1.20.1 DamageSource: a damage type and the entity that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type, Entity causingEntity) {
	public Entity getEntity() {
		return causingEntity;
	}
}
