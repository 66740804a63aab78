package com.dranonix.breedersledger.client.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Client-side cache of when each entity was first seen, as a game time received
 * from the server. Age shown to the player = elapsed time since first sight.
 *
 *   - No entry cached              → HUD shows "Seen: Just spawned / loaded"
 *   - Entry cached                 → elapsed = now - firstSeen
 *     → HUD shows a real time, e.g. "Seen: 2d 5h"
 */
public class ClientAgeCache {

    // entityId → gameTime of first sight
    private static final Map<Integer, Long> cache = new HashMap<>();

    public static void onReceive(int entityId, long firstSeenWorldTime) {
        // A later sync for the same id overwrites the earlier time.
        cache.put(entityId, firstSeenWorldTime);
    }

    /** Returns the first-seen gameTime, or null if the server hasn't synced this entity. */
    public static Long getFirstSeenWorldTime(int entityId) {
        // Entities are keyed by their runtime id, so a reused id after clear would start over.
        return cache.get(entityId);
    }

    public static void clear() {
        cache.clear();
    }
}
