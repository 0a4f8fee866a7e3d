// Stand-in for Forge's EventBus 6 net.minecraftforge.eventbus.api.Event: base class of all posted events.
package net.minecraftforge.eventbus.api;

public class Event {
	private boolean canceled;

	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * Any event may be cancelled here; Forge's EventBus throws for events that are not cancelable.
	 */
	public void setCanceled(boolean cancel) {
		canceled = cancel;
	}
}
