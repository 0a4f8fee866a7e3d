// Stand-in for Forge's EventBus 6 IEventBus, with its one implementation: handlers are found by @SubscribeEvent,
// static ones when a Class is registered, instance ones (inherited too) when an object is, and are called for the event's type and subtypes.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public interface IEventBus {
	void register(Object target);

	<T extends Event> void addListener(Consumer<T> consumer, Class<T> type);

	boolean post(Event event);

	static IEventBus create() {
		return new Bus();
	}

	final class Bus implements IEventBus {
		private record Listener(Class<?> type, Consumer<Event> handler) {
		}

		private final List<Listener> listeners = new CopyOnWriteArrayList<>();

		@Override
		public void register(Object target) {
			boolean isClass = target instanceof Class<?>;
			List<Method> methods = new java.util.ArrayList<>();
			for (Class<?> c = isClass ? (Class<?>) target : target.getClass(); c != null; c = isClass ? null : c.getSuperclass())
				methods.addAll(List.of(c.getDeclaredMethods()));
			for (Method m : methods) {
				// Wrong arity or staticness is skipped here; Forge throws
				// IllegalArgumentException.
				if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass || m.getParameterCount() != 1)
					continue;
				m.setAccessible(true);
				Object owner = isClass ? null : target;
				listeners.add(new Listener(m.getParameterTypes()[0], event -> {
					try {
						m.invoke(owner, event);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException("handler " + m + " failed", e.getCause() != null ? e.getCause() : e);
					}
				}));
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T extends Event> void addListener(Consumer<T> consumer, Class<T> type) {
			listeners.add(new Listener(type, e -> consumer.accept((T) e)));
		}

		@Override
		public boolean post(Event event) {
			// Handlers run in registration order even after a cancel; Forge sorts by priority and
			// skips cancelled events unless receiveCanceled.
			for (Listener l : listeners)
				if (l.type().isInstance(event))
					l.handler().accept(event);
			return event.isCanceled();
		}
	}
}
