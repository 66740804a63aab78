/*
 * Per-client display toggles for each mount type, each stat and each farm readout, kept as
 * pretty-printed JSON in the config folder. The shared INSTANCE comes from load during class
 * initialisation, which returns the parsed file or, when it is missing, unreadable, malformed or
 * empty, writes out and returns the defaults.
 */
package com.dranonix.breedersledger.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.dranonix.breedersledger.BreedersLedgerMod;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

public class StatsConfig {

    /**
     * Filled during class initialisation, so first use of StatsConfig reads the file from disk and
     * may create it.
     */
    public static StatsConfig INSTANCE = load();

    public boolean showHorse           = true;
    public boolean showDonkey          = true;
    public boolean showMule            = true;
    public boolean showSkeletonHorse   = true;
    public boolean showZombieHorse     = true;
    public boolean showLlama           = true;
    public boolean showTraderLlama     = true;
    public boolean showCamel           = true;
    public boolean showStrider         = true;
    public boolean showPig             = true;

    public boolean showSpeed           = true;
    public boolean showJump            = true;
    public boolean showHp              = true;
    public boolean showStrength        = true;

    public boolean showBreeding        = true;
    public boolean showEggTimer        = true;
    public boolean showWool            = true;
    public boolean showGrowth          = true;
    public boolean showAge             = true;

    private static Gson gson() {
        return new GsonBuilder().setPrettyPrinting().create();
    }

    private static Path getConfigFile() {
        return FMLPaths.CONFIGDIR.get().resolve("breedersledger-stats.json");
    }

    /**
     * Private, so the file is written only when load falls back to defaults; write failures are
     * logged, not thrown.
     */
    private void save() {
        try (Writer writer = new FileWriter(getConfigFile().toFile())) {
            gson().toJson(this, writer);
        } catch (IOException e) {
            BreedersLedgerMod.LOGGER.warn("[BreedersLedger] Failed to save stats config.", e);
        }
    }

    public static StatsConfig load() {
        File file = getConfigFile().toFile();
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                // Gson gives null for an empty file, which falls through to defaults; fields
                // absent from the JSON keep their initialiser values.
                StatsConfig cfg = gson().fromJson(reader, StatsConfig.class);
                if (cfg != null) return cfg;
            } catch (IOException | JsonParseException e) {
                BreedersLedgerMod.LOGGER.warn("[BreedersLedger] Failed to read stats config.", e);
            }
        }
        StatsConfig defaults = new StatsConfig();
        // Writing the defaults back overwrites a broken file with a fresh one.
        defaults.save();
        return defaults;
    }
}
