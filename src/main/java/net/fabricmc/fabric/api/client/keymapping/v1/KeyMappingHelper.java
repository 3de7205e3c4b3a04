/*
 * Defers key mapping registration to `RegisterKeyMappingsEvent` by adding a listener, and returns
 * the same mapping at once so callers can keep a reference to it.
 */
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;

public final class KeyMappingHelper {

    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        RegisterKeyMappingsEvent.BUS.addListener(event -> event.register(mapping));
        return mapping;
    }
}
