package com.syvilix.api.plugin.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Listeners subscribe to an event type; a posted event reaches every listener of a type it is an instance of. */
public class EventBus {
    private final Map<Class<?>, List<Consumer<Object>>> listeners = new ConcurrentHashMap<>();

    public <E> void subscribe(Class<E> type, Consumer<? super E> listener) {
        listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(event -> listener.accept(type.cast(event)));
    }

    public void clear() { listeners.clear(); }

    public void post(Object event) {
        listeners.forEach((type, list) -> {
            if (type.isInstance(event)) list.forEach(l -> l.accept(event));
        });
    }
}
