// Stand-in for Minecraft's CompoundTag: named boolean (byte) tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag {
    /**
     * Booleans only; Minecraft's holds every NBT tag type.
     */
    final Map<String, Boolean> values = new LinkedHashMap<>();

    public void putBoolean(String key, boolean value) { values.put(key, value); }

    public Optional<Boolean> getBoolean(String key) { return Optional.ofNullable(values.get(key)); }
}
