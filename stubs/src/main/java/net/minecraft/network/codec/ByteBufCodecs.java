// Stand-in for Minecraft's ByteBufCodecs (network codecs; here one that sends a Codec's JSON as text): not the real host code.
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    private ByteBufCodecs() {
    }

    /** Writes the value as the codec's JSON text and reads it back the same way. */
    public static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        return new StreamCodec<>() {
            @Override
            public void encode(RegistryFriendlyByteBuf buf, T value) {
                // Minecraft sends NBT with registry access here instead.
                buf.writeUtf(codec.encode(value).toString());
            }

            @Override
            public T decode(RegistryFriendlyByteBuf buf) {
                return codec.decode(JsonParser.parseString(buf.readUtf()));
            }
        };
    }
}
