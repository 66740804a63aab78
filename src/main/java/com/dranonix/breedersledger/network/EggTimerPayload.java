/*
 * Reports how many ticks remain before one chicken lays its next egg, keyed by its entity id,
 * under breedersledger:egg_timer. Each packet holds one snapshot value rather than a running
 * timer.
 */
package com.dranonix.breedersledger.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 蛋倒计时数据包
 * 携带鸡距下一个蛋的倒计时
 * TYPE: breedersledger:egg_timer
 */
public record EggTimerPayload(
        int entityId,    // 鸡的实体 ID
        int eggTime      // 距下一个蛋生成的 tick 数
) implements CustomPacketPayload {

    public static final Type<EggTimerPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("breedersledger", "egg_timer")
    );

    /**
     * Both values go out as VarInts in the order entityId then eggTime; an egg time under 128
     * ticks encodes in a single byte.
     */
    public static final StreamCodec<ByteBuf, EggTimerPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, EggTimerPayload::entityId,
            ByteBufCodecs.VAR_INT, EggTimerPayload::eggTime,
            EggTimerPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
