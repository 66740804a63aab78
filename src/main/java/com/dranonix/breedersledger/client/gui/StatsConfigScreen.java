/*
 * Edits a local copy of the StatsConfig.INSTANCE display toggles on two tabs and writes them back
 * as JSON. init() copies the nineteen booleans into fields one time only. Every click then flips a
 * field or switches the page, and rebuild() redraws the tab buttons, the current page's toggles
 * and the bottom buttons from those fields. save() copies the fields back into the shared config,
 * serialises it with Gson to the config directory, and replaces StatsConfig.INSTANCE with the
 * result of StatsConfig.load().
 */
package com.dranonix.breedersledger.client.gui;

import com.google.gson.GsonBuilder;
import com.dranonix.breedersledger.BreedersLedgerMod;
import com.dranonix.breedersledger.config.StatsConfig;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.FMLPaths;

// ─── StatsConfigScreen ────────────────────────────────────────────────────────
// Controls which animal types display the stats HUD and which stat lines appear.
// Two tabs: "Ridable Animals" for per-type/per-field toggles, and "General"
// for cross-type status lines (breeding, egg timer, wool, growth, age).
// Saved to breedersledger-stats.json in the config directory.
public class StatsConfigScreen extends Screen {

    private final Screen parent;
    /**
     * init() does not reset page, so a resize keeps the current tab, and edits made on both tabs
     * survive switching between them.
     */
    private int page = 0; // 0 = Ridable Animals, 1 = General

    // ── Per-animal toggles ───────────────────────────────────────────────────
    private boolean showHorse, showDonkey, showMule, showSkeletonHorse;
    private boolean showZombieHorse, showLlama, showTraderLlama, showCamel, showStrider, showPig;

    // ── Per-field toggles ────────────────────────────────────────────────────
    private boolean showSpeed, showJump, showHp, showStrength;

    // ── General stat toggles ─────────────────────────────────────────────────
    private boolean showBreeding, showEggTimer, showWool, showGrowth, showAge;
    /** Set once the values are copied; a resize runs init() again and keeps unsaved edits. */
    private boolean loaded;

    // ── Layout constants ──────────────────────────────────────────────────────
    private static final int BTN_H      = 17;
    /**
     * BTN_HALF is (270 - 8) / 2 = 131. On the Ridable page the two columns span from cx - 135 to
     * cx + 133 with 6 px between them.
     */
    private static final int BTN_FULL   = 270;
    private static final int BTN_HALF   = (BTN_FULL - 8) / 2;
    private static final int GAP        = BTN_H + 3;
    private static final int SEC_GAP    = 12;
    private static final int COL_HDR    = 0xFFAAAAAA;
    private static final int COL_WHT    = 0xFFFFFFFF;

    /**
     * The centered flag picks centredText or left-aligned text when the labels are drawn.
     */
    private record Lbl(int x, int y, String text, boolean centered) {}
    private final List<Lbl> labels = new ArrayList<>();

    public StatsConfigScreen(Screen parent) {
        super(Component.literal("Breeders Ledger - Stats Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // A resize only rebuilds from the fields that are already held, so toggles that have not
        // been saved are kept.
        if (loaded) { rebuild(); return; }
        loaded = true;
        StatsConfig cfg = StatsConfig.INSTANCE;
        showHorse          = cfg.showHorse;
        showDonkey         = cfg.showDonkey;
        showMule           = cfg.showMule;
        showSkeletonHorse  = cfg.showSkeletonHorse;
        showZombieHorse    = cfg.showZombieHorse;
        showLlama          = cfg.showLlama;
        showTraderLlama    = cfg.showTraderLlama;
        showCamel          = cfg.showCamel;
        showStrider        = cfg.showStrider;
        showPig            = cfg.showPig;
        showSpeed          = cfg.showSpeed;
        showJump           = cfg.showJump;
        showHp             = cfg.showHp;
        showStrength       = cfg.showStrength;
        showBreeding       = cfg.showBreeding;
        showEggTimer       = cfg.showEggTimer;
        showWool           = cfg.showWool;
        showGrowth         = cfg.showGrowth;
        showAge            = cfg.showAge;
        rebuild();
    }

    private void rebuild() {
        clearWidgets();
        labels.clear();
        int cx = width / 2;

        // Tab buttons
        int tabW = (BTN_FULL - 2) / 2;
        // Each tab is (270 - 2) / 2 = 134 px wide. The first starts at cx - 135 and the second at
        // cx + 1, leaving a 2 px gap. The active tab gets a yellow »-marked label through the §e
        // code.
        addRenderableWidget(Button.builder(
                Component.literal(page == 0 ? "§e» Ridable Animals" : "Ridable Animals"),
                btn -> { page = 0; rebuild(); })
                .bounds(cx - BTN_FULL / 2, 20, tabW, BTN_H).build());
        addRenderableWidget(Button.builder(
                Component.literal(page == 1 ? "§e» General" : "General"),
                btn -> { page = 1; rebuild(); })
                .bounds(cx - BTN_FULL / 2 + tabW + 2, 20, tabW, BTN_H).build());

        // Page content starts at y 46, below the tabs, which end at 20 + 17 = 37.
        int y = 46;
        if (page == 0) {
            buildRidablePage(cx, y);
        } else {
            buildGeneralPage(cx, y);
        }

        // Bottom buttons
        int bottomY = height - 17 - 29;
        // The bottom buttons are anchored to the bottom of the screen, not to the content. Save &
        // Back sits at height - 46 and Back one GAP lower, at height - 26, ending 9 px above the
        // edge.
        addRenderableWidget(Button.builder(Component.literal("Save & Back"), btn -> {
            save();
            minecraft.setScreen(parent);
        }).bounds(cx - BTN_FULL / 2, bottomY, BTN_FULL, BTN_H).build());
        addRenderableWidget(Button.builder(Component.literal("Back"), btn ->
                minecraft.setScreen(parent))
                .bounds(cx - BTN_FULL / 2, bottomY + GAP, BTN_FULL, BTN_H).build());
    }

    private void buildRidablePage(int cx, int startY) {
        // The left column starts at the full-row edge (cx - 135), while the right starts at cx + 2
        // rather than being mirrored.
        int lx = cx - BTN_FULL / 2;           // left column x
        int rx = cx + 2;                      // right column x
        // Column centres for labels
        int lcx = lx + BTN_HALF / 2;
        // The header centres are lcx = cx - 70 and rcx = cx + 67.
        int rcx = rx + BTN_HALF / 2;

        // Column headers
        labels.add(new Lbl(lcx, startY, "- Animals -",    true));
        labels.add(new Lbl(rcx, startY, "- Stat Types -", true));

        // Ten animal rows at a 20 px pitch start at startY + 12. With startY 46 the last one, Pig,
        // sits at y 238 and ends at 255.
        int ay = startY + SEC_GAP;
        tog(lx, ay, BTN_HALF, "Horse",          showHorse,         () -> { showHorse = !showHorse; rebuild(); });         ay += GAP;
        tog(lx, ay, BTN_HALF, "Donkey",         showDonkey,        () -> { showDonkey = !showDonkey; rebuild(); });       ay += GAP;
        tog(lx, ay, BTN_HALF, "Mule",           showMule,          () -> { showMule = !showMule; rebuild(); });           ay += GAP;
        tog(lx, ay, BTN_HALF, "Skeleton Horse", showSkeletonHorse, () -> { showSkeletonHorse = !showSkeletonHorse; rebuild(); }); ay += GAP;
        tog(lx, ay, BTN_HALF, "Zombie Horse",   showZombieHorse,   () -> { showZombieHorse = !showZombieHorse; rebuild(); }); ay += GAP;
        tog(lx, ay, BTN_HALF, "Llama",          showLlama,         () -> { showLlama = !showLlama; rebuild(); });         ay += GAP;
        tog(lx, ay, BTN_HALF, "Trader Llama",   showTraderLlama,   () -> { showTraderLlama = !showTraderLlama; rebuild(); }); ay += GAP;
        tog(lx, ay, BTN_HALF, "Camel",          showCamel,         () -> { showCamel = !showCamel; rebuild(); });         ay += GAP;
        tog(lx, ay, BTN_HALF, "Strider",        showStrider,       () -> { showStrider = !showStrider; rebuild(); });     ay += GAP;
        tog(lx, ay, BTN_HALF, "Pig",            showPig,           () -> { showPig = !showPig; rebuild(); });

        // The stat-type column starts at the same y as the animal column, so its four rows line up
        // with the first four animals.
        int sy = startY + SEC_GAP;
        tog(rx, sy, BTN_HALF, "Speed",    showSpeed,    () -> { showSpeed = !showSpeed; rebuild(); });    sy += GAP;
        tog(rx, sy, BTN_HALF, "Jump",     showJump,     () -> { showJump = !showJump; rebuild(); });      sy += GAP;
        tog(rx, sy, BTN_HALF, "HP",       showHp,       () -> { showHp = !showHp; rebuild(); });          sy += GAP;
        tog(rx, sy, BTN_HALF, "Strength", showStrength, () -> { showStrength = !showStrength; rebuild(); });
    }

    private void buildGeneralPage(int cx, int startY) {
        int y = startY;
        // One full-width column under a single header, starting 12 px lower.
        labels.add(new Lbl(cx, y, "- General Stats -", true)); y += SEC_GAP;

        tog(cx - BTN_FULL / 2, y, BTN_FULL, "Show Breeding Status", showBreeding, () -> { showBreeding = !showBreeding; rebuild(); }); y += GAP;
        tog(cx - BTN_FULL / 2, y, BTN_FULL, "Show Egg Timer",       showEggTimer, () -> { showEggTimer = !showEggTimer; rebuild(); }); y += GAP;
        tog(cx - BTN_FULL / 2, y, BTN_FULL, "Show Wool Status",     showWool,     () -> { showWool = !showWool; rebuild(); });         y += GAP;
        tog(cx - BTN_FULL / 2, y, BTN_FULL, "Show Growth Timer",    showGrowth,   () -> { showGrowth = !showGrowth; rebuild(); });     y += GAP;
        tog(cx - BTN_FULL / 2, y, BTN_FULL, "Show Age / Seen",      showAge,      () -> { showAge = !showAge; rebuild(); });
    }

    /**
     * The label text is fixed at build time. The toggles' rebuild() calls are what refresh the
     * ON/OFF text after a click.
     */
    private void tog(int x, int y, int w, String label, boolean value, Runnable onToggle) {
        addRenderableWidget(Button.builder(
                Component.literal(label + ": " + (value ? "§aON§r" : "§cOFF§r")),
                b -> onToggle.run())
                .bounds(x, y, w, BTN_H).build());
    }

    private void save() {
        StatsConfig cfg = StatsConfig.INSTANCE;
        // Writes into the shared INSTANCE in place before serialising it, so the file holds this
        // object's full state.
        cfg.showHorse          = showHorse;
        cfg.showDonkey         = showDonkey;
        cfg.showMule           = showMule;
        cfg.showSkeletonHorse  = showSkeletonHorse;
        cfg.showZombieHorse    = showZombieHorse;
        cfg.showLlama          = showLlama;
        cfg.showTraderLlama    = showTraderLlama;
        cfg.showCamel          = showCamel;
        cfg.showStrider        = showStrider;
        cfg.showPig            = showPig;
        cfg.showSpeed          = showSpeed;
        cfg.showJump           = showJump;
        cfg.showHp             = showHp;
        cfg.showStrength       = showStrength;
        cfg.showBreeding       = showBreeding;
        cfg.showEggTimer       = showEggTimer;
        cfg.showWool           = showWool;
        cfg.showGrowth         = showGrowth;
        cfg.showAge            = showAge;
        // FileWriter truncates and rewrites the file. The try-with-resources block closes it even
        // when toJson throws.
        try (Writer w = new FileWriter(
                FMLPaths.CONFIGDIR.get().resolve("breedersledger-stats.json").toFile())) {
            // Gson writes every non-static, non-transient field of the config object, including
            // any that this screen does not edit.
            new GsonBuilder().setPrettyPrinting().create().toJson(cfg, w);
        } catch (IOException e) {
            // The failure is only logged. save() goes on and the screen still returns to the
            // parent.
            BreedersLedgerMod.LOGGER.warn("[BreedersLedger] Failed to save stats config.", e);
        }
        // INSTANCE is swapped for whatever load() returns. Code still holding the previous object
        // keeps that object.
        StatsConfig.INSTANCE = StatsConfig.load();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The widgets are drawn first, then the title at y 6 and the column headers on top.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, title, width / 2, 6, COL_WHT);
        for (Lbl l : labels) {
            if (l.centered()) {
                graphics.centeredText(font, Component.literal(l.text()), l.x(), l.y(), COL_HDR);
            } else {
                graphics.text(font, Component.literal(l.text()), l.x(), l.y(), COL_HDR, false);
            }
        }
    }

    /**
     * Reporting a pause screen lets singleplayer pause the game while this screen is open.
     */
    @Override
    public boolean isPauseScreen() { return true; }
}
