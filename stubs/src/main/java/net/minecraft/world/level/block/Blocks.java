// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Blocks: air, and two blocks to place around a target
// (stone, which the engine explosion may break, and unbreakable bedrock).
package net.minecraft.world.level.block;

import java.util.Map;

public class Blocks {
	public static final Block AIR = new Block("air", 0);
	public static final Block f_50016_ = AIR;
	public static final Block STONE = new Block("stone", 1.5f);
	public static final Block BEDROCK = new Block("bedrock", -1);
	public static final Map<String, Block> BY_ID = Map.of("minecraft:air", AIR, "minecraft:stone", STONE, "minecraft:bedrock", BEDROCK);
}
