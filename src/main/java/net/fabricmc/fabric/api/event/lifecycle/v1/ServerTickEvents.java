/*
 * Lets code written for Fabric's END_SERVER_TICK.register run on Forge. Each registered handler is
 * called with the server carried by the tick's Post event.
 */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.TickEvent;

/**
 * Maps the Fabric end-of-server-tick hook onto Forge's server tick Post event.
 */
public final class ServerTickEvents {

    public static final EndTick END_SERVER_TICK = new EndTick();

    private ServerTickEvents() {
    }

    @FunctionalInterface
    public interface EndTickHandler {
        void onEndTick(final MinecraftServer server);
    }

    public static final class EndTick {
        /**
         * Every call adds a separate listener, so registering the same handler twice runs it twice
         * per tick.
         */
        public void register(final EndTickHandler handler) {
            TickEvent.ServerTickEvent.Post.BUS.addListener(event -> handler.onEndTick(event.server()));
        }
    }
}
