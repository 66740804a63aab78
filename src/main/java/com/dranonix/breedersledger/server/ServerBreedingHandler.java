/*
 * Tracks a breeding cooldown for each parent after a baby spawns and streams the remaining ticks
 * to players within 64 blocks of the animal. Both parents start at 6000 ticks. Once per 20 server
 * ticks, every entry drops by 20 and its new value is sent. At zero the entry is removed and a
 * final 0 is sent. The map is static state, so it is cleared when the server stops.
 */
package com.dranonix.breedersledger.server;

import com.dranonix.breedersledger.network.BreedingCooldownPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "breedersledger")
public class ServerBreedingHandler {

    /** entityUUID → serverTicksRemaining */
    private static final Map<UUID, Integer> cooldowns = new HashMap<>();
    private static int tickCount = 0;

    @SubscribeEvent
    public static void onBabySpawn(BabyEntitySpawnEvent event) {
        Mob a = event.getParentA();
        Mob b = event.getParentB();
        // Both parents are needed; if either is missing, nothing is recorded.
        if (a == null || b == null) return;
        // This check must come before the casts to ServerLevel below.
        if (a.level().isClientSide()) return;
        // 6000 ticks is 5 minutes at 20 ticks per second. A parent that breeds again has its entry
        // reset to 6000.
        cooldowns.put(a.getUUID(), 6000);
        cooldowns.put(b.getUUID(), 6000);
        pushUpdate((ServerLevel) a.level(), a, 6000);
        pushUpdate((ServerLevel) b.level(), b, 6000);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Each pass subtracts 20, matching the ticks since the last pass, so 6000 reaches 0 after
        // 300 passes.
        if (++tickCount % 20 != 0) return;

        MinecraftServer server = event.getServer();
        var iter = cooldowns.entrySet().iterator();
        while (iter.hasNext()) {
            var entry = iter.next();
            int remaining = entry.getValue() - 20;
            // The countdown continues even when the entity is not found; only the packet is
            // skipped, so an animal that returns later shows the reduced value.
            Entity entity = findByUUID(server, entry.getKey());

            if (remaining <= 0) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop. 0 is still sent so players see the cooldown end.
                iter.remove();
                if (entity instanceof Animal animal) {
                    pushUpdate((ServerLevel) animal.level(), animal, 0);
                }
            } else {
                entry.setValue(remaining);
                if (entity instanceof Animal animal) {
                    pushUpdate((ServerLevel) animal.level(), animal, remaining);
                }
            }
        }
    }

    private static void pushUpdate(ServerLevel level, Entity entity, int ticks) {
        // The payload carries the entity's network id rather than its UUID.
        BreedingCooldownPayload packet = new BreedingCooldownPayload(entity.getId(), ticks);
        for (ServerPlayer player : level.players()) {
            // The squared-distance comparison is strict, so only players closer than 64 blocks get
            // the packet.
            if (player.distanceToSqr(entity) < 64.0 * 64.0) {
                PacketDistributor.sendToPlayer(player, packet);
            }
        }
    }

    @Nullable
    private static Entity findByUUID(MinecraftServer server, UUID uuid) {
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (entity.getUUID().equals(uuid)) return entity;
            }
        }
        return null;
    }

    /** The next world starts with no cooldowns. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        clear();
    }

    /**
     * Resetting tickCount as well makes the next world's first pass run 20 ticks after it starts.
     */
    public static void clear() {
        cooldowns.clear();
        tickCount = 0;
    }
}
