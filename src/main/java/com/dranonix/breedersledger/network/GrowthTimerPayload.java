/*
 * Gives the ticks left until one young creature grows up, keyed by its entity id, under
 * breedersledger:growth_timer.
 */
package com.dranonix.breedersledger.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 幼年生长倒计时数据包
 * 携带幼年生物距长大的剩余时间
 * TYPE: breedersledger:growth_timer
 */
public record GrowthTimerPayload(
        int entityId,      // 幼年生物的实体 ID
        int remainingTicks // 距长大的剩余 tick
) implements CustomPacketPayload {

    public static final Type<GrowthTimerPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("breedersledger", "growth_timer")
    );

    /**
     * Encodes entityId then remainingTicks as VarInts; a non-negative count under 128 fits in one
     * byte, while a negative count always takes five bytes.
     */
    public static final StreamCodec<ByteBuf, GrowthTimerPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, GrowthTimerPayload::entityId,
            ByteBufCodecs.VAR_INT, GrowthTimerPayload::remainingTicks,
            GrowthTimerPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returns the shared TYPE constant, which is what the networking layer uses to pick this
        // payload's codec.
        return TYPE;
    }
}
