// Stand-in for Minecraft's pause screen: "Back to Game", and last "Save and Quit to Title" in
// singleplayer or "Disconnect" on a server.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    public PauseScreen() { super(Component.literal("Game Menu")); }

    @Override
    protected void init() {
        // Only two buttons here, unlike Minecraft's pause menu, which has more.
        addRenderableWidget(Button.builder(Component.literal("Back to Game"), b -> minecraft.setScreen(null))
                .bounds(width / 2 - 102, height / 4 + 8, 204, 20).build());
        String quit = minecraft.getSingleplayerServer() != null ? "Save and Quit to Title" : "Disconnect";
        addRenderableWidget(Button.builder(Component.literal(quit), b -> minecraft.disconnect())
                .bounds(width / 2 - 102, height / 4 + 104, 204, 20).build());
    }
}
