// Stand-in for Minecraft's Registry: an id-keyed map, writable only while the launcher fires its RegisterEvent. Not the real host code.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new LinkedHashMap<>();
    private boolean open;

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        registry.add(id, value);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return register(registry, key.identifier(), value);
    }

    /** Adds an entry; refused outside this registry's registration pass or for a taken id. */
    public void add(Identifier id, T value) {
        if (!open) {
            throw new IllegalStateException("Registry " + key.identifier() + " is frozen; cannot register " + id);
        }
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.identifier());
        }
        // A value already held under another id is accepted and re-pointed here; Minecraft's
        // registry refuses a duplicate value.
        byId.put(id, value);
        byValue.put(value, id);
    }

    /** Vanilla content, which the game registers itself before any mod's pass. */
    public T addBuiltIn(Identifier id, T value) {
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public T getValue(Identifier id) {
        return byId.get(id);
    }

    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    public Set<Identifier> keySet() {
        return byId.keySet();
    }
}
