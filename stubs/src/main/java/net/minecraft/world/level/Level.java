// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.Level: blocks in a map (air by default), day time, light
// levels, and a log of what happened (sounds, particles, broken blocks, hurts) so a run can print it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements LevelAccessor {
	public final boolean isClientSide;
	public final boolean f_46443_;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final DamageSources damageSources = new DamageSources();
	private long dayTime = 6000;
	private int skyLight = 15;
	private int blockLight = 0;
	public final List<String> log = new ArrayList<>();
	public final List<ItemStack> dropped = new ArrayList<>();

	protected Level(boolean clientSide) {
		this.isClientSide = this.f_46443_ = clientSide;
	}

	@Override
	public boolean isClientSide() {
		return isClientSide;
	}

	public void record(String line) {
		log.add(line);
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		if (state.isAir())
			blocks.remove(pos);
		else
			blocks.put(pos, state);
		return true;
	}

	public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
		BlockState state = getBlockState(pos);
		if (state.isAir())
			return false;
		// Ignores dropBlock and drops nothing, unlike Minecraft, which drops the block's loot when
		// asked.
		blocks.remove(pos);
		record("block broken " + state + " at " + pos);
		return true;
	}

	public boolean m_46961_(BlockPos pos, boolean dropBlock) {
		return destroyBlock(pos, dropBlock);
	}

	public DamageSources damageSources() {
		return damageSources;
	}

	public DamageSources m_269111_() {
		return damageSources();
	}

	public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		// Only logs the sound, whereas Minecraft plays it to nearby players.
		record(String.format(Locale.ROOT, "sound %s at %.1f %.1f %.1f", sound, x, y, z));
	}

	public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSound(player, x, y, z, sound, source, volume, pitch);
	}

	@Override
	public long getDayTime() {
		return dayTime;
	}

	public void setDayTime(long time) {
		this.dayTime = time;
	}

	@Override
	public int getBrightness(LightLayer layer, BlockPos pos) {
		// Same light at every position, set by setLight; Minecraft reads it per position.
		return layer == LightLayer.SKY ? skyLight : blockLight;
	}

	public void setLight(int sky, int block) {
		this.skyLight = sky;
		this.blockLight = block;
	}

	@Override
	public abstract MinecraftServer getServer();
}
