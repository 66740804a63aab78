/*
 * Runs a singleplayer game from TestWorlds, advances it by ticks and checks what the mod's client
 * caches, attachments and ownership config hold at each step. Timer tests spawn animals, tick, and
 * read the cooldown, growth, egg and first-seen values the client received. Saving tests quit or
 * restart, sometimes edit the save files in between, and read the values back in a new game on the
 * same folder. The last test quits a world and checks that each cache falls back to its empty
 * value.
 */
package com.dranonix.breedersledger.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonix.breedersledger.TestWorlds;
import com.dranonix.breedersledger.client.util.ClientAgeCache;
import com.dranonix.breedersledger.client.util.ClientBehaviorPrefs;
import com.dranonix.breedersledger.client.util.ClientBreedingCache;
import com.dranonix.breedersledger.client.util.ClientFarmCache;
import com.dranonix.breedersledger.client.util.ClientFollowModeCache;
import com.dranonix.breedersledger.client.util.ClientGrowthCache;
import com.dranonix.breedersledger.client.util.ClientManageCache;
import com.dranonix.breedersledger.client.util.ClientOwnershipCache;
import com.dranonix.breedersledger.config.OwnershipConfig;
import com.dranonix.breedersledger.data.FollowMode;
import com.dranonix.breedersledger.data.ModAttachments;
import com.dranonix.breedersledger.data.OwnerData;
import com.dranonix.breedersledger.data.PlayerBehaviorPrefs;
import com.dranonix.breedersledger.mixin.ChickenAccessor;
import com.dranonix.breedersledger.network.ConfigUpdatePayload;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.entity.animal.Animal;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class TimersAndSavingTest {

    /**
     * Spawns two animals of the kind one block apart at x and puts both in love with no player as
     * cause; only the first is returned, and tests read its id from the client caches.
     */
    private static Animal pair(Game game, String kind, double x) {
        Animal a = TestWorlds.animal(game, kind, x, 0);
        Animal b = TestWorlds.animal(game, kind, x + 1, 0);
        a.setInLove(null);
        b.setInLove(null);
        return a;
    }

    @Test
    void breedingCooldownReachesNearbyPlayersOnly(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        Animal near = pair(game, "pig", 2);
        Animal far = pair(game, "pig", 70);
        // One tick is enough for the near pair's cooldown to reach the client, while the pair 70
        // blocks away sends nothing and reads 0.
        game.tick(1);
        assertTrue(ClientBreedingCache.getRemaining(near.getId()) > 5900);
        assertEquals(0, ClientBreedingCache.getRemaining(far.getId()));

        // A cooldown of 6000 ticks has at most 5980 left 20 ticks later; the lower bound of 5900
        // leaves room for sync timing.
        game.tick(20);
        int remaining = ClientBreedingCache.getRemaining(near.getId());
        assertTrue(remaining > 5900 && remaining <= 5980, "remaining " + remaining);
        // Past the full 6000 ticks the cooldown has run out and the cache reads 0 again.
        game.tick(6000);
        assertEquals(0, ClientBreedingCache.getRemaining(near.getId()));
    }

    @Test
    void firstSeenGrowthAndEggTimersReachTheClient(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        // Ticking 50 first makes the expected first-seen time 50 rather than the world's start.
        game.tick(50);
        Animal hen = TestWorlds.animal(game, "chicken", 2, 0);
        Animal chick = TestWorlds.animal(game, "chicken", 4, 0);
        // An age of -24000 is a baby with 24000 ticks left to grow, so after 20 ticks the cache
        // must show less than 24000.
        chick.setAge(-24000);
        assertEquals(50L, ClientAgeCache.getFirstSeenWorldTime(hen.getId()));

        game.tick(20);
        int growth = ClientGrowthCache.getRemaining(chick.getId());
        assertTrue(growth > 23900 && growth < 24000, "growth " + growth);
        int egg = ClientFarmCache.getEggTimeRemaining(hen.getId());
        // The client's egg timer may lag the server's counter, so a difference of up to 20 ticks
        // passes.
        assertTrue(Math.abs(egg - ((ChickenAccessor) hen).getEggTime()) <= 20, "egg " + egg);

        game.restart();
        game.tick(20);
        // Entity ids change across a restart, so the hen is found again by UUID, and its
        // first-seen time of 50 must come back from the save.
        int henId = TestWorlds.byUuid(game, hen.getUUID()).getId();
        assertEquals(50L, ClientAgeCache.getFirstSeenWorldTime(henId));
    }

    @Test
    void ownershipFollowModeAndPrefsSurviveARestart(@TempDir Path dir) throws Exception {
        Game game = TestWorlds.singleplayer(dir);
        var steve = game.localPlayer();
        OwnerData owner = new OwnerData(steve.getUUID(), "Steve");
        Animal follower = TestWorlds.animal(game, "horse", 2, 0);
        Animal stayer = TestWorlds.animal(game, "donkey", 4, 0);
        follower.setData(ModAttachments.ANIMAL_OWNER.get(), owner);
        follower.setData(ModAttachments.FOLLOW_MODE.get(), FollowMode.FOLLOW);
        stayer.setData(ModAttachments.FOLLOW_MODE.get(), FollowMode.STAY);
        steve.setData(ModAttachments.PLAYER_PREFS.get(), new PlayerBehaviorPrefs(true, true, false));
        game.quit();
        // Rewriting each "STAY" in the saved level as "SIT" changes the donkey's stored mode name;
        // the check below expects it to load as NORMAL while the horse keeps FOLLOW.
        Path level = dir.resolve("saves/world/level.json");
        Files.writeString(level, Files.readString(level).replace("\"STAY\"", "\"SIT\""));

        game = TestWorlds.singleplayer(dir);

        Animal back = (Animal) TestWorlds.byUuid(game, follower.getUUID());
        assertEquals(owner, back.getData(ModAttachments.ANIMAL_OWNER.get()));
        assertEquals(FollowMode.FOLLOW, back.getData(ModAttachments.FOLLOW_MODE.get()));
        assertEquals(FollowMode.NORMAL, ((Animal) TestWorlds.byUuid(game, stayer.getUUID())).getData(ModAttachments.FOLLOW_MODE.get()));
        assertEquals(new PlayerBehaviorPrefs(true, true, false), game.localPlayer().getData(ModAttachments.PLAYER_PREFS.get()));
    }

    @Test
    void ownershipConfigIsReadBackPerWorld(@TempDir Path dir) throws Exception {
        Game game = TestWorlds.singleplayer(dir);
        // Of the fourteen flags only the eighth is false, and allowRide is checked as false after
        // the restart.
        game.minecraft().getConnection().send(new ConfigUpdatePayload(true, true, true, true, true, true, true, false, true, true, true, true, true, true));
        // Changed in memory only, so reading true after the restart shows the value came from the
        // world's saved config.
        OwnershipConfig.INSTANCE.ownershipEnabled = false;
        game.restart();
        assertTrue(OwnershipConfig.INSTANCE.ownershipEnabled);
        assertFalse(OwnershipConfig.INSTANCE.allowRide);

        game.quit();
        // A file holding only ownershipEnabled: allowRide, saved false before, now reads true, so
        // a missing key does not keep the earlier value.
        CompoundTag partial = new CompoundTag();
        partial.putBoolean("ownershipEnabled", true);
        NbtIo.write(partial, dir.resolve("saves/world/breedersledger-ownership.dat"));
        TestWorlds.singleplayer(dir);
        assertTrue(OwnershipConfig.INSTANCE.ownershipEnabled);
        assertTrue(OwnershipConfig.INSTANCE.allowRide);

        // A new world in another folder reads ownershipEnabled as false, so each world's save
        // holds its own config.
        TestWorlds.singleplayer(dir.resolve("other"));
        assertFalse(OwnershipConfig.INSTANCE.ownershipEnabled);
    }

    @Test
    void leavingAWorldEmptiesTheClientCachesAndServerCooldowns(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        TestWorlds.ownershipOn();
        var steve = game.localPlayer();
        Animal hen = TestWorlds.animal(game, "chicken", 2, 0);
        Animal chick = TestWorlds.animal(game, "chicken", 3, 0);
        chick.setAge(-24000);
        hen.setData(ModAttachments.ANIMAL_OWNER.get(), new OwnerData(steve.getUUID(), "Steve"));
        game.minecraft().getConnection().send(new com.dranonix.breedersledger.network.BehaviorPrefsPayload(true, true, true));
        com.dranonix.breedersledger.client.util.ClientOwnershipCache.onReceive(hen.getId(), "Steve");
        ClientFollowModeCache.onReceive(hen.getId(), "STAY");
        Animal parent = pair(game, "pig", 10);
        game.tick(20);
        assertTrue(ClientManageCache.get());
        assertTrue(ClientFarmCache.getEggTimeRemaining(hen.getId()) > 0);

        // Quitting must leave each cache at its empty value: false, null, "NORMAL", 0 or -1
        // depending on the cache.
        game.quit();

        assertFalse(ClientManageCache.get());
        assertNull(ClientOwnershipCache.getOwner(hen.getId()));
        assertEquals("NORMAL", ClientFollowModeCache.getMode(hen.getId()));
        assertNull(ClientAgeCache.getFirstSeenWorldTime(hen.getId()));
        assertEquals(0, ClientGrowthCache.getRemaining(chick.getId()));
        assertEquals(-1, ClientFarmCache.getEggTimeRemaining(hen.getId()));
        assertFalse(ClientBehaviorPrefs.herdBonding());
        game = TestWorlds.singleplayer(dir);
        game.tick(20);
        // The pig bred before the quit, yet after rejoining the same world and 20 ticks its
        // cooldown on the client is 0.
        assertEquals(0, ClientBreedingCache.getRemaining(TestWorlds.byUuid(game, parent.getUUID()).getId()));
    }
}
