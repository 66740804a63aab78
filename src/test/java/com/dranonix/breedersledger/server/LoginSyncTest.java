/*
 * Checks what a player receives on joining. After game.restart the same animals are found again by
 * UUID, and their new entity ids are used for the lookups in the client caches. Those caches must
 * already hold the manage permission, the saved prefs, and the owner name and follow mode of each
 * owned animal.
 */
package com.dranonix.breedersledger.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonix.breedersledger.TestWorlds;
import com.dranonix.breedersledger.client.util.ClientBehaviorPrefs;
import com.dranonix.breedersledger.client.util.ClientFollowModeCache;
import com.dranonix.breedersledger.client.util.ClientManageCache;
import com.dranonix.breedersledger.client.util.ClientOwnershipCache;
import com.dranonix.breedersledger.data.FollowMode;
import com.dranonix.breedersledger.data.ModAttachments;
import com.dranonix.breedersledger.data.OwnerData;
import com.dranonix.breedersledger.data.PlayerBehaviorPrefs;

import java.nio.file.Path;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class LoginSyncTest {

    @Test
    void joiningPlayerGetsConfigPermissionPrefsAndOwnedAnimals(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        TestWorlds.ownershipOn();
        var steve = game.localPlayer();
        Animal owned = TestWorlds.animal(game, "horse", 2, 0);
        owned.setData(ModAttachments.ANIMAL_OWNER.get(), new OwnerData(steve.getUUID(), "Steve"));
        owned.setData(ModAttachments.FOLLOW_MODE.get(), FollowMode.STAY);
        Animal wild = TestWorlds.animal(game, "pig", 4, 0);
        // Prefs with autoBreed on, read back on the client after the restart.
        steve.setData(ModAttachments.PLAYER_PREFS.get(), new PlayerBehaviorPrefs(false, true, true));

        game.restart();

        Animal ownedNow = (Animal) TestWorlds.byUuid(game, owned.getUUID());
        Animal wildNow = (Animal) TestWorlds.byUuid(game, wild.getUUID());
        // In singleplayer the host is told it can manage the settings.
        assertTrue(ClientManageCache.get());
        assertTrue(ClientBehaviorPrefs.autoBreed());
        assertEquals("Steve", ClientOwnershipCache.getOwner(ownedNow.getId()));
        assertEquals("STAY", ClientFollowModeCache.getMode(ownedNow.getId()));
        assertNull(ClientOwnershipCache.getOwner(wildNow.getId()));
        assertTrue(((Mob) ownedNow).isPersistenceRequired());
        // The wild pig gets no cached owner. Only the owned horse is persistent after the reload,
        // even though it was owned through setData rather than by feeding.
        assertFalse(wildNow.isPersistenceRequired());
    }
}
