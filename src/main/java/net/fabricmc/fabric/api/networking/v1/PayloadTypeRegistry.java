/*
 * Exposes two fixed registrars, one per packet direction. Each registrar's `register` passes the
 * payload type and codec straight to `FabricNetworkingBootstrap.registerCodec` with its direction.
 * Every call to an accessor returns the same `Registrar` instance.
 */
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {

    private static final Registrar SERVERBOUND = new Registrar(PacketFlow.SERVERBOUND);
    private static final Registrar CLIENTBOUND = new Registrar(PacketFlow.CLIENTBOUND);

    private PayloadTypeRegistry() {}

    public static Registrar serverboundPlay() {
        return SERVERBOUND;
    }

    public static Registrar clientboundPlay() {
        return CLIENTBOUND;
    }

    public static final class Registrar {
        private final PacketFlow direction;

        private Registrar(final PacketFlow direction) {
            this.direction = direction;
        }

        /**
         * Must run before the shared channel is built, because later codecs are stored but never
         * added to it.
         */
        public <T extends CustomPacketPayload> void register(final CustomPacketPayload.Type<T> id,
                                                             final StreamCodec<RegistryFriendlyByteBuf, T> codec) {
            FabricNetworkingBootstrap.registerCodec(direction, id, codec);
        }
    }
}
