// Stand-in for Minecraft 1.20.1 GameEvent (vibration events; the host records them with the entity).
package net.minecraft.world.level.gameevent;

public record GameEvent(String name) {
	public static final GameEvent ELYTRA_GLIDE = new GameEvent("elytra_glide");
	public static final GameEvent f_223705_ = ELYTRA_GLIDE;
}
