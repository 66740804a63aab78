/*
 * Draws a client-side info panel about the animal under the crosshair. On every post-GUI render it
 * checks the hit result and, while an Animal is targeted, rebuilds the text lines from the
 * ownership, animal, farm, breeding and age helpers; it then steps a shared fade alpha up or down.
 * renderPanel sizes, places and draws the panel from the last built lines. Because lastLines and
 * overlayAlpha are static and outlive the target, the panel keeps showing the last animal while it
 * fades out. Logging out clears the client caches.
 */
package com.dranonix.breedersledger.client;

import com.dranonix.breedersledger.BreedersLedgerMod;
import com.dranonix.breedersledger.client.util.AgeStats;
import com.dranonix.breedersledger.client.util.AnimalStats;
import com.dranonix.breedersledger.client.util.BreedingStats;
import com.dranonix.breedersledger.client.util.ClientAgeCache;
import com.dranonix.breedersledger.client.util.ClientBehaviorPrefs;
import com.dranonix.breedersledger.client.util.ClientFarmCache;
import com.dranonix.breedersledger.client.util.ClientFollowModeCache;
import com.dranonix.breedersledger.client.util.ClientGrowthCache;
import com.dranonix.breedersledger.client.util.ClientManageCache;
import com.dranonix.breedersledger.client.util.ClientOwnershipCache;
import com.dranonix.breedersledger.client.util.FarmStats;
import com.dranonix.breedersledger.client.util.OwnershipStats;
import com.dranonix.breedersledger.config.UiConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

import org.joml.Matrix3x2fStack;

@EventBusSubscriber(modid = BreedersLedgerMod.MOD_ID, value = Dist.CLIENT)
@SuppressWarnings("null")
public class HudOverlayHandler {

    private static final int COLOR_LABEL  = 0xFFAAAAAA;
    private static final int COLOR_STAT   = 0xFFFFFFFF;

    // Header lines are rendered larger
    private record RenderLine(String text, int valueColor, boolean header) {
        /**
         * Shortcut for ordinary body lines; only ownership lines are built as headers.
         */
        RenderLine(String text, int valueColor) { this(text, valueColor, false); }
    }

    /**
     * Carried between frames: 0 is hidden, 1 fully shown, and anything at or below 0.01 skips
     * drawing entirely.
     */
    private static float overlayAlpha = 0f;
    /**
     * Lines of the most recent target, kept so the fade-out can still draw them after the
     * crosshair leaves the animal.
     */
    private static List<RenderLine> lastLines = new ArrayList<>();
    private static int fadeDirection = 0;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn without a player or while any screen is open, and the fade state is
        // left untouched.
        if (mc.player == null || mc.screen != null) return;

        UiConfig uiCfg = UiConfig.INSTANCE;

        // In sneak-only mode, releasing sneak hides the panel at once instead of fading it.
        if (uiCfg.onlyWhenSneaking && !mc.player.isShiftKeyDown()) {
            overlayAlpha = 0f;
            return;
        }

        HitResult hit = mc.hitResult;
        boolean lookingAtAnimal = hit instanceof EntityHitResult eh && eh.getEntity() instanceof Animal;

        if (lookingAtAnimal) {
            Entity target = ((EntityHitResult) hit).getEntity();
            lastLines = buildLines(target);
            // Fading in adds 0.12 per frame, so from 0 it reaches 1 on the ninth frame (8 × 0.12 =
            // 0.96, then clamped); without the animation it snaps to full.
            overlayAlpha = uiCfg.fadeAnimation
                    ? Math.min(1f, overlayAlpha + 0.12f)
                    : 1f;
        } else {
            // Fade out
            overlayAlpha = uiCfg.fadeAnimation
                    ? Math.max(0f, overlayAlpha - 0.07f)
                    : 0f;
        }

        // buildLines skips any section whose helper returns null, so a target can yield no lines
        // at all.
        if (overlayAlpha <= 0.01f || lastLines.isEmpty()) return;

        GuiGraphicsExtractor graphics = event.getGuiGraphics();
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();

        renderPanel(graphics, mc, lastLines, screenW, screenH, overlayAlpha);
    }

    /**
     * Leaving a world drops the client caches, so the next world (whose entity ids start again)
     * shows none of this one's owners, timers or permission.
     */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientAgeCache.clear();
        ClientFarmCache.clear();
        ClientFollowModeCache.clear();
        ClientGrowthCache.clear();
        ClientOwnershipCache.clear();
        ClientBehaviorPrefs.clear();
        ClientManageCache.clear();
    }

    /**
     * Collects lines in a fixed order: ownership first as enlarged headers, then animal stats,
     * farm, breeding and age. Animal stats all use COLOR_STAT, which renderPanel swaps for the
     * theme's stat color; the other sections keep their own colors.
     */
    private static List<RenderLine> buildLines(Entity target) {
        List<RenderLine> lines = new ArrayList<>();

        // Build each section using the entity passed in
        List<OwnershipStats.OwnerLine> ownerLines = OwnershipStats.getLinesFor(target);
        if (ownerLines != null)
            for (OwnershipStats.OwnerLine o : ownerLines)
                lines.add(new RenderLine(o.formatted(), o.valueColor(), true)); // tagged as header

        List<AnimalStats.StatLine> stats = AnimalStats.getStatsFor(target);
        if (stats != null) for (AnimalStats.StatLine s : stats) {
            lines.add(new RenderLine(s.formatted(), COLOR_STAT));
        }

        List<FarmStats.FarmLine> farmLines = FarmStats.getLinesFor(target);
        if (farmLines != null) for (FarmStats.FarmLine f : farmLines) {
            lines.add(new RenderLine(f.formatted(), f.valueColor()));
        }

        List<BreedingStats.BreedingLine> breedingLines = BreedingStats.getLinesFor(target);
        if (breedingLines != null) for (BreedingStats.BreedingLine b : breedingLines) {
            lines.add(new RenderLine(b.formatted(), b.valueColor()));
        }

        List<AgeStats.AgeLine> ageLines = AgeStats.getLinesFor(target);
        if (ageLines != null) for (AgeStats.AgeLine a : ageLines) {
            lines.add(new RenderLine(a.formatted(), a.valueColor()));
        }

        return lines;
    }

    /**
     * Sizes the panel in unscaled units and scales only its outer size to place it on screen. Text
     * is then drawn inside a matrix translated to the panel corner and scaled, so text coordinates
     * stay unscaled.
     */
    private static void renderPanel(GuiGraphicsExtractor graphics, Minecraft mc,
                                    List<RenderLine> lines, int screenW, int screenH, float alpha) {

        UiConfig ui = UiConfig.INSTANCE;
        Font font = mc.font;
        float scale = ui.hudScale.factor;
        boolean shadow = ui.textShadow;
        boolean compact = ui.compactMode;
        int colLabel = ui.colorTheme.colorLabel;
        int colStat  = ui.colorTheme.colorStat;

        // Normal line height and larger header line height
        int lineHeight = font.lineHeight + 2;
        // With a 9-pixel font, body lines take 11 pixels and headers take (int)(11.25) + 4 = 15.
        int headerHeight = (int)(font.lineHeight * 1.25f) + 4; // extra space for header lines
        int padding = 4;

        // Compute width accounting for header larger font
        int maxWidth = lines.stream()
                .mapToInt(l -> l.header() ? (int)(font.width(l.text()) * 1.25f) : font.width(l.text()))
                .max().orElse(60);

        // Panel height accounts for header lines taking extra vertical room
        long headerCount = lines.stream().filter(RenderLine::header).count();
        // maxWidth counts headers at 1.25 times their text width to match their drawn size; its
        // fallback of 60 applies only to an empty list.
        int panelW = maxWidth + padding * 2;
        // Example: one header and four body lines with a 9-pixel font give 15 + 4 × 11 + 8 − 2 =
        // 65, where the −2 drops the spacing under the last line.
        int panelH = (int)(headerCount * headerHeight + (lines.size() - headerCount) * lineHeight)
                + padding * 2 - 2;

        int scaledW = (int)(panelW * scale);
        int scaledH = (int)(panelH * scale);

        int panelX, panelY;
        // Fixed corners sit 4 pixels from the edges and use the scaled size, so they line up at
        // any HUD scale.
        switch (ui.hudPosition) {
            case TOP_LEFT   -> { panelX = 4;           panelY = 4; }
            case TOP_CENTER -> { panelX = screenW/2 - scaledW/2; panelY = 4; }
            case TOP_RIGHT  -> { panelX = screenW - scaledW - 4; panelY = 4; }
            // Any other position puts the panel 12 pixels right of the crosshair and flips it to
            // the left side if it would pass the right edge. The bottom clamp runs last, so it
            // wins when the panel is taller than the screen.
            default -> {
                // Next to the crosshair, kept on screen
                int cx = screenW / 2;
                int cy = screenH / 2;
                panelX = cx + 12;
                panelY = cy - scaledH / 2;
                if (panelX + scaledW > screenW - 2) panelX = cx - 12 - scaledW;
                if (panelY < 2)           panelY = 2;
                if (panelY + scaledH > screenH - 2) panelY = screenH - 2 - scaledH;
            }
        }

        // Background, faded with the overlay
        int bgBase = ui.bgOpacity.argb;
        // A zero background color skips the fill. Only the top byte is scaled by alpha, so an
        // alpha byte of 128 at half fade gives 64, and the RGB bits are kept.
        if (bgBase != 0) {
            int bgAlpha = (int)((bgBase >>> 24) * alpha);
            int bgFaded = (bgAlpha << 24) | (bgBase & 0x00FFFFFF);
            // The fill reaches one pixel past the scaled panel on each side and is drawn before
            // the text so it stays behind it.
            graphics.fill(panelX - 1, panelY - 1, panelX + scaledW + 1, panelY + scaledH + 1, bgFaded);
        }

        Matrix3x2fStack pose = graphics.pose();
        // Balanced by the final popMatrix; headers push and pop their own nested matrix inside
        // this one.
        pose.pushMatrix();
        pose.translate(panelX, panelY);
        pose.scale(scale, scale);

        int textY = padding;
        for (RenderLine line : lines) {
            // Any line colored exactly COLOR_STAT takes the theme's stat color instead.
            int lineColor = (line.valueColor() == COLOR_STAT) ? colStat : line.valueColor();
            // Compact mode strips labels, so it also turns off the label/value color split below.
            String display = compact ? valueOnly(line.text()) : line.text();

            if (line.header()) {
                // Larger font for headers: draw at 1.25 scale
                pose.pushMatrix();
                // The header's matrix starts at the padding and current row, so its text is drawn
                // at 0,0 and the label width is measured in enlarged units.
                pose.translate(padding, textY);
                pose.scale(1.25f, 1.25f);

                int colonIdx = display.indexOf(": ");
                if (colonIdx >= 0 && !compact) {
                    String lbl = display.substring(0, colonIdx + 2);
                    String rest = display.substring(colonIdx + 2);
                    graphics.text(font, lbl, 0, 0, colLabel, shadow);
                    graphics.text(font, rest, font.width(lbl), 0, lineColor, shadow);
                } else {
                    graphics.text(font, compact ? valueOnly(display) : display, 0, 0, lineColor, shadow);
                }

                pose.popMatrix();
                textY += headerHeight;
            } else {
                // Splits after the first ': ', so the label, colon and space use the label color
                // and the value starts right after the label's measured width.
                int colonIdx = display.indexOf(": ");
                if (colonIdx >= 0 && !compact) {
                    String lbl = display.substring(0, colonIdx + 2);
                    String rest = display.substring(colonIdx + 2);
                    graphics.text(font, lbl,  padding, textY, colLabel, shadow);
                    graphics.text(font, rest, padding + font.width(lbl), textY, lineColor, shadow);
                } else {
                    graphics.text(font, display, padding, textY, lineColor, shadow);
                }

                textY += lineHeight;
            }
        }

        pose.popMatrix();
    }

    /**
     * Returns the text after the first ': ', e.g. "Age: Baby" becomes "Baby"; text without that
     * separator is returned unchanged.
     */
    private static String valueOnly(String text) {
        int idx = text.indexOf(": ");
        return idx >= 0 ? text.substring(idx + 2) : text;
    }
}
