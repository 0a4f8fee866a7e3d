// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.EntityRenderer (base of entity renderers).
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
	protected EntityRenderer() {
	}

	public abstract ResourceLocation getTextureLocation(T entity);
}
