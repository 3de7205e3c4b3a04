/*
 * Turns Forge's player login event into a join callback. Each registered handler becomes its own
 * listener and is called with the logged-in `ServerPlayer` wrapped in a `PlayHandler`, plus that
 * player's server.
 */
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class ServerPlayConnectionEvents {

    public static final Join JOIN = new Join();

    private ServerPlayConnectionEvents() {}

    @FunctionalInterface
    public interface JoinHandler {
        void onPlayReady(PlayHandler playHandler, Object sender, MinecraftServer server);
    }

    public static final class PlayHandler {
        public final ServerPlayer player;

        public PlayHandler(ServerPlayer player) {
            this.player = player;
        }
    }

    public static final class Join {
        public void register(final JoinHandler handler) {
            PlayerEvent.PlayerLoggedInEvent.BUS.addListener(event -> {
                final var entity = event.getEntity();

                // Entities that are not a `ServerPlayer` are skipped. `sender` is always passed as
                // null, so handlers cannot use it.
                if (entity instanceof ServerPlayer player) {
                    handler.onPlayReady(new PlayHandler(player),
                            null,
                            player.level().getServer());
                }
            });
        }
    }
}
