/*
 * Sends one entity's follow mode as a mode name string, under breedersledger:follow_mode_sync, so
 * a change to a single entity can be pushed alone.
 */
package com.dranonix.breedersledger.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 跟随模式增量同步
 * TYPE: breedersledger:follow_mode_sync
 */
public record FollowModeSyncPayload(
        int entityId,    // 实体 ID
        String mode      // 跟随模式名
) implements CustomPacketPayload {

    public static final Type<FollowModeSyncPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("breedersledger", "follow_mode_sync")
    );

    /**
     * Unlike the other id-carrying payloads here, the entity id is a fixed four-byte INT rather
     * than a VarInt; the mode string is UTF-8 with a length prefix, and any name the receiver does
     * not recognize still decodes as plain text.
     */
    public static final StreamCodec<ByteBuf, FollowModeSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, FollowModeSyncPayload::entityId,
            ByteBufCodecs.STRING_UTF8, FollowModeSyncPayload::mode,
            FollowModeSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
