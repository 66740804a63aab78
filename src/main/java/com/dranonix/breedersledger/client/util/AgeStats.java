package com.dranonix.breedersledger.client.util;

import com.dranonix.breedersledger.config.StatsConfig;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;

/**
 * Builds the age display lines shown in the animal HUD.
 *
 * Only produces lines for AgeableMob entities.
 *
 * Line 1 — Growth (only while growth time remains):
 *   "Growth: 1m 12s left"
 *
 * Line 2 — Time since the entity was first seen:
 *   "Seen: 2d 5h"                 — a first-seen timestamp is cached
 *   "Seen: Just spawned / loaded" — no first-seen timestamp is cached yet
 */
public class AgeStats {

    public record AgeLine(String label, String value, int valueColor) {
        public String formatted() { return label + ": " + value; }
    }

    private static final int COLOR_AGE    = 0xFFCCCCCC; // light grey
    private static final int COLOR_GROWTH = 0xFF55FF55; // green — growing babies

    @Nullable
    public static List<AgeLine> getLinesFor(Entity entity) {
        // Non-ageable entities get null, not an empty list, so the caller can leave out the whole
        // section.
        if (!(entity instanceof AgeableMob)) return null;

        List<AgeLine> lines = new ArrayList<>();
        StatsConfig sc = StatsConfig.INSTANCE;

        // ── Growth: only while growth time remains ───────────────────────────
        if (sc.showGrowth) {
            int growthRemaining = ClientGrowthCache.getRemaining(entity.getId());
            // A remaining time of 0 means done or not cached, so no growth line is shown.
            if (growthRemaining > 0) {
                lines.add(new AgeLine("Growth",
                        BreedingStats.formatTicks(growthRemaining) + " left", COLOR_GROWTH));
            }
        }

        // ── Seen: time since we first saw it loaded, or "just spawned" ───────
        if (sc.showAge) {
            Long firstSeen = ClientAgeCache.getFirstSeenWorldTime(entity.getId());
            if (firstSeen != null) {
                Minecraft mc = Minecraft.getInstance();
                if (mc.level != null) {
                    // Clamped at 0 so a first-seen time later than the current game time never
                    // shows as negative.
                    long elapsed = Math.max(0L, mc.level.getGameTime() - firstSeen);
                    lines.add(new AgeLine("Seen", formatGameTicks(elapsed), COLOR_AGE));
                }
            } else {
                // No first-seen time cached for this entity yet
                lines.add(new AgeLine("Seen", "Just spawned / loaded", COLOR_AGE));
            }
        }

        // null rather than empty when both lines are off or none apply.
        return lines.isEmpty() ? null : lines;
    }

    /** Formats game ticks (20/sec) into a compact human duration. */
    private static String formatGameTicks(long ticks) {
        long secs  = ticks / 20;
        long mins  = secs / 60;
        long hours = mins / 60;
        long days  = hours / 24;
        // Only the two largest units are shown, e.g. 4,428,000 ticks = 221,400 s → "2d 13h".
        if (days > 0) return days + "d " + (hours % 24) + "h";
        if (hours > 0) return hours + "h " + (mins % 60) + "m";
        if (mins > 0) return mins + "m " + (secs % 60) + "s";
        // Under a minute it shows whole seconds only, rounded down, so 19 ticks show "0s".
        return secs + "s";
    }
}
