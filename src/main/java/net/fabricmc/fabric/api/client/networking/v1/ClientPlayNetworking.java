/*
 * Client-side entry point that forwards receiver registration and outgoing payloads to
 * `FabricNetworkingBootstrap`, which holds the shared channel and the registration maps.
 */
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.FabricNetworkingBootstrap;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {

    private ClientPlayNetworking() {}

    @FunctionalInterface
    public interface Receiver<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Carries no data, and each received packet gets a new empty instance.
     */
    public static final class Context {}

    public static <T extends CustomPacketPayload> void registerGlobalReceiver(final CustomPacketPayload.Type<T> id,
                                                                              final  Receiver<T> receiver) {
        FabricNetworkingBootstrap.registerClientReceiver(id, receiver);
    }

    /**
     * The first send builds the channel if nothing has built it yet, and registrations made after
     * that do not reach the channel.
     */
    public static void send(final CustomPacketPayload payload) {
        FabricNetworkingBootstrap.sendToServer(payload);
    }
}
