/*
 * Top-level settings menu that opens four sub-screens, each built with this screen as its parent
 * so their Back buttons return here. A fifth button goes back to whichever screen opened this one.
 * init lays the five buttons out in one centered column.
 */
package com.dranonix.breedersledger.client.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

@SuppressWarnings("null")
public class BreedersLedgerConfigScreen extends Screen {

    private final Screen parent;

    public BreedersLedgerConfigScreen(Screen parent) {
        super(Component.literal("Breeder's Ledger"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int cx = width / 2;
        // The column starts 52 pixels above the vertical center and steps 26 pixels per button,
        // and Back adds an extra 8. On a 240-pixel-high screen the first button is at 68 and Back
        // at 68 + 104 + 8 = 180.
        int topY = height / 2 - 52;
        int btnW = 200;
        int btnH = 20;
        int gap = 26;

        // Multiplayer sub-menu — accessible in both MP and Singleplayer
        addRenderableWidget(Button.builder(
                Component.literal("Multiplayer Config"),
                btn -> minecraft.setScreen(new MultiplayerConfigScreen(this)))
                .bounds(cx - btnW / 2, topY, btnW, btnH).build());

        addRenderableWidget(Button.builder(
                Component.literal("Animal Behaviors"),
                btn -> minecraft.setScreen(new AnimalBehaviorScreen(this)))
                .bounds(cx - btnW / 2, topY + gap, btnW, btnH).build());

        addRenderableWidget(Button.builder(
                Component.literal("Stats"),
                btn -> minecraft.setScreen(new StatsConfigScreen(this)))
                .bounds(cx - btnW / 2, topY + gap * 2, btnW, btnH).build());

        addRenderableWidget(Button.builder(
                Component.literal("UI"),
                btn -> minecraft.setScreen(new UiConfigScreen(this)))
                .bounds(cx - btnW / 2, topY + gap * 3, btnW, btnH).build());

        addRenderableWidget(Button.builder(
                Component.literal("Back"),
                btn -> minecraft.setScreen(parent))
                .bounds(cx - btnW / 2, topY + gap * 4 + 8, btnW, btnH).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        graphics.centeredText(font, title, width / 2, 20, 0xFFFFFFFF);
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }
}
