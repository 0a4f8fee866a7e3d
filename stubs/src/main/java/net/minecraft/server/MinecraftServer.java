// Stand-in for Minecraft 1.20.1 MinecraftServer: one ServerLevel, the data-pack resource manager, the command
// dispatcher, and the tick loop that fires ServerTickEvent and LevelTickEvent around the level's entity ticks.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
	private final ResourceManager resources;
	private final Commands commands = new Commands();
	private final ServerLevel overworld;
	private int tickCount;

	public MinecraftServer(ResourceManager resources) {
		this.resources = resources;
		this.overworld = new ServerLevel(this);
	}

	public ResourceManager getResourceManager() {
		return resources;
	}

	public ResourceManager m_177941_() {
		return getResourceManager();
	}

	public Commands getCommands() {
		return commands;
	}

	public Commands m_129892_() {
		return getCommands();
	}

	public ServerLevel overworld() {
		return overworld;
	}

	public int getTickCount() {
		return tickCount;
	}

	public void tick() {
		tickCount++;
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
		MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, overworld));
		// Day time always advances by one here; Minecraft skips this when the doDaylightCycle game
		// rule is off.
		overworld.setDayTime(overworld.getDayTime() + 1);
		for (Player player : overworld.players())
			player.tick();
		for (LivingEntity entity : overworld.entities)
			entity.tick();
		MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, overworld));
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
	}
}
