package com.dranonix.breedersledger.client.util;

/**
 * Whether the server lets the local player manage ownership settings, as last received in a
 * CanManagePayload; false until the server says otherwise.
 */
public class ClientManageCache {

    /**
     * Reset to false by clear(), so a new connection cannot manage until the server sends its
     * answer again.
     */
    private static boolean canManage = false;

    public static void set(boolean value) {
        canManage = value;
    }

    public static boolean get() {
        return canManage;
    }

    public static void clear() { canManage = false; }
}
