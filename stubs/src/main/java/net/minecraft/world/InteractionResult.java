// Stand-in for Minecraft 1.20.1 net.minecraft.world.InteractionResult.
package net.minecraft.world;

public enum InteractionResult {
	/**
	 * Minecraft's CONSUME_PARTIAL is missing here.
	 */
	SUCCESS, CONSUME, PASS, FAIL;

	public boolean consumesAction() {
		return this == SUCCESS || this == CONSUME;
	}
}
