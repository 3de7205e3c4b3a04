// Stand-in for Mojang's Codec (two-way conversion between a value and gson JSON): not the real host code.
package com.mojang.serialization;

import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Unlike Mojang's Codec, which returns failures as a DataResult, this stub throws.
 */
public interface Codec<A> {
    /** Reads a value; throws IllegalArgumentException on malformed input. */
    A decode(JsonElement json);

    JsonElement encode(A value);

    /** This codec as the value of one required field of a JSON object. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject json) {
                JsonElement value = json.get(name);
                if (value == null || value.isJsonNull()) {
                    throw new IllegalArgumentException("No key " + name + " in " + json);
                }
                return self.decode(value);
            }

            @Override
            public void encode(A value, JsonObject json) {
                json.add(name, self.encode(value));
            }
        };
    }

    /** This codec as an optional field: absent decodes to Optional.empty(), empty is not written. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public Optional<A> decode(JsonObject json) {
                JsonElement value = json.get(name);
                return value == null || value.isJsonNull() ? Optional.empty() : Optional.of(self.decode(value));
            }

            @Override
            public void encode(Optional<A> value, JsonObject json) {
                value.ifPresent(v -> json.add(name, self.encode(v)));
            }
        };
    }
}
