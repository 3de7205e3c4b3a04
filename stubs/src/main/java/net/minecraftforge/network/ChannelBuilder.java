// Stand-in for Forge's ChannelBuilder: not the real host code.
package net.minecraftforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraftforge.network.payload.PayloadConnection;

public final class ChannelBuilder {
    private final Identifier name;

    private ChannelBuilder(Identifier name) {
        this.name = name;
    }

    public static ChannelBuilder named(String name) {
        return new ChannelBuilder(Identifier.parse(name));
    }

    /** The stand-in's channels are always present on both sides. */
    public ChannelBuilder optional() {
        return this;
    }

    public PayloadConnection<CustomPacketPayload> payloadChannel() {
        return new PayloadConnection<>(name);
    }
}
