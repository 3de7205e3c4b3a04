// Stand-in for Mojang's RecordCodecBuilder (builds an object codec from per-field codecs and getters): not the real host code.
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

/**
 * Builds a MapCodec over gson JsonObjects from field codecs and getters. Mojang's version works
 * through DynamicOps and reports failures as a DataResult; here a field codec's exception simply
 * propagates.
 */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void write(O record, JsonObject json) {
        codec.encode(getter.apply(record), json);
    }

    public static final class Instance<O> {
        /**
         * Only a five-field group exists here, whereas Mojang's Instance offers group for one up
         * to sixteen fields.
         */
        public <F1, F2, F3, F4, F5> P5<O, F1, F2, F3, F4, F5> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
            return new P5<>(f1, f2, f3, f4, f5);
        }
    }

    @FunctionalInterface
    public interface Function5<T1, T2, T3, T4, T5, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
    }

    public record P5<O, F1, F2, F3, F4, F5>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
            RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
        public MapCodec<O> apply(Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> constructor) {
            return new MapCodec<>() {
                @Override
                public O decode(JsonObject json) {
                    return constructor.apply(f1.codec.decode(json), f2.codec.decode(json), f3.codec.decode(json),
                            f4.codec.decode(json), f5.codec.decode(json));
                }

                @Override
                public void encode(O value, JsonObject json) {
                    f1.write(value, json);
                    f2.write(value, json);
                    f3.write(value, json);
                    f4.write(value, json);
                    f5.write(value, json);
                }
            };
        }
    }
}
