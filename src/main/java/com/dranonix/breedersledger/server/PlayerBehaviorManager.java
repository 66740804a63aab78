/*
 * Reads, stores and syncs each player's behavior preferences, held as a data attachment on the
 * player, and applies the no-despawn preference to animals the player owns. A client update
 * replaces the whole preference record, then reapplies no-despawn at once to every owned animal in
 * every level. Persistence is set through Mob's own setter and cleared by writing Mob's
 * persistenceRequired field through reflection.
 */
package com.dranonix.breedersledger.server;

import com.dranonix.breedersledger.config.OwnershipConfig;
import com.dranonix.breedersledger.data.ModAttachments;
import com.dranonix.breedersledger.data.OwnerData;
import com.dranonix.breedersledger.data.PlayerBehaviorPrefs;
import com.dranonix.breedersledger.network.BehaviorPrefsPayload;

import java.lang.reflect.Field;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.neoforged.neoforge.network.PacketDistributor;

public class PlayerBehaviorManager {

    /**
     * Resolved once when the class loads; if the field is not found, loading the class throws.
     */
    private static final Field PERSISTENCE_FIELD;

    static {
        try {
            PERSISTENCE_FIELD = Mob.class.getDeclaredField("persistenceRequired");
            PERSISTENCE_FIELD.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public static PlayerBehaviorPrefs getPrefs(UUID playerUUID, @Nullable MinecraftServer server) {
        // With no server or with the player offline, DEFAULT is returned instead of stored data.
        if (server == null) return PlayerBehaviorPrefs.DEFAULT;
        ServerPlayer player = server.getPlayerList().getPlayer(playerUUID);
        if (player == null) return PlayerBehaviorPrefs.DEFAULT;
        return player.getData(ModAttachments.PLAYER_PREFS.get());
    }

    public static void handlePrefsUpdate(BehaviorPrefsPayload payload, @Nullable ServerPlayer sender) {
        if (sender == null) return;
        // When behavior changing is disabled in the config, the update is dropped and the stored
        // preferences stay as they were.
        if (!OwnershipConfig.INSTANCE.allowBehaviorChanging) return;
        PlayerBehaviorPrefs prefs = new PlayerBehaviorPrefs(
                payload.herdBonding(),
                payload.autoBreed(),
                payload.noDespawn()
        );
        // Must be stored before applyNoDespawnForPlayer runs, because that method reads the
        // setting back from the attachment.
        sender.setData(ModAttachments.PLAYER_PREFS.get(), prefs);
        applyNoDespawnForPlayer(sender);
    }

    public static void syncToPlayer(ServerPlayer player) {
        PlayerBehaviorPrefs prefs = player.getData(ModAttachments.PLAYER_PREFS.get());
        PacketDistributor.sendToPlayer(player, prefs.toPayload());
    }

    public static void applyNoDespawnForPlayer(ServerPlayer player) {
        boolean noDespawn = player.getData(ModAttachments.PLAYER_PREFS.get()).noDespawn();
        MinecraftServer server = player.level().getServer();
        if (server == null) return;
        for (ServerLevel level : server.getAllLevels()) {
            level.getAllEntities().forEach(entity -> {
                if (!(entity instanceof Animal animal)) return;
                OwnerData owner = animal.getData(ModAttachments.ANIMAL_OWNER.get());
                if (owner == null) return;
                if (!owner.ownerUUID().equals(player.getUUID())) return;
                // When no-despawn is off, named animals keep their persistence flag and only
                // unnamed ones are cleared.
                if (!noDespawn && animal.hasCustomName()) return;
                setPersistence(animal, noDespawn);
            });
        }
    }

    /**
     * Applies the owner's setting as is, with no custom-name check, so a false setting clears the
     * flag even on a named animal.
     */
    public static void applyNoDespawnToAnimal(Animal animal, ServerPlayer ownerPlayer) {
        boolean noDespawn = ownerPlayer.getData(ModAttachments.PLAYER_PREFS.get()).noDespawn();
        setPersistence(animal, noDespawn);
    }

    public static void clearNoDespawnFromAnimal(Animal animal) {
        // A named animal keeps its persistence flag.
        if (animal.hasCustomName()) return;
        setPersistence(animal, false);
    }

    private static void setPersistence(Animal animal, boolean value) {
        if (value) {
            animal.setPersistenceRequired();
        } else {
            // Clearing goes through the reflected field, and an IllegalAccessException is rethrown
            // unchecked.
            try {
                PERSISTENCE_FIELD.set(animal, false);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
