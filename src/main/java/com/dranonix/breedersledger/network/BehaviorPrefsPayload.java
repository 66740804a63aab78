/*
 * Carries three on/off animal behavior preferences as one custom packet, tagged
 * breedersledger:behavior_prefs so the networking layer can route it to the matching codec and
 * handler.
 */
package com.dranonix.breedersledger.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 动物行为偏好变更
 * TYPE: breedersledger:behavior_prefs
 */
public record BehaviorPrefsPayload(
        boolean herdBonding,
        boolean autoBreed,
        boolean noDespawn
) implements CustomPacketPayload {

    public static final Type<BehaviorPrefsPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("breedersledger", "behavior_prefs")
    );

    /**
     * Each flag is one boolean byte, written and read in the order herdBonding, autoBreed,
     * noDespawn; swapping two entries here would silently swap those preferences between sender
     * and receiver.
     */
    public static final StreamCodec<ByteBuf, BehaviorPrefsPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, BehaviorPrefsPayload::herdBonding,
            ByteBufCodecs.BOOL, BehaviorPrefsPayload::autoBreed,
            ByteBufCodecs.BOOL, BehaviorPrefsPayload::noDespawn,
            BehaviorPrefsPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
