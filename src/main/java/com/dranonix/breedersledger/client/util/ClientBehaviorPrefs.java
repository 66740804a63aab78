/*
 * Holds, in static fields, the behaviour prefs from the last applied payload; apply overwrites all
 * three values together.
 */
package com.dranonix.breedersledger.client.util;

import com.dranonix.breedersledger.network.BehaviorPrefsPayload;

/** Client copy of the player's behaviour prefs (herd bonding, auto-breed, no-despawn). */
public class ClientBehaviorPrefs {
    private static boolean herdBonding = false;
    private static boolean autoBreed   = false;
    private static boolean noDespawn   = true;

    public static void apply(BehaviorPrefsPayload p) {
        herdBonding = p.herdBonding();
        autoBreed   = p.autoBreed();
        noDespawn   = p.noDespawn();
    }

    public static boolean herdBonding() { return herdBonding; }
    public static boolean autoBreed()   { return autoBreed;   }
    public static boolean noDespawn()   { return noDespawn;   }
    /**
     * Restores the starting defaults: no-despawn on, the other two off.
     */
    public static void clear() { herdBonding = false; autoBreed = false; noDespawn = true; }
}
