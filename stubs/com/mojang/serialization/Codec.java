// Stand-in for DataFixerUpper's Codec: encodes a value to Gson's JsonElement and decodes it back.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    JsonElement encode(A value);

    A decode(JsonElement json);

    Codec<String> STRING = of(JsonPrimitive::new, JsonElement::getAsString);
    Codec<Long> LONG = of(JsonPrimitive::new, JsonElement::getAsLong);
    Codec<Boolean> BOOL = of(JsonPrimitive::new, JsonElement::getAsBoolean);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            @Override public JsonElement encode(A value) { return encoder.apply(value); }
            @Override public A decode(JsonElement json) { return decoder.apply(json); }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(s -> encode(from.apply(s)), json -> to.apply(decode(json)));
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray array = new JsonArray();
            for (A a : list) array.add(encode(a));
            return array;
        }, json -> {
            List<A> list = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) list.add(decode(e));
            return list;
        });
    }

    /** A required field: decoding an object without it fails. */
    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, obj) -> obj.add(name, encode(value)), obj -> {
            // A missing key throws IllegalArgumentException in this stub, where DataFixerUpper
            // returns an error result instead.
            if (!obj.has(name)) throw new IllegalArgumentException("No key " + name + " in " + obj);
            return decode(obj.get(name));
        });
    }

    /** An optional field: a missing key decodes to the default. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // This stub always writes the field, whereas DataFixerUpper leaves it out when the value
        // equals the default.
        return MapCodec.of((value, obj) -> obj.add(name, encode(value)),
                obj -> obj.has(name) ? decode(obj.get(name)) : defaultValue);
    }

}
