// Stand-in for DataFixerUpper's RecordCodecBuilder: builds record codecs from two or three fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    private void encode(O value, JsonObject into) {
        field.encode(getter.apply(value), into);
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Instance<O> {
        /**
         * This stub offers only two- and three-field groups, where the library's Instance.group
         * takes up to sixteen.
         */
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(a, b);
        }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                              RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        /**
         * The instance argument is ignored in this stub; the library uses it to combine the
         * fields' decode results.
         */
        public MapCodec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
            return MapCodec.of((value, obj) -> { a.encode(value, obj); b.encode(value, obj); },
                    obj -> constructor.apply(a.field.decode(obj), b.field.decode(obj)));
        }
    }

    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public MapCodec<O> apply(Instance<O> instance, Function3<A, B, C, O> constructor) {
            return MapCodec.of((value, obj) -> { a.encode(value, obj); b.encode(value, obj); c.encode(value, obj); },
                    obj -> constructor.apply(a.field.decode(obj), b.field.decode(obj), c.field.decode(obj)));
        }
    }
}
