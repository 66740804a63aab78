// Stand-in for NeoForge's AttachmentType: a kind of data attached to entities, with a default
// value and the MapCodec it is saved with.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final MapCodec<T> serializer;

    private AttachmentType(Supplier<T> defaultValue, MapCodec<T> serializer) {
        this.defaultValue = defaultValue;
        this.serializer = serializer;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue); }

    public T defaultValue() { return defaultValue.get(); }

    public MapCodec<T> serializer() { return serializer; }

    public static final class Builder<T> {
        private final Supplier<T> defaultValue;
        private MapCodec<T> serializer;

        private Builder(Supplier<T> defaultValue) { this.defaultValue = defaultValue; }

        public Builder<T> serialize(MapCodec<T> codec) {
            this.serializer = codec;
            return this;
        }

        /**
         * Keeps only the default and the codec, where NeoForge's builder also takes options such
         * as copyOnDeath, which this stub lacks.
         */
        public AttachmentType<T> build() { return new AttachmentType<>(defaultValue, serializer); }
    }
}
