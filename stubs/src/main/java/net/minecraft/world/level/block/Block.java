// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Block: a block with its item, destroy speed and default state.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
	private final String id;
	private final float destroySpeed;
	private final BlockState defaultState;

	public Block(String id, float destroySpeed) {
		this.id = id;
		this.destroySpeed = destroySpeed;
		this.defaultState = new BlockState(this);
	}

	public float getDestroySpeed() {
		return destroySpeed;
	}

	public BlockState defaultBlockState() {
		return defaultState;
	}

	@Override
	public Item asItem() {
		// Always air here; in Minecraft a block with an item form returns that item.
		return Items.AIR;
	}

	@Override
	public String toString() {
		return "minecraft:" + id;
	}
}
