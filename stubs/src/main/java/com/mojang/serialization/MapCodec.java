// Stand-in for Mojang's MapCodec (reads/writes a value as fields of a gson JsonObject): not the real host code.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class MapCodec<A> {
    /** Reads this codec's fields from the object; throws IllegalArgumentException when one is bad or missing. */
    public abstract A decode(JsonObject json);

    /** Writes this codec's fields into the object. */
    public abstract void encode(A value, JsonObject json);

    /** The same fields as a codec of a whole JSON object. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public A decode(JsonElement json) {
                if (!json.isJsonObject()) {
                    throw new IllegalArgumentException("Not a JSON object: " + json);
                }
                return self.decode(json.getAsJsonObject());
            }

            @Override
            public JsonElement encode(A value) {
                JsonObject json = new JsonObject();
                self.encode(value, json);
                return json;
            }
        };
    }

    /** These fields nested as an object under one required field. */
    public MapCodec<A> fieldOf(String name) {
        return codec().fieldOf(name);
    }

    /** One field of a record codec, read back from the record with getter. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
