// Stand-in for Minecraft 1.20.1 ParticleOptions: what a particle is, as text for the recorded particle log.
package net.minecraft.core.particles;

public interface ParticleOptions {
	String writeToString();
}
