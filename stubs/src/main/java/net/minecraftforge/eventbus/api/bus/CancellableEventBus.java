// Stand-in for Forge's CancellableEventBus: a listener that returns true cancels the event and stops the rest. Not the real host code.
package net.minecraftforge.eventbus.api.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class CancellableEventBus<T> {
    private final List<Predicate<T>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Predicate<T> listener) {
        listeners.add(listener);
    }

    /** Returns true when a listener cancelled the event. */
    public boolean post(T event) {
        for (Predicate<T> listener : listeners) {
            if (listener.test(event)) {
                return true;
            }
        }
        return false;
    }
}
