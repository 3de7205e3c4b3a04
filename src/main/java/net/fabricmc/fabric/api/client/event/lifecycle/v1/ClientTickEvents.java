/*
 * Adapts a handler interface onto Forge's post-phase client tick bus. Each registered handler gets
 * its own listener and receives the current `Minecraft` client instance once per tick.
 */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.minecraft.client.Minecraft;
import net.minecraftforge.event.TickEvent;

public final class ClientTickEvents {

    public static final EndTick END_CLIENT_TICK = new EndTick();

    private ClientTickEvents() {
    }

    @FunctionalInterface
    public interface EndTickHandler {
        void onEndTick(final Minecraft client);
    }

    public static final class EndTick {
        public void register(final EndTickHandler handler) {
            TickEvent.ClientTickEvent.Post.BUS.addListener(event -> handler.onEndTick(Minecraft.getInstance()));
        }
    }
}
