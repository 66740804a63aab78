/*
 * Client-side map from entity id to follow-mode string; a null or empty mode removes the entry,
 * and unknown ids read as NORMAL.
 */
package com.dranonix.breedersledger.client.util;

import java.util.concurrent.ConcurrentHashMap;

public class ClientFollowModeCache {

    /**
     * A concurrent map, so updates and reads from different threads do not corrupt it.
     */
    private static final ConcurrentHashMap<Integer, String> CACHE = new ConcurrentHashMap<>();

    public static void onReceive(int entityId, String mode) {
        if (mode == null || mode.isEmpty()) {
            CACHE.remove(entityId);
        } else {
            CACHE.put(entityId, mode);
        }
    }

    public static String getMode(int entityId) {
        return CACHE.getOrDefault(entityId, "NORMAL");
    }

    public static void clear() {
        CACHE.clear();
    }
}
