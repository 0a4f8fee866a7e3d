// Stand-in for Minecraft 1.20.1 ParticleTypes: the particles the project sends.
package net.minecraft.core.particles;

public class ParticleTypes {
	public static final SimpleParticleType EXPLOSION_EMITTER = new SimpleParticleType("minecraft:explosion_emitter");
	public static final SimpleParticleType f_123812_ = EXPLOSION_EMITTER;
}
