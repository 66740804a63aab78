/*
 * Client-side growth countdown per entity id, stored as remaining ticks plus receive time and aged
 * by elapsed milliseconds on every read.
 */
package com.dranonix.breedersledger.client.util;

import java.util.HashMap;
import java.util.Map;

public class ClientGrowthCache {

    private static final Map<Integer, long[]> cache = new HashMap<>();

    public static void onReceive(int entityId, int remainingTicks) {
        if (remainingTicks <= 0) {
            cache.remove(entityId);
        } else {
            cache.put(entityId, new long[]{remainingTicks, System.currentTimeMillis()});
        }
    }

    public static int getRemaining(int entityId) {
        long[] entry = cache.get(entityId);
        if (entry == null) return 0;
        long elapsedTicks = (System.currentTimeMillis() - entry[1]) / 50L;
        int remaining = (int) (entry[0] - elapsedTicks);
        // Expired entries are removed on read, so an entity without data and one whose timer ran
        // out both return 0.
        if (remaining <= 0) {
            cache.remove(entityId);
            return 0;
        }
        return remaining;
    }

    public static void clear() { cache.clear(); }
}
