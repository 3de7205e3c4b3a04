/*
 * Gives server code Fabric-shaped calls for receiving and sending custom payloads, both handed to
 * FabricNetworkingBootstrap. A receiver is called with the decoded payload and a Context that
 * names the player who sent it.
 */
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server side of the Fabric-style networking API, backed by FabricNetworkingBootstrap's single
 * payload channel.
 */
public final class ServerPlayNetworking {

    private ServerPlayNetworking() {}

    @FunctionalInterface
    public interface Receiver<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * The player who sent the payload, and that player's server.
     */
    public static final class Context {
        private final ServerPlayer player;

        public Context(final ServerPlayer player) {
            this.player = player;
        }

        public ServerPlayer player() {
            return player;
        }

        /**
         * Derived from the player's level on every call rather than stored.
         */
        public MinecraftServer server() {
            return player.level().getServer();
        }
    }

    /**
     * T ties the receiver to the payload class of the given type, so the receiver gets the payload
     * already typed.
     */
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(final CustomPacketPayload.Type<T> id,
                                                                              final Receiver<T> receiver) {
        FabricNetworkingBootstrap.registerServerReceiver(id, receiver);
    }

    /**
     * Sends to exactly one player.
     */
    public static void send(final ServerPlayer player, final CustomPacketPayload payload) {
        FabricNetworkingBootstrap.sendToPlayer(player, payload);
    }
}
