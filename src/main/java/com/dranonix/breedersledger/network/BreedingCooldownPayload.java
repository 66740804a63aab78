/*
 * Sends one entity's remaining breeding cooldown in ticks, keyed by its entity id, under the
 * breedersledger:breeding_cooldown type.
 */
package com.dranonix.breedersledger.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 繁殖冷却同步
 * TYPE: breedersledger:breeding_cooldown
 */
public record BreedingCooldownPayload(
        int entityId,
        int cooldownTicks  // 剩余冷却 tick
) implements CustomPacketPayload {

    public static final Type<BreedingCooldownPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("breedersledger", "breeding_cooldown")
    );

    /**
     * Both ints are VarInts, so small non-negative values stay short (a cooldown below 128 takes
     * one byte), while a negative number still round-trips but uses the full five bytes.
     */
    public static final StreamCodec<ByteBuf, BreedingCooldownPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, BreedingCooldownPayload::entityId,
            ByteBufCodecs.VAR_INT, BreedingCooldownPayload::cooldownTicks,
            BreedingCooldownPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
