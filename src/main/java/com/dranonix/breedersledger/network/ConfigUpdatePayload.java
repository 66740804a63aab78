/*
 * Carries a new value for every one of fourteen switches under breedersledger:config_update, with
 * the same fields and wire order as ConfigSyncPayload. Each message is a full snapshot of fourteen
 * boolean bytes, not a list of changed entries, so the sender must fill in the switches it is not
 * changing with their current values.
 */
package com.dranonix.breedersledger.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 配置修改包：携带各交互权限的新开关状态
 * TYPE: breedersledger:config_update
 */
public record ConfigUpdatePayload(
        boolean ownershipEnabled,
        boolean allowHurt, boolean allowFeedBreed, boolean allowFollow,
        boolean allowFarmUse, boolean allowShear, boolean allowMilk,
        boolean allowRide, boolean allowLead, boolean allowDye,
        boolean allowNameTag, boolean allowHarness,
        boolean showOwnerHud, boolean allowBehaviorChanging
) implements CustomPacketPayload {

    public static final Type<ConfigUpdatePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("breedersledger", "config_update")
    );

    public static final StreamCodec<ByteBuf, ConfigUpdatePayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ConfigUpdatePayload decode(ByteBuf buf) {
            // Arguments are read left to right, assigning each byte to the component at the same
            // position; a buffer holding fewer than fourteen readable bytes makes the ByteBuf read
            // throw instead of leaving later flags at a default.
            return new ConfigUpdatePayload(
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                    buf.readBoolean(), buf.readBoolean()
            );
        }
        @Override
        public void encode(ByteBuf buf, ConfigUpdatePayload v) {
            // This write order must stay identical to the read order in decode and to
            // ConfigSyncPayload's layout; for example, moving allowShear ahead of allowFarmUse
            // here alone would make the receiver apply the shear value as the farm-use setting.
            buf.writeBoolean(v.ownershipEnabled());
            buf.writeBoolean(v.allowHurt()); buf.writeBoolean(v.allowFeedBreed());
            buf.writeBoolean(v.allowFollow()); buf.writeBoolean(v.allowFarmUse());
            buf.writeBoolean(v.allowShear()); buf.writeBoolean(v.allowMilk());
            buf.writeBoolean(v.allowRide()); buf.writeBoolean(v.allowLead());
            buf.writeBoolean(v.allowDye()); buf.writeBoolean(v.allowNameTag());
            buf.writeBoolean(v.allowHarness());
            buf.writeBoolean(v.showOwnerHud());
            buf.writeBoolean(v.allowBehaviorChanging());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
