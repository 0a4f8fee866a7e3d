// Replacement for the Kamen Rider Zeztz mod (kamen_rider_zeztz): written from this add-on's calls only.
package kamenriderzeztz;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import kamenriderzeztz.init.KamenRiderZeztzModItems;
import kamenriderzeztz.init.KamenRiderZeztzModMobEffects;
import kamenriderzeztz.network.KamenRiderZeztzModVariables;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("kamen_rider_zeztz")
public class KamenRiderZeztzMod {
	public static final String MODID = "kamen_rider_zeztz";

	public KamenRiderZeztzMod() {
		MinecraftForge.EVENT_BUS.register(this);
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		KamenRiderZeztzModItems.REGISTRY.register(bus);
		KamenRiderZeztzModMobEffects.REGISTRY.register(bus);
	}

	private static final class Work {
		final Runnable action;
		int ticks;

		Work(Runnable action, int ticks) {
			this.action = action;
			this.ticks = ticks;
		}
	}

	private static final Queue<Work> workQueue = new ConcurrentLinkedQueue<>();

	public static void queueServerWork(int tick, Runnable action) {
		workQueue.add(new Work(action, tick));
	}

	// The driver in the Zeztz driver slot ticks like a carried item.
	@SubscribeEvent
	public void tickDriver(TickEvent.PlayerTickEvent event) {
		if (event.phase == TickEvent.Phase.END)
			event.player.getCapability(KamenRiderZeztzModVariables.PLAYER_VARIABLES_CAPABILITY, null)
					.ifPresent(vars -> vars.zeztz_driver.inventoryTick(event.player.level(), event.player, -1, false));
	}

	@SubscribeEvent
	public void tick(TickEvent.ServerTickEvent event) {
		if (event.phase == TickEvent.Phase.END) {
			List<Work> due = new ArrayList<>();
			for (Work work : workQueue) {
				work.ticks--;
				if (work.ticks <= 0)
					due.add(work);
			}
			workQueue.removeAll(due);
			// Work queued while these run waits in the queue for the next ticks.
			for (Work work : due)
				work.action.run();
		}
	}
}
