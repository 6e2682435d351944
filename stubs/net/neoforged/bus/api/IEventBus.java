// Stand-in for NeoForge's IEventBus: listeners by event class, and posting to them.
package net.neoforged.bus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener);

    /**
     * Registers each static method of the class marked @SubscribeEvent, by its parameter type.
     */
    @SuppressWarnings("unchecked")
    default void register(Class<?> subscriber) {
        for (Method method : subscriber.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                addListener((Class<Event>) method.getParameterTypes()[0], event -> {
                    try {
                        method.invoke(null, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e.getCause() == null ? e : e.getCause());
                    }
                });
            }
        }
    }

    <T extends Event> T post(T event);

    static IEventBus create() {
        record Listener(Class<?> type, Consumer<? super Event> consumer) {
        }
        List<Listener> listeners = new ArrayList<>();
        return new IEventBus() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
                listeners.add(new Listener(eventType, event -> listener.accept((T) event)));
            }

            @Override
            public <T extends Event> T post(T event) {
                for (Listener listener : List.copyOf(listeners)) {
                    // Runs each matching listener in the order added, even once the event is
                    // cancelled; NeoForge orders listeners by priority and skips cancelled events
                    // unless a listener asks for them.
                    if (listener.type().isInstance(event)) listener.consumer().accept(event);
                }
                return event;
            }
        };
    }
}
