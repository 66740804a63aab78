/*
 * Lets the server host edit the world's animal-ownership toggles, and shows everyone else the same
 * controls greyed out. init() copies the fourteen booleans from OwnershipConfig.INSTANCE into
 * fields one time only, and every toggle click flips a field and rebuilds all widgets and section
 * labels from those fields. Save & Back packs the fields into one ConfigSyncPayload. In
 * singleplayer the payload goes to AnimalOwnershipHandler on the integrated server thread;
 * otherwise it is sent over the client connection. Reset goes through ConfirmResetScreen to
 * sendReset, which picks its route the same way.
 */
package com.dranonix.breedersledger.client.gui;

import com.dranonix.breedersledger.config.OwnershipConfig;
import com.dranonix.breedersledger.network.ConfigSyncPayload;
import com.dranonix.breedersledger.network.ResetOwnershipPayload;
import com.dranonix.breedersledger.server.AnimalOwnershipHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

// ─── MultiplayerConfigScreen ──────────────────────────────────────────────────
// Per-world ownership settings.
// • Visible to everyone; interactive only for the server host.
// • Saving sends a ConfigSyncPayload for multiplayer servers, or applies
//   directly via AnimalOwnershipHandler for singleplayer (integrated server).
public class MultiplayerConfigScreen extends Screen {

    // ── Layout constants ─────────────────────────────────────────────────────
    private static final int BTN_H      = 18;
    /**
     * Full-width row is 260 px. BTN_HALF works out to (260 - 8) / 2 = 126, so two half buttons
     * with a 4 px gap between them span 256 px and sit 2 px inside a full row on each side.
     */
    private static final int BTN_FULL   = 260;
    private static final int BTN_HALF   = (BTN_FULL - 8) / 2;
    /**
     * Row pitch of 21 px: an 18 px button plus 3 px of space. Section ends add 4 more, and the
     * last section adds 8 before the bottom buttons.
     */
    private static final int GAP        = BTN_H + 3;
    private static final int SEC_GAP    = 14;

    /**
     * ARGB values with full alpha: grey for section headers and white for the title and the host
     * notice.
     */
    private static final int COL_HEADER = 0xFFAAAAAA;
    private static final int COL_TITLE  = 0xFFFFFFFF;

    private final Screen parent;

    // ── Toggle state ─────────────────────────────────────────────────────────
    private boolean ownershipEnabled;
    /**
     * These fields are the screen's working copy. This class never writes them back to
     * OwnershipConfig; they leave the screen only inside saveConfig's payload.
     */
    private boolean allowHurt;
    private boolean allowFeedBreed;
    private boolean allowFollow;
    private boolean allowFarmUse;
    private boolean allowShear;
    private boolean allowMilk;
    private boolean allowRide;
    private boolean allowLead;
    private boolean allowDye;
    private boolean allowNameTag;
    private boolean allowHarness;
    private boolean showOwnerHud;
    private boolean allowBehaviorChanging;
    /** Set once the values are copied; a resize runs init() again and keeps unsaved edits. */
    private boolean loaded;

    // ── Pending section labels (drawn in extractRenderState()) ────────────────
    private record LabelEntry(int x, int y, String text, int color) {}
    /**
     * Filled by sectionLabel during rebuild() and read every frame by extractRenderState().
     */
    private final List<LabelEntry> labels = new ArrayList<>();

    public MultiplayerConfigScreen(Screen parent) {
        super(Component.literal("Breeders Ledger – Ownership Settings"));
        this.parent = parent;
    }

    // ── Init ─────────────────────────────────────────────────────────────────

    @Override
    protected void init() {
        // Toggle fields are copied from the shared config so edits stay local until Save & Back;
        // leaving with Back discards them. init() runs again on resize, so they are copied once.
        if (loaded) { rebuild(); return; }
        loaded = true;
        OwnershipConfig cfg  = OwnershipConfig.INSTANCE;
        ownershipEnabled     = cfg.ownershipEnabled;
        allowHurt            = cfg.allowHurt;
        allowFeedBreed       = cfg.allowFeedBreed;
        allowFollow          = cfg.allowFollow;
        allowFarmUse         = cfg.allowFarmUse;
        allowShear           = cfg.allowShear;
        allowMilk            = cfg.allowMilk;
        allowRide            = cfg.allowRide;
        allowLead            = cfg.allowLead;
        allowDye             = cfg.allowDye;
        allowNameTag         = cfg.allowNameTag;
        allowHarness         = cfg.allowHarness;
        showOwnerHud         = cfg.showOwnerHud;
        allowBehaviorChanging = cfg.allowBehaviorChanging;

        rebuild();
    }

    // ── Widget builder ────────────────────────────────────────────────────────

    private void rebuild() {
        // rebuild() runs after every toggle and every resize. Clearing both lists first stops old
        // buttons and labels from piling up under the new ones.
        clearWidgets();
        labels.clear();

        // Host status is read again on each rebuild. When it is false, every toggle is built
        // inactive and only Back stays clickable.
        boolean host = OwnershipConfig.isLocalPlayerHost();

        int cx = width / 2;
        // The stack starts 148 px above centre. For the host it ends 343 px lower (the Back
        // button's bottom edge), at height/2 + 195. Without the two host buttons it ends 301 px
        // lower.
        int y  = height / 2 - 148;

        // ── General ───────────────────────────────────────────────────────────
        sectionLabel(cx, y, "— General —"); y += SEC_GAP;
        // A button's text is fixed when it is built, so each toggle flips its field and then calls
        // rebuild() to redraw the "Label: ON/OFF" text from the new value.
        addFull(cx, y, "Animal Ownership", ownershipEnabled, host, () -> {
            ownershipEnabled = !ownershipEnabled; rebuild();
        }); y += GAP;
        addFull(cx, y, "Show 'Owned by' HUD", showOwnerHud, host, () -> {
            showOwnerHud = !showOwnerHud; rebuild();
        }); y += GAP;
        addFull(cx, y, "Allow Animal Behavior Changing", allowBehaviorChanging, host, () -> {
            allowBehaviorChanging = !allowBehaviorChanging; rebuild();
        }); y += GAP + 4;

        // ── Combat ────────────────────────────────────────────────────────────
        boolean sub = host && ownershipEnabled;
        sectionLabel(cx, y, "— Combat —"); y += SEC_GAP;
        // Every per-action toggle from here down uses sub, so all eleven are active only for the
        // host while Animal Ownership is ON. Turning ownership off greys them out on the rebuild
        // that the click triggers, and their stored values are kept.
        addFull(cx, y, "Allow hurting non-owned animals", allowHurt, sub, () -> {
            allowHurt = !allowHurt; rebuild();
        }); y += GAP + 4;

        // ── Breeding ──────────────────────────────────────────────────────────
        sectionLabel(cx, y, "— Breeding —"); y += SEC_GAP;
        // The left half button starts at cx - 128 and ends at cx - 2. The right one starts at cx +
        // 2, so the 4 px gap is centred on cx.
        addHalf(cx - BTN_HALF - 2, y, "Feed / Breed", allowFeedBreed, sub, () -> {
            allowFeedBreed = !allowFeedBreed; rebuild();
        });
        addHalf(cx + 2, y, "Follow / Tempt", allowFollow, sub, () -> {
            allowFollow = !allowFollow; rebuild();
        }); y += GAP + 4;

        // ── Farm Actions ──────────────────────────────────────────────────────
        sectionLabel(cx, y, "— Farm Actions —"); y += SEC_GAP;
        addHalf(cx - BTN_HALF - 2, y, "Farm Use", allowFarmUse, sub, () -> {
            allowFarmUse = !allowFarmUse; rebuild();
        });
        addHalf(cx + 2, y, "Shear", allowShear, sub, () -> {
            allowShear = !allowShear; rebuild();
        }); y += GAP;
        addHalf(cx - BTN_HALF - 2, y, "Milk", allowMilk, sub, () -> {
            allowMilk = !allowMilk; rebuild();
        });
        addHalf(cx + 2, y, "Ride", allowRide, sub, () -> {
            allowRide = !allowRide; rebuild();
        }); y += GAP + 4;

        // ── Interactions ──────────────────────────────────────────────────────
        sectionLabel(cx, y, "— Interactions —"); y += SEC_GAP;
        addHalf(cx - BTN_HALF - 2, y, "Use Lead", allowLead, sub, () -> {
            allowLead = !allowLead; rebuild();
        });
        addHalf(cx + 2, y, "Dye", allowDye, sub, () -> {
            allowDye = !allowDye; rebuild();
        }); y += GAP;
        addHalf(cx - BTN_HALF - 2, y, "Name Tag", allowNameTag, sub, () -> {
            allowNameTag = !allowNameTag; rebuild();
        });
        addHalf(cx + 2, y, "Harness / Armour", allowHarness, sub, () -> {
            allowHarness = !allowHarness; rebuild();
        }); y += GAP + 8;

        // ── Reset + Save + Back ───────────────────────────────────────────────
        if (host) {
            // This button sends nothing itself. It opens ConfirmResetScreen with this screen and
            // sendReset as the callback.
            addRenderableWidget(Button.builder(
                            Component.literal("§c⚠ Reset All Ownerships"),
                            btn -> minecraft.setScreen(new ConfirmResetScreen(this, this::sendReset)))
                    .bounds(cx - BTN_FULL / 2, y, BTN_FULL, BTN_H).build());
            y += GAP;

            // saveConfig() runs before the parent is restored, so it reads the fields while this
            // screen still holds them.
            addRenderableWidget(Button.builder(
                            Component.literal("Save & Back"),
                            btn -> { saveConfig(); minecraft.setScreen(parent); })
                    .bounds(cx - BTN_FULL / 2, y, BTN_FULL, BTN_H).build());
            y += GAP;
        }

        // Back is added for everyone, so a non-host can always leave. Its y depends on whether the
        // two host rows were added above it.
        addRenderableWidget(Button.builder(
                        Component.literal("Back"), btn -> minecraft.setScreen(parent))
                .bounds(cx - BTN_FULL / 2, y, BTN_FULL, BTN_H).build());
    }

    // ── Button helpers ────────────────────────────────────────────────────────

    private void addFull(int cx, int y, String label, boolean value, boolean active, Runnable onToggle) {
        // Centred on cx at the full 260 px width. With active false the button is still drawn but
        // ignores clicks.
        Button btn = Button.builder(
                        Component.literal(label + ": " + onOff(value)),
                        b -> onToggle.run())
                .bounds(cx - BTN_FULL / 2, y, BTN_FULL, BTN_H).build();
        btn.active = active;
        addRenderableWidget(btn);
    }

    private void addHalf(int x, int y, String label, boolean value, boolean active, Runnable onToggle) {
        Button btn = Button.builder(
                        Component.literal(label + ": " + onOff(value)),
                        b -> onToggle.run())
                .bounds(x, y, BTN_HALF, BTN_H).build();
        btn.active = active;
        addRenderableWidget(btn);
    }

    private void sectionLabel(int cx, int y, String text) {
        // Only records the label and its position; the text is drawn later, each frame.
        labels.add(new LabelEntry(cx, y, text, COL_HEADER));
    }

    // ── Save ──────────────────────────────────────────────────────────────────

    private void saveConfig() {
        Minecraft mc = Minecraft.getInstance();
        // The payload is built once from the local fields and is the same object on both routes.
        ConfigSyncPayload payload = new ConfigSyncPayload(
                ownershipEnabled, allowHurt, allowFeedBreed, allowFollow,
                allowFarmUse, allowShear, allowMilk, allowRide,
                allowLead, allowDye, allowNameTag, allowHarness,
                showOwnerHud, allowBehaviorChanging);

        IntegratedServer singleplayerServer = mc.getSingleplayerServer();
        // A non-null integrated server means the world runs inside this client, so the handler can
        // be called directly instead of through the network.
        if (singleplayerServer != null) {
            // Singleplayer: apply directly on the integrated server thread
            if (mc.player == null) return;
            // The UUID is read on the client thread. The ServerPlayer is looked up inside
            // execute(), on the server's own thread, and passed to handleConfigSync exactly as
            // getPlayer returns it.
            UUID uuid = mc.player.getUUID();
            singleplayerServer.execute(() -> {
                ServerPlayer sp = singleplayerServer.getPlayerList().getPlayer(uuid);
                AnimalOwnershipHandler.handleConfigSync(payload, sp);
            });
        } else {
            ClientPacketListener conn = mc.getConnection();
            // Without a connection nothing is sent, and the screen still closes through Save &
            // Back.
            if (conn != null) conn.send(payload);
        }
    }

    // ── Reset ─────────────────────────────────────────────────────────────────

    private void sendReset() {
        Minecraft mc = Minecraft.getInstance();

        IntegratedServer singleplayerServer = mc.getSingleplayerServer();
        if (singleplayerServer != null) {
            // Same thread hand-off as saveConfig. With no local player it returns without
            // resetting anything.
            if (mc.player == null) return;
            UUID uuid = mc.player.getUUID();
            singleplayerServer.execute(() -> {
                ServerPlayer sp = singleplayerServer.getPlayerList().getPlayer(uuid);
                AnimalOwnershipHandler.handleResetOwnership(sp);
            });
        } else {
            ClientPacketListener conn = mc.getConnection();
            // The reset request carries no data; the receiving side works out who sent it.
            if (conn != null) conn.send(new ResetOwnershipPayload());
        }
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // super draws the background and widgets first, so the title, notice and section labels
        // are drawn on top.
        super.extractRenderState(graphics, mouseX, mouseY, delta);

        graphics.centeredText(font, title, width / 2, 10, COL_TITLE);

        // Checked every frame. The red notice sits at y 22, just under the title at y 10.
        if (!OwnershipConfig.isLocalPlayerHost()) {
            graphics.centeredText(font,
                    Component.literal("§cOnly the server host can change these settings."),
                    width / 2, 22, COL_TITLE);
        }

        // Each label is centred on the x stored for it, which sectionLabel sets to the screen
        // centre.
        for (LabelEntry lbl : labels) {
            graphics.centeredText(font, Component.literal(lbl.text()), lbl.x(), lbl.y(), lbl.color());
        }
    }

    // ── Misc ─────────────────────────────────────────────────────────────────

    @Override
    public boolean isPauseScreen() { return true; }

    /**
     * Minecraft formatting codes: §a is green, §c is red, and §r resets the style so later text is
     * not coloured.
     */
    private static String onOff(boolean v) { return v ? "§aON§r" : "§cOFF§r"; }
}
