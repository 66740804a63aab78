/*
 * Follow states for an animal, each with a display label, cycled in declaration order.
 */
package com.dranonix.breedersledger.data;

public enum FollowMode {
    NORMAL("Normal"),
    FOLLOW("Following"),
    STAY("Staying"),
    HERD_BOND("Herd Bonding");

    private final String displayName;

    FollowMode(String displayName) {
        this.displayName = displayName;
    }

    public String displayName() { return displayName; }

    /**
     * Wraps from the last constant to the first: HERD_BOND.next() gives NORMAL.
     */
    public FollowMode next() {
        return values()[(ordinal() + 1) % values().length];
    }
}
