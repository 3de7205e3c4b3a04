// Stand-in for Forge's Channel: sends a payload through a real netty buffer to the other side of this process. Not the real host code.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.BiConsumer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public final class Channel<P> {
    private final Identifier name;
    private final List<Entry<?, ?>> entries;

    public Channel(Identifier name, List<? extends Entry<?, ?>> entries) {
        this.name = name;
        this.entries = List.copyOf(entries);
    }

    public record Entry<B, T>(PacketFlow direction, CustomPacketPayload.Type<?> type, StreamCodec<B, T> codec,
                              BiConsumer<T, CustomPayloadEvent.Context> handler) {
    }

    /**
     * Serverbound payloads reach the server handler with the in-process client's player as sender;
     * clientbound ones reach the client handler when the target is that client's player, and are
     * dropped for any other player, who has no client here.
     */
    public void send(P payload, PacketDistributor.Target target) {
        Entry<?, ?> entry = find(((CustomPacketPayload) payload).type(), target.direction());
        ServerPlayer sender = null;
        if (target.direction() == PacketFlow.SERVERBOUND) {
            sender = LocalConnection.clientPlayer();
        } else if (target.player() != LocalConnection.clientPlayer()) {
            return;
        }
        deliver(entry, payload, new CustomPayloadEvent.Context(sender));
    }

    /**
     * Runs the handler at once on the calling thread, unlike Forge, which decodes and handles a
     * payload on the receiving side's network thread.
     */
    @SuppressWarnings("unchecked")
    private <B, T> void deliver(Entry<B, T> entry, Object payload, CustomPayloadEvent.Context context) {
        ByteBuf bytes = Unpooled.buffer();
        try {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(bytes);
            entry.codec().encode((B) buffer, (T) payload);
            T decoded = entry.codec().decode((B) buffer);
            entry.handler().accept(decoded, context);
        } finally {
            bytes.release();
        }
    }

    private Entry<?, ?> find(CustomPacketPayload.Type<?> type, PacketFlow direction) {
        for (Entry<?, ?> entry : entries) {
            if (entry.type().equals(type) && entry.direction() == direction) {
                return entry;
            }
        }
        throw new IllegalArgumentException("Channel " + name + " was not built with " + direction + " payload " + type.id());
    }
}
