package com.dranonix.breedersledger.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

// ─── PauseScreenEventHandler ──────────────────────────────────────────────────
// Client-side event handler: injects a "Breeder's Ledger Config" button into the
// in-game pause screen (Escape menu).
@EventBusSubscriber(modid = "breedersledger", value = Dist.CLIENT)
public class PauseScreenEventHandler {

    /**
     * Fires after the PauseScreen has been fully initialised.
     * Finds the quit button to mirror its position and size, then places
     * the config button below it.
     */
    @SubscribeEvent
    public static void onPauseScreenInit(ScreenEvent.Init.Post event) {
        // This listens to init for every screen, so anything other than the pause menu is ignored.
        if (!(event.getScreen() instanceof PauseScreen pauseScreen)) return;

        // Defaults, overwritten by the quit button's bounds once it is found.
        int quitX = pauseScreen.width / 2 - 100;
        // A real button never sits at y = -1, which is why this value can mean the quit button was
        // not found.
        int quitY = -1;   // sentinel: -1 means "not found yet"
        int quitW = 200;
        int quitH = 20;

        // Walk the existing button list to find the quit button.
        for (GuiEventListener child : pauseScreen.children()) {
            if (!(child instanceof Button btn)) continue;
            String label = btn.getMessage().getString();
            // The button is found by its English label text: "Save and Quit to Title" in
            // singleplayer, "Disconnect" on a server. With another language, or a renamed quit
            // button, nothing matches and no config button is added.
            if (label.contains("Quit") || label.contains("quit") || label.contains("Disconnect")) {
                quitX = btn.getX();
                quitY = btn.getY();
                quitW = btn.getWidth();
                quitH = btn.getHeight();
                break;
            }
        }

        // If we still couldn't find a quit button, skip injection rather than
        // placing our button at a wrong position.
        if (quitY == -1) return;

        // The 48px offset places the config button well below the quit button so it does not
        // overlap the other pause menu buttons.
        int btnY = quitY + quitH + 48;

        Button configButton = Button.builder(
                        Component.literal("Breeder's Ledger Config"),
                        btn -> Minecraft.getInstance().setScreen(
                                new BreedersLedgerConfigScreen(pauseScreen)))
                .bounds(quitX, btnY, quitW, quitH)
                .build();

        // addListener on the event registers the button with the pause screen, making it both
        // rendered and clickable.
        event.addListener(configButton);
    }
}
