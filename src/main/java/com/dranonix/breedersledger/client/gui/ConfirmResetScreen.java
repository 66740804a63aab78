/*
 * Two-button dialog: confirming runs the supplied callback and then returns to the parent screen,
 * while Cancel returns without running it. The title and warning lines are drawn above the
 * vertical center and the buttons below it.
 */
package com.dranonix.breedersledger.client.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Confirmation dialog shown before resetting all ownership data. */
@SuppressWarnings("null")
public class ConfirmResetScreen extends Screen {

    private final Screen parent;
    private final Runnable onConfirm;

    public ConfirmResetScreen(Screen parent, Runnable onConfirm) {
        super(Component.literal("Reset All Ownerships?"));
        this.parent = parent;
        this.onConfirm = onConfirm;
    }

    @Override
    protected void init() {
        int cx = width / 2;
        int midY = height / 2;
        int btnW = 200;
        int btnH = 20;

        // The callback runs before the screen switches, so the parent is shown only after it has
        // finished.
        addRenderableWidget(Button.builder(
                Component.literal("§cYes, reset everything"),
                btn -> { onConfirm.run(); minecraft.setScreen(parent); })
                .bounds(cx - btnW / 2, midY + 10, btnW, btnH).build());

        addRenderableWidget(Button.builder(
                Component.literal("Cancel"),
                btn -> minecraft.setScreen(parent))
                .bounds(cx - btnW / 2, midY + 36, btnW, btnH).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        // The title, warning and note sit 30, 14 and 0 pixels above center, clear of the buttons
        // that start 10 pixels below it.
        int cx = width / 2;
        int midY = height / 2;
        graphics.centeredText(font, title, cx, midY - 30, 0xFFFF5555);
        graphics.centeredText(font, Component.literal("This will remove ALL ownership data from every animal."), cx, midY - 14, 0xFFFFFFFF);
        graphics.centeredText(font, Component.literal("§eThis cannot be undone."), cx, midY, 0xFFFFFFFF);
    }

    @Override
    public boolean isPauseScreen() { return true; }
}
