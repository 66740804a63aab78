/*
 * Carries the current state of fourteen switches, so the receiver knows which interactions are
 * turned on: the ownership toggle, eleven interaction permissions, the owner HUD switch and the
 * behavior-changing switch. The codec is written by hand and puts each switch on the wire as one
 * boolean byte with no header or count. The fields and wire order are the same as in
 * ConfigUpdatePayload, under a different type id.
 */
package com.dranonix.breedersledger.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * 配置同步包
 * 让客户端知道各交互权限的开关状态
 * TYPE: breedersledger:config_sync
 */
public record ConfigSyncPayload(
        boolean ownershipEnabled,
        boolean allowHurt, boolean allowFeedBreed, boolean allowFollow,
        boolean allowFarmUse, boolean allowShear, boolean allowMilk,
        boolean allowRide, boolean allowLead, boolean allowDye,
        boolean allowNameTag, boolean allowHarness,
        boolean showOwnerHud, boolean allowBehaviorChanging
) implements CustomPacketPayload {

    public static final Type<ConfigSyncPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("breedersledger", "config_sync")
    );

    public static final StreamCodec<ByteBuf, ConfigSyncPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ConfigSyncPayload decode(ByteBuf buf) {
            // Java evaluates constructor arguments left to right, so the nth readBoolean fills the
            // nth record component; this positional mapping only holds while decode and encode
            // list the fields in the same order.
            return new ConfigSyncPayload(
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                    buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                    buf.readBoolean(), buf.readBoolean()
            );
        }
        @Override
        public void encode(ByteBuf buf, ConfigSyncPayload v) {
            // Nothing on the wire names or counts the flags, so adding a switch means appending it
            // at the same position here and in decode; a mismatch shifts every later flag.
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
