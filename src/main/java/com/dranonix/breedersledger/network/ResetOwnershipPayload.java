/*
 * Signals an ownership reset with no data, under breedersledger:reset_ownership; the arrival of
 * this type is the entire message.
 */
package com.dranonix.breedersledger.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 重置所有权通知（无负载）
 * TYPE: breedersledger:reset_ownership
 */
public record ResetOwnershipPayload() implements CustomPacketPayload {

    public static final Type<ResetOwnershipPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("breedersledger", "reset_ownership")
    );

    /**
     * StreamCodec.unit writes no bytes and decodes to the given instance, which is sound here
     * because a record with no components makes every instance equal.
     */
    public static final StreamCodec<ByteBuf, ResetOwnershipPayload> STREAM_CODEC =
            StreamCodec.unit(new ResetOwnershipPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
