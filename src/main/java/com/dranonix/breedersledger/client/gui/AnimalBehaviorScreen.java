/*
 * Screen for a player's three behavior choices for their own animals. The first init copies the
 * cached client preferences into fields. Each toggle flips its field and rebuilds all widgets so
 * the labels show the new value. Nothing leaves the screen until Save, which sends the values to
 * the server and then updates the client cache. When ownership or behavior changing is off in
 * OwnershipConfig, the toggles are inactive and there is no Save button.
 */
package com.dranonix.breedersledger.client.gui;

import com.dranonix.breedersledger.client.util.ClientBehaviorPrefs;
import com.dranonix.breedersledger.config.OwnershipConfig;
import com.dranonix.breedersledger.network.BehaviorPrefsPayload;
import com.dranonix.breedersledger.server.PlayerBehaviorManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AnimalBehaviorScreen extends Screen {

    private final Screen parent;
    private boolean herdBonding;
    private boolean autoBreed;
    private boolean noDespawn;
    /** Set once the values are copied; a resize runs init() again and keeps unsaved edits. */
    private boolean loaded;

    public AnimalBehaviorScreen(Screen parent) {
        super(Component.literal("Animal Behaviors"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Loaded from the client's cached preferences on the first init only, so unsaved toggles
        // survive the screen being reinitialised.
        if (loaded) { rebuild(); return; }
        loaded = true;
        herdBonding = ClientBehaviorPrefs.herdBonding();
        autoBreed   = ClientBehaviorPrefs.autoBreed();
        noDespawn   = ClientBehaviorPrefs.noDespawn();
        rebuild();
    }

    /**
     * Rebuilds every widget from the current fields; clearWidgets comes first, otherwise each
     * toggle would add a new button over the old one.
     */
    private void rebuild() {
        clearWidgets();
        // Same condition the subtitle checks in extractRenderState, so the message and the
        // disabled buttons agree.
        boolean canChange = OwnershipConfig.INSTANCE.ownershipEnabled
                && OwnershipConfig.INSTANCE.allowBehaviorChanging;

        int cx = width / 2;
        int topY = height / 2 - 56;
        int btnW = 260;
        int btnH = 20;
        int gap = 26;

        // Herd bonding toggle
        addToggle(cx, topY, btnW, btnH, "Herd Bonding", herdBonding, canChange,
                "Your animals wander toward each other instead of separating.",
                () -> { herdBonding = !herdBonding; rebuild(); });

        // Auto-breed toggle
        addToggle(cx, topY + gap, btnW, btnH, "Auto-Breed", autoBreed, canChange,
                "Pairs auto-breed when near a chest containing their food.",
                () -> { autoBreed = !autoBreed; rebuild(); });

        // No despawn toggle
        addToggle(cx, topY + gap * 2, btnW, btnH, "No Despawn", noDespawn, canChange,
                "Your owned animals are marked persistent and never despawn.",
                () -> { noDespawn = !noDespawn; rebuild(); });

        // Save sits 8 pixels below the last toggle; when it is shown Back moves down one gap,
        // otherwise Back takes its place.
        int bottomY = topY + gap * 3 + 8;
        if (canChange) {
            addRenderableWidget(Button.builder(Component.literal("Save & Back"), btn -> {
                save();
                minecraft.setScreen(parent);
            }).bounds(cx - btnW / 2, bottomY, btnW, btnH).build());
            bottomY += gap;
        }

        addRenderableWidget(Button.builder(Component.literal("Back"),
                btn -> minecraft.setScreen(parent))
                .bounds(cx - btnW / 2, bottomY, btnW, btnH).build());
    }

    private void addToggle(int cx, int y, int w, int h, String label, boolean value,
                           boolean active, String tooltip, Runnable onToggle) {
        // The label is rebuilt from the value each time, with green ON and red OFF formatting
        // codes; an inactive button still shows its value but ignores clicks.
        Button btn = Button.builder(
                Component.literal(label + ": " + (value ? "§aON§r" : "§cOFF§r")),
                b -> onToggle.run())
                .bounds(cx - w / 2, y, w, h)
                .tooltip(Tooltip.create(Component.literal(tooltip)))
                .build();
        btn.active = active;
        addRenderableWidget(btn);
    }

    /**
     * Sends the chosen values and then stores them in the client cache, whichever path was taken
     * and even when no connection exists.
     */
    private void save() {
        BehaviorPrefsPayload payload = new BehaviorPrefsPayload(herdBonding, autoBreed, noDespawn);
        Minecraft mc = Minecraft.getInstance();
        var server = mc.getSingleplayerServer();
        if (server != null) {
            // Singleplayer: apply on the integrated server thread
            String name = mc.player != null ? mc.player.getScoreboardName() : "";
            server.execute(() -> {
                var sp = server.getPlayerList().getPlayerByName(name);
                PlayerBehaviorManager.handlePrefsUpdate(payload, sp);
            });
        } else {
            // Remote: send packet to server
            var conn = mc.getConnection();
            if (conn != null) conn.send(payload);
        }
        ClientBehaviorPrefs.apply(payload);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, title, width / 2, 14, 0xFFFFFFFF);

        String sub;
        if (!OwnershipConfig.INSTANCE.ownershipEnabled || !OwnershipConfig.INSTANCE.allowBehaviorChanging) {
            sub = "§cBehavior customization is disabled on this server.";
        } else {
            sub = "§7These settings apply only to YOUR owned animals.";
        }
        graphics.centeredText(font, Component.literal(sub), width / 2, 26, 0xFFFFFFFF);
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }
}
