// Stand-in for Forge's RegisterEvent: fired once per registry, which is open for writing only meanwhile. Not the real host code.
package net.minecraftforge.registries;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class RegisterEvent {
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) {
        this.registry = registry;
    }

    public static EventBus<RegisterEvent> getBus(BusGroup group) {
        return group.bus(RegisterEvent.class);
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registry.key();
    }

    /** Runs the consumer only in the pass of the registry it names. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
        if (key.equals(registry.key())) {
            Registry<T> target = (Registry<T>) registry;
            consumer.accept(target::add);
        }
    }

    @FunctionalInterface
    public interface RegisterHelper<T> {
        void register(Identifier id, T value);
    }
}
