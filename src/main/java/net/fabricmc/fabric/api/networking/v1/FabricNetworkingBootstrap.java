/*
 * Central store for custom payload types, codecs and receivers, and builder of the single optional
 * payload channel `happy_ghast:fabric_compat` that carries them. Registration calls record a codec
 * and a receiver per payload type in one of two insertion-ordered maps, chosen by direction. The
 * first call to `freeze`, `sendToServer` or `sendToPlayer` builds the channel from both maps and
 * caches it. Anything registered after that is recorded but never added to the built channel.
 * Every public method is synchronized on the class, so registration and the lazy build do not
 * interleave.
 */
package net.fabricmc.fabric.api.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.Channel;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.payload.PayloadConnection;
import net.minecraftforge.network.payload.PayloadFlow;

public final class FabricNetworkingBootstrap {

    /**
     * Unbuilt channel description for the play phase, marked optional so the other side is not
     * required to have it.
     */
    private static final PayloadConnection<CustomPacketPayload> BUILDER =
            ChannelBuilder.named("happy_ghast:fabric_compat")
                    .optional()
                    .payloadChannel();
    /**
     * Keyed by payload type, and the `LinkedHashMap` keeps registration order so the build adds
     * payloads in a repeatable order.
     */
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> CLIENTBOUND = new LinkedHashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> SERVERBOUND = new LinkedHashMap<>();

    /**
     * Null until the first successful build, then reused for every later send.
     */
    private static Channel<CustomPacketPayload> channel;

    private FabricNetworkingBootstrap() {}

    /**
     * The codec and the receiver may be registered in either order, because both land on the same
     * map entry through `getOrCreate`. A second codec for the same type replaces the first.
     */
    public static synchronized <T extends CustomPacketPayload> void registerCodec(PacketFlow direction,
                                                                                  CustomPacketPayload.Type<T> type,
                                                                                  StreamCodec<RegistryFriendlyByteBuf, T> codec) {
        var map = registrations(direction);
        var registration = getOrCreate(map, type, direction);
        registration.codec = codec;
    }

    /**
     * The codec for this type must be registered with the `CLIENTBOUND` direction, since the build
     * needs a codec on this same clientbound entry.
     */
    public static synchronized <T extends CustomPacketPayload> void registerClientReceiver(CustomPacketPayload.Type<T> type,
                                                                                           ClientPlayNetworking.Receiver<T> receiver) {
        var registration = getOrCreate(CLIENTBOUND, type, PacketFlow.CLIENTBOUND);
        registration.clientReceiver = receiver;
    }

    /**
     * The codec for this type must be registered with the `SERVERBOUND` direction, since the build
     * needs a codec on this same serverbound entry.
     */
    public static synchronized <T extends CustomPacketPayload> void registerServerReceiver(CustomPacketPayload.Type<T> type,
                                                                                           ServerPlayNetworking.Receiver<T> receiver) {
        var registration = getOrCreate(SERVERBOUND, type, PacketFlow.SERVERBOUND);
        registration.serverReceiver = receiver;
    }

    /**
     * Forces the build, so a missing codec surfaces here as `IllegalStateException` rather than on
     * the first send.
     */
    public static synchronized void freeze() {
        ensureChannel();
    }

    public static synchronized void sendToServer(final CustomPacketPayload payload) {
        ensureChannel().send(payload, PacketDistributor.SERVER.noArg());
    }

    public static synchronized void sendToPlayer(final ServerPlayer player, final CustomPacketPayload payload) {
        ensureChannel().send(payload, PacketDistributor.PLAYER.with(player));
    }

    /**
     * Adds serverbound entries first, then switches the flow to clientbound and adds those,
     * chaining from the flow each `add` returns.
     */
    private static Channel<CustomPacketPayload> ensureChannel() {
        if (channel != null) {
            return channel;
        }

        PayloadFlow<RegistryFriendlyByteBuf, CustomPacketPayload> flow = (PayloadFlow) BUILDER.play()
                .flow(PacketFlow.SERVERBOUND);
        for (var registration : SERVERBOUND.values()) {
            flow = add(flow, registration);
        }
        flow = (PayloadFlow) flow.flow(PacketFlow.CLIENTBOUND);
        for (var registration : CLIENTBOUND.values()) {
            flow = add(flow, registration);
        }
        // The channel is cached only after every `add` succeeds. If one throws, `channel` stays
        // null and the next call retries the whole build.
        channel = flow.build();
        return channel;
    }

    private static <T extends CustomPacketPayload> PayloadFlow<RegistryFriendlyByteBuf, CustomPacketPayload> add(
            final PayloadFlow<RegistryFriendlyByteBuf, CustomPacketPayload> flow,
            final Registration<T> registration) {
        // For example, calling only `registerClientReceiver` for a type leaves `codec` null, and
        // the build fails here naming that type's id.
        if (registration.codec == null) {
            throw new IllegalStateException("Missing codec for payload " + registration.type.id());
        }

        // Dispatch follows the entry's direction. A serverbound packet reaches the server receiver
        // only when the context has a sending player, and a clientbound packet gets a fresh empty
        // `Context`. With no receiver set, the packet is decoded and dropped.
        return flow.addMain(registration.type, registration.codec, (payload, context) -> {
            if (registration.direction == PacketFlow.SERVERBOUND) {
                if (registration.serverReceiver != null) {
                    var sender = context.getSender();
                    if (sender != null) {
                        registration.serverReceiver.receive(payload, new ServerPlayNetworking.Context(sender));
                    }
                }
            } else if (registration.clientReceiver != null) {
                registration.clientReceiver.receive(payload, new ClientPlayNetworking.Context());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> Registration<T> getOrCreate(
            Map<CustomPacketPayload.Type<?>, Registration<?>> map,
            CustomPacketPayload.Type<T> type,
            PacketFlow direction) {
        // The unchecked cast holds because each entry is created with the same type it is stored
        // under.
        return (Registration<T>) map.computeIfAbsent(type, key -> new Registration<>(type, direction));
    }

    private static Map<CustomPacketPayload.Type<?>, Registration<?>> registrations(PacketFlow direction) {
        // Every direction other than `SERVERBOUND` maps to the clientbound map.
        return direction == PacketFlow.SERVERBOUND ? SERVERBOUND : CLIENTBOUND;
    }

    /**
     * Mutable per-type record, in which only the codec and the receiver matching the entry's
     * direction are read at build and dispatch.
     */
    private static final class Registration<T extends CustomPacketPayload> {
        private final CustomPacketPayload.Type<T> type;
        private final PacketFlow direction;
        private StreamCodec<RegistryFriendlyByteBuf, T> codec;
        private ClientPlayNetworking.Receiver<T> clientReceiver;
        private ServerPlayNetworking.Receiver<T> serverReceiver;

        private Registration(CustomPacketPayload.Type<T> type, PacketFlow direction) {
            this.type = type;
            this.direction = direction;
        }
    }
}
