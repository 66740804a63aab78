// Stand-in for Minecraft's client: the local player, client level, open screen, hit result, font
// and window, and the connection to the server it plays on.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

import standin.Game;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public HitResult hitResult;
    public final Font font = new Font();
    /**
     * This stub keeps a fixed 960 by 540 GUI-scaled size; the real one follows the window and GUI
     * scale.
     */
    private final Window window = new Window(960, 540);
    private MinecraftServer server;
    private ClientPacketListener connection;

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    /** The integrated server, set only in singleplayer. */
    public IntegratedServer getSingleplayerServer() { return server instanceof IntegratedServer s ? s : null; }

    public ClientPacketListener getConnection() { return connection; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** Joins the server as the named player: the client state first, then the server logs it in. */
    public ServerPlayer join(MinecraftServer server, String name) {
        ServerPlayer serverPlayer = new ServerPlayer(server.overworld(), name);
        this.server = server;
        this.level = new ClientLevel(server.overworld());
        this.player = new LocalPlayer(level, name);
        this.connection = new ClientPacketListener(serverPlayer);
        server.getPlayerList().placeNewPlayer(serverPlayer);
        return serverPlayer;
    }

    /** Leaves the world: LoggingOut on the client, then the player leaves; an integrated server stops. */
    public void disconnect() {
        Game.post(new ClientPlayerNetworkEvent.LoggingOut());
        server.getPlayerList().remove(connection.serverPlayer());
        if (server instanceof IntegratedServer) server.stop();
        server = null;
        connection = null;
        player = null;
        level = null;
        hitResult = null;
        screen = null;
    }

    /** One frame: the HUD event with no screen open, else the screen's own render state. */
    public GuiGraphicsExtractor frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (screen == null) Game.post(new RenderGuiEvent.Post(graphics));
        else screen.extractRenderState(graphics, 0, 0, 0f);
        return graphics;
    }
}
