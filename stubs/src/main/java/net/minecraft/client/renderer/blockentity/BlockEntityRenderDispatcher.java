// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher (no block entities here).
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
