// Stand-in for NeoForge's DeferredHolder: a registry entry looked up by id once registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final Registry<R> registry;
    private final Identifier id;

    DeferredHolder(Registry<R> registry, Identifier id) {
        this.registry = registry;
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Looks the entry up in the registry on every call, where NeoForge binds the holder once
        // and keeps it.
        R value = registry.getValue(id);
        if (value == null) throw new NullPointerException("Registry entry not present: " + id);
        return (T) value;
    }
}
