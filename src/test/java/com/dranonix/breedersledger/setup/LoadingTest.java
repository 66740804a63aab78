/*
 * Starts one singleplayer world, then checks that three attachment types exist, that the debug
 * item is the one registered under its id, and that each network payload id is registered in the
 * expected direction: to the client, to the server or both.
 */
package com.dranonix.breedersledger.setup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dranonix.breedersledger.TestWorlds;
import com.dranonix.breedersledger.data.ModAttachments;
import com.dranonix.breedersledger.item.ModItems;
import com.dranonix.breedersledger.network.*;

import java.nio.file.Path;
import java.util.Map;

import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Network;

class LoadingTest {

    @Test
    void modLoadsItsRegistriesAndAllTwelvePayloads(@TempDir Path dir) {
        TestWorlds.singleplayer(dir);
        assertNotNull(ModAttachments.ANIMAL_OWNER.get());
        assertNotNull(ModAttachments.FOLLOW_MODE.get());
        assertNotNull(ModAttachments.PLAYER_PREFS.get());
        assertSame(ModItems.DEBUG_OWNERSHIP_SETTER.get(), Game.item("breedersledger:debug_ownership_setter"));

        // Maps each payload id to the direction string Network.directions should report for it.
        Map<Identifier, String> expected = Map.ofEntries(
                Map.entry(BreedingCooldownPayload.TYPE.id(), "to client"),
                Map.entry(EntitySeenPayload.TYPE.id(), "to client"),
                Map.entry(EggTimerPayload.TYPE.id(), "to client"),
                Map.entry(GrowthTimerPayload.TYPE.id(), "to client"),
                Map.entry(OwnershipSyncPayload.TYPE.id(), "to client"),
                Map.entry(CanManagePayload.TYPE.id(), "to client"),
                Map.entry(FollowModeSyncPayload.TYPE.id(), "to client"),
                Map.entry(ResetOwnershipPayload.TYPE.id(), "to server"),
                Map.entry(ConfigUpdatePayload.TYPE.id(), "to server"),
                Map.entry(ConfigSyncPayload.TYPE.id(), "both"),
                Map.entry(BehaviorPrefsPayload.TYPE.id(), "both"));
        // The id is the failure message, so a payload registered the wrong way or not at all is
        // named.
        expected.forEach((id, direction) -> assertEquals(direction, Network.directions(id), id.toString()));
    }
}
