/*
 * Records, for each UUID, the time it was first seen, and keeps that record with the world through
 * the game's saved-data storage. The codec turns the map into a list of uuid/firstSeen entries and
 * builds a fresh map from that list when loading. get fetches the single instance from the
 * overworld's data storage, creating it if absent, and getOrCreate returns the stored time or
 * records the one given.
 */
package com.dranonix.breedersledger.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class BreedersSavedData extends SavedData {

    // Inner record for codec serialisation
    private record Entry(UUID uuid, long firstSeen) {}

    /**
     * UUIDs are written as their string form and parsed back with UUID.fromString.
     */
    private static final Codec<Entry> ENTRY_CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.xmap(UUID::fromString, UUID::toString).fieldOf("uuid").forGetter(Entry::uuid),
            Codec.LONG.fieldOf("firstSeen").forGetter(Entry::firstSeen)
    ).apply(i, Entry::new));

    private static final Codec<BreedersSavedData> CODEC =
            ENTRY_CODEC.listOf().xmap(list -> {
                BreedersSavedData sd = new BreedersSavedData();
                for (Entry e : list) sd.firstSeenTimes.put(e.uuid(), e.firstSeen());
                return sd;
            }, sd -> sd.firstSeenTimes.entrySet().stream()
                    .map(e -> new Entry(e.getKey(), e.getValue()))
                    .toList());

    public static final SavedDataType<BreedersSavedData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("breedersledger", "ages"),
            BreedersSavedData::new,
            CODEC
    );

    private final Map<UUID, Long> firstSeenTimes = new HashMap<>();

    public static BreedersSavedData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * The lambda runs only when the UUID is absent, so setDirty fires only for a new entry and a
     * later save includes it; repeat calls keep the first value, e.g. calls with 100 then 250 both
     * return 100.
     */
    public long getOrCreate(UUID uuid, long currentTime) {
        return firstSeenTimes.computeIfAbsent(uuid, k -> {
            setDirty();
            return currentTime;
        });
    }
}
