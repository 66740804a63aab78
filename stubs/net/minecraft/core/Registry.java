// Stand-in for Minecraft's Registry: entries by id, one registry per registry key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private static final Map<Identifier, Registry<?>> REGISTRIES = new HashMap<>();
    private final Map<Identifier, T> entries = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> of(ResourceKey<? extends Registry<T>> key) {
        // One static map holds every registry, made on first lookup; Minecraft has no such
        // factory.
        return (Registry<T>) REGISTRIES.computeIfAbsent(key.location(), k -> new Registry<>());
    }

    public void register(Identifier id, T value) {
        if (entries.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
    }

    public T getValue(Identifier id) { return entries.get(id); }

    public Identifier getKey(T value) {
        for (Map.Entry<Identifier, T> e : entries.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }
}
