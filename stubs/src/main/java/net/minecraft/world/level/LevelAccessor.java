// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.LevelAccessor.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

public interface LevelAccessor extends BlockGetter {
	boolean isClientSide();

	default boolean m_5776_() {
		return isClientSide();
	}

	MinecraftServer getServer();

	default MinecraftServer m_7654_() {
		return getServer();
	}

	int getBrightness(LightLayer layer, BlockPos pos);

	default int m_45517_(LightLayer layer, BlockPos pos) {
		return getBrightness(layer, pos);
	}

	long getDayTime();

	default long m_46468_() {
		return getDayTime();
	}
}
