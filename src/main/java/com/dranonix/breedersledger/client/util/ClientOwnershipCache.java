/*
 * Client-side map from entity id to owner name; a null or empty name clears the entry, and
 * getOwner gives null for any id without one, which OwnershipStats shows as Unowned.
 */
package com.dranonix.breedersledger.client.util;

import java.util.HashMap;
import java.util.Map;

public class ClientOwnershipCache {

    private static final Map<Integer, String> cache = new HashMap<>();

    public static void onReceive(int entityId, String ownerName) {
        if (ownerName == null || ownerName.isEmpty()) {
            cache.remove(entityId);
        } else {
            cache.put(entityId, ownerName);
        }
    }

    public static String getOwner(int entityId) {
        return cache.get(entityId);
    }

    public static void clear() { cache.clear(); }
}
