// Stand-in for Forge's BusGroup: the buses of one mod, one per event class. Not the real host code.
package net.minecraftforge.eventbus.api.bus;

import java.util.HashMap;
import java.util.Map;

public final class BusGroup {
    private final Map<Class<?>, EventBus<?>> buses = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T> EventBus<T> bus(Class<T> eventClass) {
        return (EventBus<T>) buses.computeIfAbsent(eventClass, c -> new EventBus<>());
    }
}
