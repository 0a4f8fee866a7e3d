// Stand-in for Minecraft 1.20.1 SimpleParticleType.
package net.minecraft.core.particles;

public record SimpleParticleType(String id) implements ParticleOptions {
	@Override
	public String writeToString() {
		return id;
	}
}
