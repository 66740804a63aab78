package com.dranonix.breedersledger.client.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Client-side cache of breeding cooldowns received from the server.
 *
 * Stores (ticksLeft, systemTimeMs) so remaining ticks can be computed
 * locally without any per-tick client-server traffic.
 */
public class ClientBreedingCache {

    // entityId → long[]{ ticksLeft, systemTimeMs }
    private static final Map<Integer, long[]> cache = new HashMap<>();

    public static void onReceive(int entityId, int cooldownTicks) {
        // Zero or negative means ready, so any old entry is removed and getRemaining returns 0.
        if (cooldownTicks <= 0) {
            cache.remove(entityId);
        } else {
            // The wall-clock receive time is kept so the countdown runs locally from there.
            cache.put(entityId, new long[]{ cooldownTicks, System.currentTimeMillis() });
        }
    }

    /** Returns remaining cooldown in Minecraft ticks (0 = ready to breed). */
    public static int getRemaining(int entityId) {
        long[] entry = cache.get(entityId);
        if (entry == null) return 0;
        long elapsedMs  = System.currentTimeMillis() - entry[1];
        // Wall-clock time is counted as ticks at 50 ms each, so lag or a pause still counts down,
        // e.g. 6,000 ticks received, 10 s later → 5,800.
        long elapsedTicks = elapsedMs / 50; // 1 MC tick = 50 ms
        int  remaining  = (int)(entry[0] - elapsedTicks);
        if (remaining <= 0) {
            // Expired entries are removed while being read, so this getter changes the map.
            cache.remove(entityId);
            return 0;
        }
        return remaining;
    }
}
