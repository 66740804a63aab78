/*
 * Sends per-entity timers to players near ageable mobs: a first-seen game time kept in
 * BreedersSavedData by mob UUID, the ticks left until a baby grows up, and for chickens the egg
 * timer. The first-seen time is sent when a mob joins a level. After that, all three values are
 * resent every 20 server ticks to each player within 64 blocks. Levels without players and mobs
 * with no player in range are skipped, so data is only looked up where someone can receive it.
 */
package com.dranonix.breedersledger.server;

import com.dranonix.breedersledger.data.BreedersSavedData;
import com.dranonix.breedersledger.mixin.ChickenAccessor;
import com.dranonix.breedersledger.network.EggTimerPayload;
import com.dranonix.breedersledger.network.EntitySeenPayload;
import com.dranonix.breedersledger.network.GrowthTimerPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "breedersledger")
public class ServerEntityDataHandler {

    /**
     * 64 blocks, squared so it can be compared with distanceToSqr without a square root.
     */
    private static final double RANGE_SQ = 64.0 * 64.0;
    private static int tickCount = 0;

    /** Sync the first-seen date the moment an entity loads into the world. */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // The cast to ServerLevel below depends on this check.
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof AgeableMob mob)) return;

        ServerLevel level = (ServerLevel) event.getLevel();
        // The first-seen value is looked up by the mob's UUID, with the current game time passed
        // in. The packet addresses the mob by its network id.
        long firstSeen = BreedersSavedData.get(level.getServer())
                .getOrCreate(mob.getUUID(), level.getGameTime());
        EntitySeenPayload pkt = new EntitySeenPayload(mob.getId(), firstSeen);
        for (ServerPlayer p : level.players()) {
            if (p.distanceToSqr(mob) < RANGE_SQ) {
                PacketDistributor.sendToPlayer(p, pkt);
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Runs once every 20 ticks, using a counter separate from the other handlers' counters.
        if (++tickCount % 20 != 0) return;

        MinecraftServer server = event.getServer();
        BreedersSavedData savedData = BreedersSavedData.get(server);

        for (ServerLevel level : server.getAllLevels()) {
            List<ServerPlayer> players = level.players();
            // A level with no players is skipped before its entities are scanned.
            if (players.isEmpty()) continue;

            for (Entity entity : level.getAllEntities()) {
                // ── Sync first-seen date ─────────────────────────────────────────
                if (entity instanceof AgeableMob mob) {
                    List<ServerPlayer> nearby = getNearby(players, entity);
                    // Skips this mob entirely, so no first-seen record is looked up for a mob
                    // nobody is near.
                    if (nearby.isEmpty()) continue;
                    long firstSeen = savedData.getOrCreate(mob.getUUID(), level.getGameTime());
                    EntitySeenPayload seenPkt = new EntitySeenPayload(entity.getId(), firstSeen);
                    for (ServerPlayer p : nearby) {
                        PacketDistributor.sendToPlayer(p, seenPkt);
                    }

                    // ── Growth timer ──────────────────────────────────────────────
                    int age = mob.getAge();
                    // A negative age is a baby's remaining growth time, so age -24000 gives 24000.
                    // An age of 0 or above gives 0.
                    int ticksUntilAdult = age < 0 ? -age : 0;
                    GrowthTimerPayload growthPkt = new GrowthTimerPayload(entity.getId(), ticksUntilAdult);
                    for (ServerPlayer p : nearby) {
                        PacketDistributor.sendToPlayer(p, growthPkt);
                    }

                    // ── Egg timer (chickens only) ─────────────────────────────────
                    if (entity instanceof Chicken chicken) {
                        // The egg timer is read through the ChickenAccessor interface and sent
                        // unchanged.
                        int eggTime = ((ChickenAccessor) chicken).getEggTime();
                        EggTimerPayload eggPkt = new EggTimerPayload(chicken.getId(), eggTime);
                        for (ServerPlayer p : nearby) {
                            PacketDistributor.sendToPlayer(p, eggPkt);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the list of players strictly closer than 64 blocks; an empty list means no packets
     * are built for the entity.
     */
    private static List<ServerPlayer> getNearby(List<ServerPlayer> players, Entity entity) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : players) {
            if (p.distanceToSqr(entity) < RANGE_SQ) out.add(p);
        }
        return out;
    }
}
