// Stand-in for Minecraft 1.20.1 BlockState: the state of a block (only the block here).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public boolean isAir() {
		return block == Blocks.AIR;
	}

	public boolean m_60795_() {
		return isAir();
	}

	public float getDestroySpeed(BlockGetter level, BlockPos pos) {
		return block.getDestroySpeed();
	}

	public float m_60800_(BlockGetter level, BlockPos pos) {
		return getDestroySpeed(level, pos);
	}

	@Override
	public String toString() {
		return block.toString();
	}
}
