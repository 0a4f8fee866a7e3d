// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.SoundSource.
package net.minecraft.sounds;

public enum SoundSource {
	/**
	 * Only four of Minecraft's ten sources; ordinals differ.
	 */
	MASTER, PLAYERS, HOSTILE, BLOCKS
}
