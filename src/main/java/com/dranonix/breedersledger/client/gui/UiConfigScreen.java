/*
 * Lets the player edit HUD appearance settings on a working copy of UiConfig.INSTANCE and then
 * either write the copy back or drop it. init copies the nine config values into fields once.
 * rebuild then lays out every button and section label from those fields. Each button changes its
 * field and calls rebuild, so every caption shows the current value. saveAndBack copies the fields
 * into the shared config, saves it and returns to the parent screen, while Back returns without
 * touching the config.
 */
package com.dranonix.breedersledger.client.gui;

import com.dranonix.breedersledger.config.UiConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class UiConfigScreen extends Screen {

    /**
     * Screen that both footer buttons reopen.
     */
    private final Screen parent;

    /**
     * Working copy of the config, so edits stay here until saveAndBack and leaving with Back drops
     * them. fontChoice has no button and is carried from the config to the save unchanged.
     */
    private UiConfig.HudPosition hudPosition;
    private UiConfig.HudScale    hudScale;
    private UiConfig.BgOpacity   bgOpacity;
    private UiConfig.ColorTheme  colorTheme;
    private UiConfig.FontChoice  fontChoice;
    private boolean textShadow, compactMode, onlyWhenSneaking, fadeAnimation;
    /** Set once the values are copied; a resize runs init() again and keeps unsaved edits. */
    private boolean loaded;

    /**
     * Layout in pixels. GAP is the step between button rows (an 18-pixel button plus 4 spare),
     * SEC_GAP is the step from a section label to its first row, and COL_HDR is the ARGB colour of
     * section labels.
     */
    private static final int BTN_H    = 18;
    private static final int BTN_FULL = 260;
    private static final int BTN_HALF = 126;
    private static final int GAP      = 22;
    private static final int SEC_GAP  = 13;
    private static final int COL_HDR  = 0xFFAAAAAA;

    /**
     * Section headings are not widgets, so their position and text are kept in this list and drawn
     * by extractRenderState; rebuild empties the list before refilling it.
     */
    private record Lbl(int x, int y, String text) {}
    private final List<Lbl> labels = new ArrayList<>();

    public UiConfigScreen(Screen parent) {
        super(Component.literal("Breeders Ledger – HUD Appearance"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // init runs again on every resize; the working copy is loaded from the config only once.
        if (loaded) { rebuild(); return; }
        loaded = true;
        // The shared config is read only on the first init of this screen instance.
        UiConfig cfg = UiConfig.INSTANCE;
        this.hudPosition     = cfg.hudPosition;
        this.hudScale        = cfg.hudScale;
        this.bgOpacity       = cfg.bgOpacity;
        this.colorTheme      = cfg.colorTheme;
        this.fontChoice      = cfg.fontChoice;
        this.textShadow      = cfg.textShadow;
        this.compactMode     = cfg.compactMode;
        this.onlyWhenSneaking = cfg.onlyWhenSneaking;
        this.fadeAnimation   = cfg.fadeAnimation;
        rebuild();
    }

    /**
     * Throws away every widget and label and recreates them from the fields, so it has to run
     * after any field change and after a resize, when width and height have changed.
     */
    private void rebuild() {
        clearWidgets();
        labels.clear();

        int cx = this.width / 2;
        // From y0 = height/2 - 115 the rows advance by 13, 22, 26, 13, 22, 22, 26, 13 and 30,
        // which puts Save & Back at y0+187 and Back at y0+209; on a 240-pixel-high screen y0 is 5
        // and the Back button ends at 232.
        int y  = this.height / 2 - 115;

        // ── DISPLAY ───────────────────────────────────────────────────────────
        section(cx, y, "— Display —"); y += SEC_GAP;
        // Each enum's next() picks the following value, and rebuild recreates the button so its
        // caption shows it.
        cycle(cx, y, "Position", hudPosition.label, () -> { hudPosition = hudPosition.next(); rebuild(); }); y += GAP;
        cycle(cx, y, "Scale",    hudScale.label,    () -> { hudScale    = hudScale.next();    rebuild(); }); y += GAP + 4;

        // ── STYLE ─────────────────────────────────────────────────────────────
        section(cx, y, "— Style —"); y += SEC_GAP;
        cycle(cx, y, "Background",  bgOpacity.label,  () -> { bgOpacity  = bgOpacity.next();  rebuild(); }); y += GAP;
        cycle(cx, y, "Color Theme", colorTheme.label,  () -> { colorTheme = colorTheme.next(); rebuild(); }); y += GAP;
        // Shadow + Compact side by side
        toggle(cx - BTN_HALF - 2, y, BTN_HALF, "Text Shadow",  textShadow,  () -> { textShadow  = !textShadow;  rebuild(); });
        toggle(cx + 2,            y, BTN_HALF, "Compact Mode", compactMode, () -> { compactMode = !compactMode; rebuild(); }); y += GAP + 4;

        // ── BEHAVIOUR ─────────────────────────────────────────────────────────
        section(cx, y, "— Behaviour —"); y += SEC_GAP;
        toggle(cx - BTN_HALF - 2, y, BTN_HALF, "Only Sneaking",  onlyWhenSneaking, () -> { onlyWhenSneaking = !onlyWhenSneaking; rebuild(); });
        toggle(cx + 2,            y, BTN_HALF, "Fade Animation", fadeAnimation,    () -> { fadeAnimation    = !fadeAnimation;    rebuild(); }); y += GAP + 8;

        // ── FOOTER ────────────────────────────────────────────────────────────
        addRenderableWidget(
                Button.builder(Component.literal("Save & Back"), btn -> saveAndBack())
                        .bounds(cx - BTN_FULL / 2, y, BTN_FULL, BTN_H).build()
        );
        y += GAP;
        // Returns without writing the working copy, so unsaved edits are lost.
        addRenderableWidget(
                Button.builder(Component.literal("Back"), btn -> minecraft.setScreen(parent))
                        .bounds(cx - BTN_FULL / 2, y, BTN_FULL, BTN_H).build()
        );
    }

    /**
     * Writes all nine fields into the shared config and saves it; the screen change comes last, so
     * the config is already updated when the parent opens.
     */
    private void saveAndBack() {
        UiConfig cfg            = UiConfig.INSTANCE;
        cfg.hudPosition         = hudPosition;
        cfg.hudScale            = hudScale;
        cfg.bgOpacity           = bgOpacity;
        cfg.colorTheme          = colorTheme;
        cfg.fontChoice          = fontChoice;
        cfg.textShadow          = textShadow;
        cfg.compactMode         = compactMode;
        cfg.onlyWhenSneaking    = onlyWhenSneaking;
        cfg.fadeAnimation       = fadeAnimation;
        cfg.save();
        minecraft.setScreen(parent);
    }

    /**
     * Full-width button centred on cx whose caption is the label followed by the value wrapped in
     * § formatting codes.
     */
    private void cycle(int cx, int y, String label, String value, Runnable onCycle) {
        addRenderableWidget(
                Button.builder(Component.literal(label + ": §e" + value + "§r"),
                                btn -> onCycle.run())
                        .bounds(cx - BTN_FULL / 2, y, BTN_FULL, BTN_H).build()
        );
    }

    /**
     * Unlike cycle, this takes its own x and width, and the caption ends in ON or OFF with a
     * formatting code chosen by value.
     */
    private void toggle(int x, int y, int w, String label, boolean value, Runnable onToggle) {
        addRenderableWidget(
                Button.builder(Component.literal(label + ": " + (value ? "§aON§r" : "§cOFF§r")),
                                btn -> onToggle.run())
                        .bounds(x, y, w, BTN_H).build()
        );
    }

    private void section(int cx, int y, String text) {
        labels.add(new Lbl(cx, y, text));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The title and section labels are drawn after the super call, the title centred at y 10
        // and each label centred on its stored x.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(this.font, this.title, this.width / 2, 10, 0xFFFFFFFF);
        for (Lbl l : labels)
            graphics.centeredText(this.font, Component.literal(l.text()), l.x(), l.y(), COL_HDR);
    }

    /**
     * Returning true marks this as a pause screen.
     */
    @Override public boolean isPauseScreen() { return true; }
}
