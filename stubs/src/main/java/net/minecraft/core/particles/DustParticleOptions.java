// Stand-in for Minecraft 1.20.1 DustParticleOptions: a coloured dust particle.
package net.minecraft.core.particles;

import java.util.Locale;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
	private final Vector3f color;
	private final float scale;

	public DustParticleOptions(Vector3f color, float scale) {
		this.color = color;
		// Kept unclamped; Minecraft clamps the scale to 0.01 to 4.0.
		this.scale = scale;
	}

	public Vector3f getColor() {
		return color;
	}

	public float getScale() {
		return scale;
	}

	@Override
	public String writeToString() {
		return String.format(Locale.ROOT, "minecraft:dust %.2f %.2f %.2f %.2f", color.x(), color.y(), color.z(), scale);
	}
}
