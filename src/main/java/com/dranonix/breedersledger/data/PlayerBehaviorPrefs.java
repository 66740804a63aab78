/*
 * A player's three behaviour toggles, saved through the map codec as an attachment and turned into
 * a network payload when they are sent.
 */
package com.dranonix.breedersledger.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.dranonix.breedersledger.network.BehaviorPrefsPayload;

public record PlayerBehaviorPrefs(boolean herdBonding, boolean autoBreed, boolean noDespawn) {

    public static final PlayerBehaviorPrefs DEFAULT = new PlayerBehaviorPrefs(false, false, true);

    /**
     * Every field is optional with the same default as DEFAULT, so missing keys decode to false,
     * false and true; an empty map yields DEFAULT.
     */
    public static final MapCodec<PlayerBehaviorPrefs> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
        Codec.BOOL.optionalFieldOf("herdBonding", false).forGetter(PlayerBehaviorPrefs::herdBonding),
        Codec.BOOL.optionalFieldOf("autoBreed",   false).forGetter(PlayerBehaviorPrefs::autoBreed),
        Codec.BOOL.optionalFieldOf("noDespawn",   true).forGetter(PlayerBehaviorPrefs::noDespawn)
    ).apply(i, PlayerBehaviorPrefs::new));

    /**
     * Passes the three flags to the payload in the record's declaration order.
     */
    public BehaviorPrefsPayload toPayload() {
        return new BehaviorPrefsPayload(herdBonding, autoBreed, noDespawn);
    }
}
