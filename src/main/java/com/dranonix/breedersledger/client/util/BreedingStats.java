package com.dranonix.breedersledger.client.util;

import com.dranonix.breedersledger.config.StatsConfig;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.equine.Mule;
import net.minecraft.world.entity.animal.equine.SkeletonHorse;
import net.minecraft.world.entity.animal.equine.TraderLlama;
import net.minecraft.world.entity.animal.equine.ZombieHorse;

/**
 * Builds the breeding block shown in the animal HUD, using data from ClientBreedingCache.
 *
 * ── LINE STRUCTURE ────────────────────────────────────────────────────────────
 *
 *  Line 1  Breed status:
 *            "Breed: Ready!"             — cooldown = 0 (can breed)
 *            "Breed: 2m 14s left"        — in breeding cooldown
 *            "Breed: ♥ In Love!"         — in love right now
 *
 * Growth time is rendered by AgeStats (a separate section in the HUD).
 */
public class BreedingStats {

    public record BreedingLine(String label, String value, String maxValue, int valueColor) {
        public String formatted() {
            // An empty or null maxValue drops the " / max" part, as the Ready and In Love lines
            // do.
            if (maxValue != null && !maxValue.isEmpty())
                return label + ": " + value + " / " + maxValue;
            return label + ": " + value;
        }
    }

    public static final int COLOR_READY    = 0xFF55FF55; // green       — ready to breed
    public static final int COLOR_IN_LOVE  = 0xFFFF69B4; // pink        — in love
    public static final int COLOR_COOLDOWN = 0xFFFFAA00; // gold        — on cooldown

    /**
     * Returns breeding lines for the given entity, or null if it is not an Animal,
     * the breeding block is disabled, it is a mule, skeleton horse, zombie horse
     * or trader llama, or it is a baby.
     */
    @Nullable
    public static List<BreedingLine> getLinesFor(Entity entity) {
        // Only Animal instances can carry love or age state, so anything else has no breeding
        // block.
        if (!(entity instanceof Animal animal)) return null;
        if (!StatsConfig.INSTANCE.showBreeding) return null;

        // Exempt: mules, skeleton/zombie horses and trader llamas
        if (entity instanceof Mule || entity instanceof SkeletonHorse
                || entity instanceof ZombieHorse || entity instanceof TraderLlama) return null;

        // Babies cannot breed yet
        if (animal.getAge() < 0) return null;

        List<BreedingLine> lines = new ArrayList<>();

        // ── Line 1: Breeding cooldown ─────────────────────────────────────────
        if (animal.isInLove()) {
            lines.add(new BreedingLine("Breed", "♥ In Love!", "", COLOR_IN_LOVE));
            // In love takes priority; the cooldown is not checked at all in this state.
            return lines; // no cooldown line while in love
        }

        int cooldown = ClientBreedingCache.getRemaining(animal.getId());
        if (cooldown > 0) {
            lines.add(new BreedingLine("Breed",
                    formatTicks(cooldown) + " left", "5m 0s", COLOR_COOLDOWN));
        } else {
            lines.add(new BreedingLine("Breed", "Ready!", "", COLOR_READY));
        }

        return lines;
    }

    /** Formats ticks (50 ms each) into a human-readable "Xm Ys" string. Rounds up so the last whole second is never lost. */
    public static String formatTicks(int ticks) {
        // Rounds up, so 1 tick shows "1s" and 1201 ticks shows "1m 1s".
        int totalSeconds = (ticks + 19) / 20; // ceil(ticks / 20)
        // Only reached for 0 or fewer ticks, since any positive count rounds up to at least 1s.
        if (totalSeconds <= 0) return "< 1s";
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return minutes > 0 ? minutes + "m " + seconds + "s" : seconds + "s";
    }
}
