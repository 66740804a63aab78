/*
 * Client-side chicken egg timers keyed by entity id, each stored as the received tick count plus
 * the wall-clock time it arrived, so reads can keep counting down between server updates.
 */
package com.dranonix.breedersledger.client.util;

import java.util.HashMap;
import java.util.Map;

public class ClientFarmCache {

    private static final Map<Integer, long[]> eggCache = new HashMap<>();

    public static void onReceiveEggTimer(int entityId, int eggTime) {
        if (eggTime <= 0) {
            eggCache.remove(entityId);
        } else {
            eggCache.put(entityId, new long[]{ eggTime, System.currentTimeMillis() });
        }
    }

    public static int getEggTimeRemaining(int entityId) {
        long[] entry = eggCache.get(entityId);
        // A -1 means no timer was received, which FarmStats treats as "show no egg line".
        if (entry == null) return -1;
        // A tick is taken as 50 ms; e.g. 1000 ticks received 5000 ms ago gives 1000 - 100 = 900
        // remaining.
        long elapsedTicks = (System.currentTimeMillis() - entry[1]) / 50L;
        int remaining = (int) (entry[0] - elapsedTicks);
        // An expired entry keeps returning 0 until a new timer arrives or the cache is cleared.
        return Math.max(0, remaining);
    }

    public static void clear() {
        eggCache.clear();
    }
}
