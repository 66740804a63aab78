/*
 * Pushes the owner name of a single entity under breedersledger:ownership_sync, one entity per
 * packet, so only entities whose owner changed need to be sent.
 */
package com.dranonix.breedersledger.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 所有权增量同步
 * 只推送变更的实体
 * TYPE: breedersledger:ownership_sync
 */
public record OwnershipSyncPayload(
        int entityId,        // 实体 ID
        String ownerName     // 所有者名字
) implements CustomPacketPayload {

    public static final Type<OwnershipSyncPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("breedersledger", "ownership_sync")
    );

    /**
     * The entity id is written as a VarInt and the owner name as a length-prefixed UTF-8 string,
     * and they are decoded in that same order into the canonical constructor.
     */
    public static final StreamCodec<ByteBuf, OwnershipSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, OwnershipSyncPayload::entityId,
            ByteBufCodecs.STRING_UTF8, OwnershipSyncPayload::ownerName,
            OwnershipSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
