/*
 * Checks that each network payload and the two data codecs read back exactly what they wrote.
 * roundTrip encodes into a fresh Netty buffer, decodes, and then requires the buffer to be fully
 * consumed. Payloads are compared with equals, so a field that is dropped or swapped fails the
 * check.
 */
package com.dranonix.breedersledger.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranonix.breedersledger.data.OwnerData;
import com.dranonix.breedersledger.data.PlayerBehaviorPrefs;
import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

class CodecTest {

    private static <T> T roundTrip(StreamCodec<ByteBuf, T> codec, T value) {
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, value);
        T back = codec.decode(buf);
        // A leftover byte means encode and decode disagree on the layout, which the equality check
        // alone could miss.
        assertEquals(0, buf.readableBytes());
        return back;
    }

    @Test
    void everyPayloadSurvivesItsStreamCodec() {
        // The values avoid easy cases: a long above the 32-bit range, a negative timer, and mixed
        // booleans.
        for (Object p : new Object[] {
                new BreedingCooldownPayload(7, 6000), new EntitySeenPayload(300, 123456789012L),
                new EggTimerPayload(8, -1), new GrowthTimerPayload(9, 24000),
                new OwnershipSyncPayload(10, "Steve"), new CanManagePayload(true),
                new FollowModeSyncPayload(11, "HERD_BOND"), new BehaviorPrefsPayload(true, false, true)}) {
            assertEquals(p, roundTripAny(p));
        }
        // ResetOwnershipPayload is built with no arguments, so only its empty round trip and
        // equality are checked.
        assertEquals(new ResetOwnershipPayload(), roundTrip(ResetOwnershipPayload.STREAM_CODEC, new ResetOwnershipPayload()));
        // Pattern k holds bit k of (position + 1), so any two positions differ in some pattern.
        for (int k = 0; k < 4; k++) {
            boolean[] f = new boolean[14];
            // For position 5, i + 1 = 6 = 0110 in binary, so f[5] is true only in patterns 1 and
            // 2. The codes run from 1 to 14, so no position is false in all four patterns.
            for (int i = 0; i < 14; i++) f[i] = ((i + 1) >> k & 1) == 1;
            ConfigSyncPayload sync = new ConfigSyncPayload(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11], f[12], f[13]);
            ConfigUpdatePayload update = new ConfigUpdatePayload(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10], f[11], f[12], f[13]);
            assertEquals(sync, roundTrip(ConfigSyncPayload.STREAM_CODEC, sync));
            assertEquals(update, roundTrip(ConfigUpdatePayload.STREAM_CODEC, update));
        }
    }

    private static Object roundTripAny(Object p) {
        if (p instanceof BreedingCooldownPayload x) return roundTrip(BreedingCooldownPayload.STREAM_CODEC, x);
        if (p instanceof EntitySeenPayload x) return roundTrip(EntitySeenPayload.STREAM_CODEC, x);
        if (p instanceof EggTimerPayload x) return roundTrip(EggTimerPayload.STREAM_CODEC, x);
        if (p instanceof GrowthTimerPayload x) return roundTrip(GrowthTimerPayload.STREAM_CODEC, x);
        if (p instanceof OwnershipSyncPayload x) return roundTrip(OwnershipSyncPayload.STREAM_CODEC, x);
        if (p instanceof CanManagePayload x) return roundTrip(CanManagePayload.STREAM_CODEC, x);
        if (p instanceof FollowModeSyncPayload x) return roundTrip(FollowModeSyncPayload.STREAM_CODEC, x);
        // Anything not matched above is cast to BehaviorPrefsPayload, so a payload type added to
        // the list needs its own branch here first.
        return roundTrip(BehaviorPrefsPayload.STREAM_CODEC, (BehaviorPrefsPayload) p);
    }

    @Test
    void ownerDataRoundTripsAndEmptyPrefsDecodeToDefault() {
        OwnerData owner = new OwnerData(UUID.randomUUID(), "Alex");
        JsonObject json = new JsonObject();
        OwnerData.MAP_CODEC.encode(owner, json);
        assertEquals(owner, OwnerData.MAP_CODEC.decode(json));
        // An empty JSON object decodes to PlayerBehaviorPrefs.DEFAULT, so each prefs field has a
        // default when it is missing.
        assertEquals(PlayerBehaviorPrefs.DEFAULT, PlayerBehaviorPrefs.MAP_CODEC.decode(new JsonObject()));
    }
}
