/*
 * Stores the HUD's look (position, scale, background opacity, colour theme, font) and several
 * on/off switches as pretty-printed JSON in the config folder. Each option enum carries a display
 * label and a next() that steps through its values and wraps back to the first, for cycling a
 * setting. load fills the shared INSTANCE at class initialisation and falls back to saved
 * defaults, while the public save persists later edits.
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

import net.minecraft.resources.Identifier;
import net.neoforged.fml.loading.FMLPaths;

public class UiConfig {

    /**
     * Filled during class initialisation, so first use of UiConfig touches the disk and writes
     * defaults if no valid file exists.
     */
    public static UiConfig INSTANCE = load();

    public HudPosition hudPosition = HudPosition.CROSSHAIR;
    public HudScale hudScale = HudScale.NORMAL;
    public BgOpacity bgOpacity = BgOpacity.DARK;
    public ColorTheme colorTheme = ColorTheme.DEFAULT;
    public FontChoice fontChoice = FontChoice.DEFAULT;
    public boolean textShadow = false;
    public boolean compactMode = false;
    public boolean onlyWhenSneaking = false;
    public boolean fadeAnimation = true;

    public enum HudPosition {
        CROSSHAIR("Next to Crosshair"),
        TOP_LEFT("Top Left"),
        TOP_CENTER("Top Center"),
        TOP_RIGHT("Top Right");

        public final String label;
        HudPosition(String label) { this.label = label; }

        public HudPosition next() {
            HudPosition[] v = values();
            // Wraps with modulo: from TOP_RIGHT, ordinal 3 of 4 values, the next index is (3 + 1)
            // % 4 = 0, which is CROSSHAIR.
            return v[(ordinal() + 1) % v.length];
        }
    }

    public enum HudScale {
        /**
         * factor is the scale multiplier for this choice: 0.75 for SMALL, 1.25 for LARGE.
         */
        SMALL("Small", 0.75f),
        NORMAL("Normal", 1.0f),
        LARGE("Large", 1.25f);

        public final String label;
        public final float factor;
        HudScale(String label, float factor) { this.label = label; this.factor = factor; }

        public HudScale next() {
            HudScale[] v = values();
            return v[(ordinal() + 1) % v.length];
        }
    }

    public enum FontChoice {
        /**
         * Each id names a font in the default namespace; the label can differ from it, as ALT is
         * shown as Enchanting.
         */
        DEFAULT("Default", Identifier.withDefaultNamespace("default")),
        UNIFORM("Uniform", Identifier.withDefaultNamespace("uniform")),
        ALT("Enchanting", Identifier.withDefaultNamespace("alt"));

        public final String label;
        public final Identifier id;
        FontChoice(String label, Identifier id) { this.label = label; this.id = id; }

        public FontChoice next() {
            FontChoice[] v = values();
            return v[(ordinal() + 1) % v.length];
        }
    }

    public enum BgOpacity {
        /**
         * argb is a packed colour with black RGB, so only the alpha byte changes, from 0 for NONE
         * to 0xFF for SOLID.
         */
        NONE("None", 0),
        DIM("Dim", 0x55000000),
        DARK("Dark", 0xAA000000),
        SOLID("Solid", 0xFF000000);

        public final String label;
        public final int argb;
        BgOpacity(String label, int argb) { this.label = label; this.argb = argb; }

        public BgOpacity next() {
            BgOpacity[] v = values();
            return v[(ordinal() + 1) % v.length];
        }
    }

    public enum ColorTheme {
        /**
         * Three packed, fully opaque ARGB colours per theme, used as label, stat and highlight
         * colours.
         */
        DEFAULT( "Default", 0xFFAAAAAA, 0xFFFFFFFF, 0xFFFFD700),
        WARM(    "Warm",    0xFFCCA882, 0xFFFFE0B0, 0xFFFF9040),
        COLD(   "Cold",     0xFF88BBDD, 0xFFCCEEFF, 0xFF44AAFF),
        NATURE( "Nature",   0xFF88BB66, 0xFFDDFFCC, 0xFF44FF88),
        PURPLE( "Purple",   0xFFBB88DD, 0xFFEECCFF, 0xFFBB44FF),
        MONO(   "Mono",     0xFF888888, 0xFFFFFFFF, 0xFFCCCCCC);

        public final String label;
        public final int colorLabel;
        public final int colorStat;
        public final int colorHighlight;

        ColorTheme(String label, int colorLabel, int colorStat, int colorHighlight) {
            this.label = label;
            this.colorLabel = colorLabel;
            this.colorStat = colorStat;
            this.colorHighlight = colorHighlight;
        }

        public ColorTheme next() {
            ColorTheme[] v = values();
            return v[(ordinal() + 1) % v.length];
        }
    }

    private static Gson gson() {
        return new GsonBuilder().setPrettyPrinting().create();
    }

    private static Path getConfigFile() {
        return FMLPaths.CONFIGDIR.get().resolve("breedersledger-ui.json");
    }

    public void save() {
        // Overwrites the whole file from the current fields; IO errors are logged and the
        // in-memory values stay unchanged.
        try (Writer writer = new FileWriter(getConfigFile().toFile())) {
            gson().toJson(this, writer);
        } catch (IOException e) {
            BreedersLedgerMod.LOGGER.warn("[BreedersLedger] Failed to save UI config.", e);
        }
    }

    public static UiConfig load() {
        File file = getConfigFile().toFile();
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                // fromJson gives null for an empty file, which falls through to defaults; keys
                // absent from the JSON keep their field initialisers.
                UiConfig cfg = gson().fromJson(reader, UiConfig.class);
                if (cfg != null) return cfg;
            } catch (IOException | JsonParseException e) {
                BreedersLedgerMod.LOGGER.warn("[BreedersLedger] Failed to read UI config.", e);
            }
        }
        UiConfig defaults = new UiConfig();
        // Saving here recreates a missing or unreadable file.
        defaults.save();
        return defaults;
    }
}
