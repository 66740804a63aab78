// Stand-in for DataFixerUpper's MapCodec: encodes a value into the fields of a Gson JsonObject.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface MapCodec<A> {
    void encode(A value, JsonObject into);

    A decode(JsonObject from);

    static <A> MapCodec<A> of(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
        return new MapCodec<>() {
            @Override public void encode(A value, JsonObject into) { encoder.accept(value, into); }
            @Override public A decode(JsonObject from) { return decoder.apply(from); }
        };
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    /**
     * Input that is not an object throws from Gson here, where the library's codec returns an
     * error result.
     */
    default Codec<A> codec() {
        return Codec.of(value -> {
            JsonObject obj = new JsonObject();
            encode(value, obj);
            return obj;
        }, json -> decode(json.getAsJsonObject()));
    }
}
