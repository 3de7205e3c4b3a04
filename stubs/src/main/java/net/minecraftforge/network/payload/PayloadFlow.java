// Stand-in for Forge's PayloadFlow: payload types added per direction, each with its codec and handler. Not the real host code.
package net.minecraftforge.network.payload;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.network.Channel;

/**
 * Collects payload entries for one channel: flow returns a new instance that shares the same entry
 * list but has a new direction, addMain throws until a direction is set, and build snapshots the
 * list.
 */
public final class PayloadFlow<B, P> {
    private final Identifier name;
    private final List<Channel.Entry<B, ?>> entries;
    private final PacketFlow direction;

    public PayloadFlow(Identifier name) {
        this(name, new ArrayList<>(), null);
    }

    private PayloadFlow(Identifier name, List<Channel.Entry<B, ?>> entries, PacketFlow direction) {
        this.name = name;
        this.entries = entries;
        this.direction = direction;
    }

    public PayloadFlow<B, P> flow(PacketFlow direction) {
        return new PayloadFlow<>(name, entries, direction);
    }

    public <T extends CustomPacketPayload> PayloadFlow<B, P> addMain(CustomPacketPayload.Type<T> type, StreamCodec<B, T> codec,
                                                    BiConsumer<T, CustomPayloadEvent.Context> handler) {
        if (direction == null) {
            throw new IllegalStateException("Choose a flow before adding " + type.id());
        }
        entries.add(new Channel.Entry<>(direction, type, codec, handler));
        return this;
    }

    public Channel<P> build() {
        return new Channel<>(name, List.copyOf(entries));
    }
}
