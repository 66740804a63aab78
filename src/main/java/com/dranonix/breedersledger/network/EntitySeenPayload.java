/*
 * Pairs an entity id with the world time at which that entity was first seen, under
 * breedersledger:entity_seen.
 */
package com.dranonix.breedersledger.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 实体首次看到时的世界时间戳
 *
 * TYPE: breedersledger:entity_seen
 */
public record EntitySeenPayload(int entityId, long firstSeenWorldTime) implements CustomPacketPayload {

    public static final Type<EntitySeenPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("breedersledger", "entity_seen")
    );

    /**
     * The timestamp is a long and uses VAR_LONG, which takes one byte per seven bits of value, so
     * a time of 24000 needs three bytes and the largest values need ten.
     */
    public static final StreamCodec<ByteBuf, EntitySeenPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, EntitySeenPayload::entityId,
            ByteBufCodecs.VAR_LONG, EntitySeenPayload::firstSeenWorldTime,
            EntitySeenPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
