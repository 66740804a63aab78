/*
 * Exercises the ownership rules on the server: claiming by feeding, what a non-owner may do under
 * each allow toggle, owner-only actions, how a baby's owner is chosen, and how config changes,
 * resets and the debug item spread to the client. Most checks use real interactions. The toggle
 * matrix instead posts PlayerInteractEvent.EntityInteract and EntityInteractSpecific directly and
 * reads whether a handler canceled them. Client caches are checked next to the server attachments.
 */
package com.dranonix.breedersledger.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonix.breedersledger.TestWorlds;
import com.dranonix.breedersledger.client.util.ClientFollowModeCache;
import com.dranonix.breedersledger.client.util.ClientOwnershipCache;
import com.dranonix.breedersledger.config.OwnershipConfig;
import com.dranonix.breedersledger.data.FollowMode;
import com.dranonix.breedersledger.data.ModAttachments;
import com.dranonix.breedersledger.data.OwnerData;
import com.dranonix.breedersledger.network.ConfigSyncPayload;
import com.dranonix.breedersledger.network.ConfigUpdatePayload;
import com.dranonix.breedersledger.network.ResetOwnershipPayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class OwnershipTest {

    /**
     * Attaches ownership directly, without the effects that claiming by feeding has.
     */
    private static void own(Animal animal, Player owner) {
        animal.setData(ModAttachments.ANIMAL_OWNER.get(), new OwnerData(owner.getUUID(), owner.getScoreboardName()));
    }

    private static OwnerData owner(Animal animal) { return animal.getData(ModAttachments.ANIMAL_OWNER.get()); }

    /**
     * Sixteen items, so a consumed one shows as a change in count.
     */
    private static void hold(Player player, Item item) { player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, 16)); }

    @Test
    void feedingAnUnownedAnimalClaimsIt(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        TestWorlds.ownershipOn();
        Animal horse = TestWorlds.animal(game, "horse", 2, 0);
        hold(game.localPlayer(), Items.GOLDEN_CARROT);

        assertEquals(InteractionResult.SUCCESS, game.localPlayer().interactOn(horse, InteractionHand.MAIN_HAND));

        // A single feed claims the horse and still breeds it. It also makes the horse persistent
        // and puts the owner in the client cache.
        assertEquals("Steve", owner(horse).ownerName());
        assertTrue(horse.isInLove());
        assertTrue(horse.isPersistenceRequired());
        assertEquals("Steve", ClientOwnershipCache.getOwner(horse.getId()));
    }

    @Test
    void nonOwnerFeedingIsCanceledWithoutFeedBreed(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        // With allowFeedBreed off, Steve's carrot on Alex's horse still returns SUCCESS, but it
        // does not breed the horse, uses no carrot, and leaves Alex as owner.
        TestWorlds.ownershipOn().allowFeedBreed = false;
        ServerPlayer alex = game.join("Alex");
        Animal horse = TestWorlds.animal(game, "horse", 2, 0);
        own(horse, alex);
        hold(game.localPlayer(), Items.GOLDEN_CARROT);

        assertEquals(InteractionResult.SUCCESS, game.localPlayer().interactOn(horse, InteractionHand.MAIN_HAND));

        assertFalse(horse.isInLove());
        assertEquals(16, game.localPlayer().getMainHandItem().getCount());
        assertEquals("Alex", owner(horse).ownerName());
    }

    @Test
    void nonOwnerItemsAreBlockedPerToggle(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        ServerPlayer steve = game.localPlayer();
        ServerPlayer alex = game.join("Alex");
        Animal horse = TestWorlds.animal(game, "horse", 2, 0);
        Animal unowned = TestWorlds.animal(game, "horse", 20, 0);
        own(horse, alex);
        Consumer<OwnershipConfig> harness = c -> c.allowHarness = false;
        // Each item maps to the toggle that governs it. Saddle, chest and every armor share
        // allowHarness through one consumer.
        Map<Item, Consumer<OwnershipConfig>> toggles = Map.ofEntries(
                Map.entry(Items.BUCKET, c -> c.allowMilk = false), Map.entry(Items.LEAD, c -> c.allowLead = false),
                Map.entry(Items.SHEARS, c -> c.allowShear = false), Map.entry(Items.RED_DYE, c -> c.allowDye = false),
                Map.entry(Items.NAME_TAG, c -> c.allowNameTag = false), Map.entry(Items.SADDLE, harness),
                Map.entry(Items.CHEST, harness), Map.entry(Items.LEATHER_HORSE_ARMOR, harness),
                Map.entry(Items.IRON_HORSE_ARMOR, harness), Map.entry(Items.GOLDEN_HORSE_ARMOR, harness),
                Map.entry(Items.DIAMOND_HORSE_ARMOR, harness), Map.entry(Items.WOLF_ARMOR, harness));
        toggles.forEach((item, off) -> {
            // Each round starts from a fresh all-allowed config, because the previous round left
            // one toggle off.
            TestWorlds.ownershipOn();
            hold(steve, item);
            assertFalse(interact(steve, horse), item + " allowed");
            off.accept(OwnershipConfig.INSTANCE);
            // With the item's toggle off, both event kinds are canceled for a non-owner. The
            // unowned horse and the owner are never blocked.
            assertTrue(interact(steve, horse), item + " blocked");
            assertTrue(specific(steve, horse), item + " blocked part-specific");
            assertFalse(interact(steve, unowned), item + " on an unowned animal");
            hold(alex, item);
            assertFalse(interact(alex, horse), item + " by the owner");
        });
        // Anything else, and an empty hand, fall under allowFarmUse on the part-specific path.
        for (Item item : new Item[] {Items.WHEAT, null}) {
            TestWorlds.ownershipOn();
            // A null item stands for an empty hand and becomes ItemStack.EMPTY.
            steve.setItemInHand(InteractionHand.MAIN_HAND, item == null ? ItemStack.EMPTY : new ItemStack(item, 1));
            assertFalse(specific(steve, horse));
            OwnershipConfig.INSTANCE.allowFarmUse = false;
            // Here only the part-specific event is checked, and allowFarmUse alone decides it.
            assertTrue(specific(steve, horse));
            assertFalse(specific(steve, unowned));
        }
    }

    private static boolean interact(Player p, Animal a) {
        return Game.post(new PlayerInteractEvent.EntityInteract(p, InteractionHand.MAIN_HAND, a)).isCanceled();
    }

    private static boolean specific(Player p, Animal a) {
        return Game.post(new PlayerInteractEvent.EntityInteractSpecific(p, InteractionHand.MAIN_HAND, a)).isCanceled();
    }

    @Test
    void nonOwnerCannotHurtOrRideWhenNotAllowed(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        OwnershipConfig cfg = TestWorlds.ownershipOn();
        cfg.allowHurt = false;
        cfg.allowRide = false;
        ServerPlayer alex = game.join("Alex");
        Animal horse = TestWorlds.animal(game, "horse", 2, 0);
        Animal other = TestWorlds.animal(game, "horse", 4, 0);
        own(horse, alex);

        assertFalse(game.localPlayer().attack(horse));
        // A refused attack leaves the horse at 22.0. Alex's hit and the 1.0 from the other horse
        // then bring it down to 20.0.
        assertEquals(22.0f, horse.getHealth());
        assertTrue(alex.attack(horse));
        assertTrue(horse.hurt(new DamageSource(other), 1.0f));
        assertEquals(20.0f, horse.getHealth());

        assertFalse(game.localPlayer().startRiding(horse));
        assertTrue(game.localPlayer().startRiding(other));
        // allowRide off stops Steve only on Alex's horse. The unowned horse and the owner are
        // unaffected.
        assertTrue(alex.startRiding(horse));
    }

    @Test
    void ownerCyclesFollowModeWithAnEmptyHand(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        TestWorlds.ownershipOn();
        ServerPlayer alex = game.join("Alex");
        Animal horse = TestWorlds.animal(game, "horse", 2, 0);
        own(horse, game.localPlayer());
        alex.setShiftKeyDown(true);
        game.localPlayer().setShiftKeyDown(true);

        assertEquals(InteractionResult.PASS, alex.interactOn(horse, InteractionHand.MAIN_HAND));
        // A sneaking non-owner with an empty hand gets PASS, and the mode stays NORMAL.
        assertEquals(FollowMode.NORMAL, horse.getData(ModAttachments.FOLLOW_MODE.get()));
        // Each sneaking empty-hand click by the owner moves the mode one step: NORMAL to FOLLOW,
        // then STAY, then HERD_BOND, and back to NORMAL. The client cache receives the enum name
        // each time.
        for (FollowMode expected : List.of(FollowMode.FOLLOW, FollowMode.STAY, FollowMode.HERD_BOND, FollowMode.NORMAL)) {
            assertEquals(InteractionResult.SUCCESS, game.localPlayer().interactOn(horse, InteractionHand.MAIN_HAND));
            assertEquals(expected, horse.getData(ModAttachments.FOLLOW_MODE.get()));
            assertEquals(expected.name(), ClientFollowModeCache.getMode(horse.getId()));
        }
        assertTrue(game.chatLog().contains("Steve: [Breeder's Ledger] Horse is now Following."));

        // Without sneaking, the owner's empty hand mounts the horse and leaves its mode alone.
        game.localPlayer().setShiftKeyDown(false);
        assertEquals(InteractionResult.SUCCESS, game.localPlayer().interactOn(horse, InteractionHand.MAIN_HAND));
        assertEquals(horse, game.localPlayer().getVehicle());
        assertEquals(FollowMode.NORMAL, horse.getData(ModAttachments.FOLLOW_MODE.get()));
    }

    @Test
    void babyOwnerComesFromParentsAndBreeder(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        TestWorlds.ownershipOn();
        ServerPlayer steve = game.localPlayer();
        ServerPlayer alex = game.join("Alex");
        // By parents and breeder: Alex and Steve bred by Steve give no owner; Alex and Alex bred
        // by Steve give Alex; Alex and a wild pig bred by Steve give Steve; a wild pig and Alex
        // with no breeder give Alex.
        assertEquals(null, breed(game, 0, alex, steve, steve));
        assertEquals("Alex", breed(game, 30, alex, alex, steve));
        assertEquals("Steve", breed(game, 60, alex, null, steve));
        assertEquals("Alex", breed(game, 90, null, alex, null));
        game.tick(3);
        Animal baby = (Animal) Game.server().overworld().getEntitiesOfClass(Animal.class,
                new net.minecraft.world.phys.AABB(29, 60, -5, 31, 70, 5), Animal::isBaby).get(0);
        assertEquals("Alex", ClientOwnershipCache.getOwner(baby.getId()));
    }

    /** Breeds two pigs at x with the given owners and breeder; returns the baby's owner name. */
    private static String breed(Game game, double x, Player ownerA, Player ownerB, Player breeder) {
        Animal a = TestWorlds.animal(game, "pig", x, 0);
        Animal b = TestWorlds.animal(game, "pig", x + 1, 0);
        if (ownerA != null) own(a, ownerA);
        if (ownerB != null) own(b, ownerB);
        // A null breeder is passed straight to setInLove, which gives the last case its breeding
        // without a breeder.
        a.setInLove(breeder);
        b.setInLove(breeder);
        game.tick(1);
        // The search stays within 2 blocks of the first parent, and the pairs are 30 apart, so no
        // case picks up another pair's baby.
        Animal baby = Game.server().overworld().getEntitiesOfClass(Animal.class, a.getBoundingBox().inflate(2), Animal::isBaby).get(0);
        OwnerData owner = owner(baby);
        // An empty OwnerData maps to null, which the cases use to mean no owner.
        return owner.isEmpty() ? null : owner.ownerName();
    }

    @Test
    void configChangeFromAManagerIsAppliedSavedAndSent(@TempDir Path dir) throws Exception {
        Game game = TestWorlds.singleplayer(dir);
        game.join("Alex");
        OwnershipConfig.INSTANCE = new OwnershipConfig();
        game.minecraft().getConnection().send(new ConfigUpdatePayload(true, false, true, true, true, true, true, true, true, true, true, true, true, true));
        // The host's update turns ownership on from a fresh config. Its second value, false, lands
        // in allowHurt and is also written to the world's .dat file as NBT.
        assertTrue(OwnershipConfig.INSTANCE.ownershipEnabled);
        assertFalse(OwnershipConfig.INSTANCE.allowHurt);
        Path file = dir.resolve("saves/world/breedersledger-ownership.dat");
        assertEquals(false, NbtIo.read(file).getBoolean("allowHurt").orElseThrow());

        // A ConfigSyncPayload sent from the client is applied here as well. Its eighth value,
        // false, lands in allowRide, while allowHurt goes back to true.
        game.minecraft().getConnection().send(new ConfigSyncPayload(true, true, true, true, true, true, true, false, true, true, true, true, true, true));
        assertTrue(OwnershipConfig.INSTANCE.allowHurt);
        assertEquals(false, NbtIo.read(file).getBoolean("allowRide").orElseThrow());
    }

    @Test
    void configChangeFromANonOperatorIsIgnored(@TempDir Path dir) {
        Game game = TestWorlds.server(dir, false);
        OwnershipConfig.INSTANCE = new OwnershipConfig();
        game.minecraft().getConnection().send(new ConfigUpdatePayload(true, false, true, true, true, true, true, true, true, true, true, true, true, true));
        game.minecraft().getConnection().send(new ConfigSyncPayload(true, false, true, true, true, true, true, true, true, true, true, true, true, true));
        // On a server without operator rights, neither payload changes ownershipEnabled.
        assertFalse(OwnershipConfig.INSTANCE.ownershipEnabled);
        assertFalse(Files.exists(dir.resolve("world/breedersledger-ownership.dat")));
    }

    @Test
    void resetClearsEveryOwnership(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        TestWorlds.ownershipOn();
        Animal plain = TestWorlds.animal(game, "horse", 2, 0);
        Animal named = TestWorlds.animal(game, "sheep", 4, 0);
        named.setCustomName(Component.literal("Dolly"));
        for (Animal a : List.of(plain, named)) {
            hold(game.localPlayer(), a instanceof net.minecraft.world.entity.animal.sheep.Sheep ? Items.WHEAT : Items.GOLDEN_CARROT);
            game.localPlayer().interactOn(a, InteractionHand.MAIN_HAND);
            a.setData(ModAttachments.FOLLOW_MODE.get(), FollowMode.STAY);
            // Both animals are claimed by feeding and set to STAY on both sides, so the reset has
            // an owner, a mode and cache entries to clear.
            ClientFollowModeCache.onReceive(a.getId(), "STAY");
        }

        // The reset is applied as soon as it is sent; no tick follows before the checks.
        game.minecraft().getConnection().send(new ResetOwnershipPayload());

        for (Animal a : List.of(plain, named)) {
            assertTrue(owner(a).isEmpty());
            assertEquals(FollowMode.NORMAL, a.getData(ModAttachments.FOLLOW_MODE.get()));
            assertNull(ClientOwnershipCache.getOwner(a.getId()));
            assertEquals("NORMAL", ClientFollowModeCache.getMode(a.getId()));
        }
        assertFalse(plain.isPersistenceRequired());
        // After the reset the plain horse loses persistence, while the custom-named sheep keeps
        // it.
        assertTrue(named.isPersistenceRequired());
        assertTrue(game.chatLog().contains("Steve: [Breeder's Ledger] All animal ownerships have been reset."));
    }

    @Test
    void debugItemSetsTheFakeOwner(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        Animal pig = TestWorlds.animal(game, "pig", 2, 0);
        // The debug item is looked up by its registry id, and ownership is not turned on in this
        // test.
        game.localPlayer().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Game.item("breedersledger:debug_ownership_setter"), 1));

        assertEquals(InteractionResult.SUCCESS, game.localPlayer().interactOn(pig, InteractionHand.MAIN_HAND));

        assertEquals("FakePlayer", owner(pig).ownerName());
        assertEquals("FakePlayer", ClientOwnershipCache.getOwner(pig.getId()));
        assertTrue(game.chatLog().contains("Steve: [Debug] Set fake owner 'FakePlayer' on Pig"));
    }
}
