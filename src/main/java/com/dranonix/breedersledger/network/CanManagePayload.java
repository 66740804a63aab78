/*
 * Tells the receiver whether management is permitted, as a single boolean under the
 * breedersledger:can_manage type.
 */
package com.dranonix.breedersledger.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 权限通知：告知是否具有管理权限
 * TYPE: breedersledger:can_manage
 */
public record CanManagePayload(
        boolean canManage
) implements CustomPacketPayload {

    public static final Type<CanManagePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("breedersledger", "can_manage")
    );

    /**
     * The encoded body is exactly one boolean byte, decoded back through the record's canonical
     * constructor.
     */
    public static final StreamCodec<ByteBuf, CanManagePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, CanManagePayload::canManage,
            CanManagePayload::new
    );

    /**
     * Returning the shared TYPE constant lets the registered codec and handler be found for this
     * payload.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
