/*
 * Persists the server-wide ownership switches in OwnershipConfig.INSTANCE as an NBT compound in a
 * file at the world's root folder. load first resets every flag to its default and then overwrites
 * each one from the file when it exists; save writes all fourteen flags back under the same keys.
 * Adding a flag therefore needs a reset line and a read in load plus a write in save, with
 * matching key and default. I/O errors are logged, not thrown, so a failed load leaves the
 * defaults in place and a failed save leaves the old file.
 */
package com.dranonix.breedersledger.data;

import com.dranonix.breedersledger.BreedersLedgerMod;
import com.dranonix.breedersledger.config.OwnershipConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/** Saves/loads {@link OwnershipConfig} to {@code <world>/breedersledger-ownership.dat}. */
public class OwnershipSavedData {

    /**
     * The player data directory sits in the world folder, so its parent is the world root and the
     * file is placed there.
     */
    private static Path path(MinecraftServer server) {
        return server.getWorldPath(LevelResource.PLAYER_DATA_DIR)
                .getParent()
                .resolve("breedersledger-ownership.dat");
    }

    public static void load(MinecraftServer server) {
        OwnershipConfig c = OwnershipConfig.INSTANCE;
        // Reset to defaults first so a missing or partial file doesn't carry over stale state.
        c.ownershipEnabled = false;
        c.allowHurt = true;
        c.allowFeedBreed = true;
        c.allowFollow = true;
        c.allowFarmUse = true;
        c.allowShear = true;
        c.allowMilk = true;
        c.allowRide = true;
        c.allowLead = true;
        c.allowDye = true;
        c.allowNameTag = true;
        c.allowHarness = true;
        c.showOwnerHud = true;
        c.allowBehaviorChanging = true;

        Path file = path(server);
        BreedersLedgerMod.LOGGER.info("[BreedersLedger] Loading config from {}", file.toAbsolutePath());
        // A missing file is not an error: the defaults set above stay, with ownership off and
        // every permission allowed.
        if (!Files.exists(file)) {
            BreedersLedgerMod.LOGGER.info("[BreedersLedger] No config file found, using defaults.");
            return;
        }
        try {
            CompoundTag tag = NbtIo.read(file);
            // A null result is handled like a missing file, keeping the defaults.
            if (tag == null) return;
            // Each getBoolean yields an Optional, so a key absent from the file falls back to the
            // same default used in the reset above, e.g. a file holding only ownershipEnabled=true
            // leaves every allow flag true.
            c.ownershipEnabled = tag.getBoolean("ownershipEnabled").orElse(false);
            c.allowHurt        = tag.getBoolean("allowHurt").orElse(true);
            c.allowFeedBreed    = tag.getBoolean("allowFeedBreed").orElse(true);
            c.allowFollow       = tag.getBoolean("allowFollow").orElse(true);
            c.allowFarmUse      = tag.getBoolean("allowFarmUse").orElse(true);
            c.allowShear        = tag.getBoolean("allowShear").orElse(true);
            c.allowMilk         = tag.getBoolean("allowMilk").orElse(true);
            c.allowRide         = tag.getBoolean("allowRide").orElse(true);
            c.allowLead         = tag.getBoolean("allowLead").orElse(true);
            c.allowDye          = tag.getBoolean("allowDye").orElse(true);
            c.allowNameTag      = tag.getBoolean("allowNameTag").orElse(true);
            c.allowHarness      = tag.getBoolean("allowHarness").orElse(true);
            c.showOwnerHud      = tag.getBoolean("showOwnerHud").orElse(true);
            c.allowBehaviorChanging = tag.getBoolean("allowBehaviorChanging").orElse(true);
            BreedersLedgerMod.LOGGER.info("[BreedersLedger] Config loaded — ownershipEnabled={}", c.ownershipEnabled);
        } catch (IOException e) {
            BreedersLedgerMod.LOGGER.error("[BreedersLedger] Failed to load config", e);
        }
    }

    /**
     * Builds a complete tag from the current config each time and writes it over the file; nothing
     * is merged with what the file held before.
     */
    public static void save(MinecraftServer server) {
        Path file = path(server);
        OwnershipConfig c = OwnershipConfig.INSTANCE;
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("ownershipEnabled", c.ownershipEnabled);
        tag.putBoolean("allowHurt",        c.allowHurt);
        tag.putBoolean("allowFeedBreed",    c.allowFeedBreed);
        tag.putBoolean("allowFollow",       c.allowFollow);
        tag.putBoolean("allowFarmUse",      c.allowFarmUse);
        tag.putBoolean("allowShear",        c.allowShear);
        tag.putBoolean("allowMilk",         c.allowMilk);
        tag.putBoolean("allowRide",         c.allowRide);
        tag.putBoolean("allowLead",         c.allowLead);
        tag.putBoolean("allowDye",          c.allowDye);
        tag.putBoolean("allowNameTag",      c.allowNameTag);
        tag.putBoolean("allowHarness",      c.allowHarness);
        tag.putBoolean("showOwnerHud",      c.showOwnerHud);
        tag.putBoolean("allowBehaviorChanging", c.allowBehaviorChanging);
        try {
            // Creates the world folder when it does not exist yet, so the write does not fail for
            // lack of a parent directory.
            Files.createDirectories(file.getParent());
            NbtIo.write(tag, file);
            BreedersLedgerMod.LOGGER.info("[BreedersLedger] Config saved — ownershipEnabled={}", c.ownershipEnabled);
        } catch (IOException e) {
            BreedersLedgerMod.LOGGER.error("[BreedersLedger] Failed to save config", e);
        }
    }
}
