/*
 * Runs server-side animal behaviour over ticks and checks where the animals end up. owned spawns
 * an animal with its owner and follow mode attached directly. The tests then move players, set
 * prefs on the PLAYER_PREFS attachment or send them as a payload, and tick. Results are checked as
 * exact x values where an animal must not move, and as distance bounds where it must close in.
 */
package com.dranonix.breedersledger.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonix.breedersledger.TestWorlds;
import com.dranonix.breedersledger.data.FollowMode;
import com.dranonix.breedersledger.data.ModAttachments;
import com.dranonix.breedersledger.data.OwnerData;
import com.dranonix.breedersledger.data.PlayerBehaviorPrefs;
import com.dranonix.breedersledger.network.BehaviorPrefsPayload;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class BehaviourTest {

    /**
     * Writes the attachments directly, so the animal is owned without being fed, put in love, or
     * made persistent.
     */
    private static Animal owned(Game game, String kind, double x, ServerPlayer owner, FollowMode mode) {
        Animal a = TestWorlds.animal(game, kind, x, 0);
        a.setData(ModAttachments.ANIMAL_OWNER.get(), new OwnerData(owner.getUUID(), owner.getScoreboardName()));
        a.setData(ModAttachments.FOLLOW_MODE.get(), mode);
        return a;
    }

    private static double dist(Animal a, Vec3 p) { return Math.sqrt(a.position().distanceToSqr(p)); }

    @Test
    void nonOwnerHoldingFoodStopsTheTemptedAnimal(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        // Following by non-owners is disallowed and the horse belongs to Alex, so Steve holding
        // its food is the case under test.
        TestWorlds.ownershipOn().allowFollow = false;
        ServerPlayer steve = game.localPlayer();
        Animal horse = owned(game, "horse", 0, game.join("Alex"), FollowMode.NORMAL);
        steve.setPos(5, 64, 0);
        steve.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GOLDEN_CARROT, 1));

        horse.getNavigation().moveTo(5, 64, 0, 1.0);
        game.tick(1);
        // With Steve five blocks away holding the food, the move order is dropped within one tick
        // and the horse stays at x 0.
        assertNull(horse.getNavigation().getTarget());
        assertEquals(0.0, horse.getX());

        // With Steve moved to x 40, the same order keeps its target and the horse moves.
        steve.setPos(40, 64, 0);
        horse.getNavigation().moveTo(5, 64, 0, 1.0);
        game.tick(1);
        assertNotNull(horse.getNavigation().getTarget());
        assertTrue(horse.getX() > 0);
    }

    @Test
    void followStayAndHerdBondingGoals(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        TestWorlds.ownershipOn();
        ServerPlayer steve = game.localPlayer();
        steve.setPos(0, 64, 0);
        Animal follower = owned(game, "horse", 20, steve, FollowMode.FOLLOW);
        Animal near = owned(game, "pig", 8, steve, FollowMode.FOLLOW);
        Animal stayer = owned(game, "sheep", 30, steve, FollowMode.STAY);
        owned(game, "chicken", 40, steve, FollowMode.NORMAL);
        owned(game, "chicken", 42, steve, FollowMode.NORMAL);
        // Along x: Steve at 0, a FOLLOW horse at 20, a FOLLOW pig at 8, a STAY sheep at 30, two
        // NORMAL chickens at 40 and 42, and a HERD_BOND chicken at 58.
        Animal bonder = owned(game, "chicken", 58, steve, FollowMode.HERD_BOND);
        stayer.getNavigation().moveTo(0, 64, 0, 1.0);

        game.tick(200);

        double d = dist(follower, steve.position());
        // The follower ends between 2 and 3 blocks from Steve, while the pig that started 8 away
        // keeps x 8.0 exactly.
        assertTrue(d <= 3.0 && d > 2.0, "follower at " + d);
        assertEquals(8.0, near.getX());
        // STAY holds the sheep at x 30, even against the move order toward Steve.
        assertEquals(30.0, stayer.getX());
        // (41, 64, 0) is the midpoint of the two NORMAL chickens at 40 and 42.
        assertTrue(dist(bonder, new Vec3(41, 64, 0)) <= 3.0, "bonder at " + bonder.position());
    }

    @Test
    void strayingFromTheHerdFollowsTheOwnersPref(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        TestWorlds.ownershipOn();
        ServerPlayer steve = game.localPlayer();
        owned(game, "horse", 0, steve, FollowMode.NORMAL);
        owned(game, "horse", 2, steve, FollowMode.NORMAL);
        Animal stray = owned(game, "horse", 16, steve, FollowMode.NORMAL);

        game.tick(100);
        // With default prefs the stray at 16 stays put for 100 ticks.
        assertEquals(16.0, stray.getX());

        steve.setData(ModAttachments.PLAYER_PREFS.get(), new PlayerBehaviorPrefs(true, false, true));
        game.tick(200);
        // With the owner's first pref on, the stray is drawn back to within 3 of x 1, the midpoint
        // of the horses at 0 and 2.
        assertTrue(dist(stray, new Vec3(1, 64, 0)) <= 3.0, "stray at " + stray.position());
    }

    @Test
    void prefsFromTheClientAreStoredAndApplied(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        TestWorlds.ownershipOn();
        ServerPlayer steve = game.localPlayer();
        Animal plain = owned(game, "pig", 0, steve, FollowMode.NORMAL);
        Animal named = owned(game, "pig", 2, steve, FollowMode.NORMAL);
        named.setCustomName(Component.literal("Wilbur"));
        named.setPersistenceRequired();
        plain.setPersistenceRequired();

        game.minecraft().getConnection().send(new BehaviorPrefsPayload(true, true, false));
        // The payload is applied as soon as it is sent, with no tick, and stored as the matching
        // PlayerBehaviorPrefs.
        assertEquals(new PlayerBehaviorPrefs(true, true, false), steve.getData(ModAttachments.PLAYER_PREFS.get()));
        assertFalse(plain.isPersistenceRequired());
        // The first set leaves the unnamed pig non-persistent while the named one stays
        // persistent. The second set below makes the unnamed pig persistent again.
        assertTrue(named.isPersistenceRequired());

        game.minecraft().getConnection().send(new BehaviorPrefsPayload(false, false, true));
        assertTrue(plain.isPersistenceRequired());

        com.dranonix.breedersledger.config.OwnershipConfig.INSTANCE.allowBehaviorChanging = false;
        game.minecraft().getConnection().send(new BehaviorPrefsPayload(true, true, false));
        // With allowBehaviorChanging off the payload is ignored: the stored prefs and the plain
        // pig's persistence stay as the previous send left them.
        assertEquals(new PlayerBehaviorPrefs(false, false, true), steve.getData(ModAttachments.PLAYER_PREFS.get()));
        assertTrue(plain.isPersistenceRequired());
    }

    @Test
    void autoBreedFeedsAPairFromANearbyChest(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        TestWorlds.ownershipOn();
        ServerPlayer steve = game.localPlayer();
        Animal a = owned(game, "pig", 0, steve, FollowMode.NORMAL);
        Animal b = owned(game, "pig", 3, steve, FollowMode.NORMAL);
        Animal coolA = owned(game, "sheep", 0, steve, FollowMode.NORMAL);
        Animal coolB = owned(game, "sheep", 2, steve, FollowMode.NORMAL);
        coolA.setAge(6000);
        // The sheep are given a positive age, which the final check treats as their breeding
        // cooldown.
        coolB.setAge(6000);
        ChestBlockEntity chest = new ChestBlockEntity(new BlockPos(5, 65, 5));
        chest.setItem(0, new ItemStack(Items.CARROT, 16));
        chest.setItem(1, new ItemStack(Items.WHEAT, 16));
        Game.server().overworld().setBlockEntity(chest);

        game.tick(200);
        assertFalse(a.isInLove());
        // With default prefs nothing is fed for 200 ticks, and the carrot stack stays at 16.
        assertEquals(16, chest.getItem(0).getCount());

        // (false, true, true) is the set that LoginSyncTest reads back as autoBreed on.
        steve.setData(ModAttachments.PLAYER_PREFS.get(), new PlayerBehaviorPrefs(false, true, true));
        game.tick(200);
        // The 200-tick phase is shared, so the pair may have bred already: in love, or on cooldown.
        assertTrue(a.isInLove() && b.isInLove() || a.getAge() > 0 && b.getAge() > 0);
        // The carrot stack goes from 16 to 15 for the pig pair.
        assertEquals(15, chest.getItem(0).getCount());
        // The sheep are in their breeding cooldown, so their wheat stays in the chest.
        assertEquals(16, chest.getItem(1).getCount());
    }
}
