/*
 * Builds the farm-status HUD lines for one entity: an adult sheep gets a wool line from its
 * sheared flag, and an adult chicken that is not a jockey gets an egg line from ClientFarmCache's
 * countdown. Each line is gated by its StatsConfig toggle, and an entity with no lines yields null
 * rather than an empty list.
 */
package com.dranonix.breedersledger.client.util;

import com.dranonix.breedersledger.config.StatsConfig;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.sheep.Sheep;

public class FarmStats {

    private static final int COLOR_READY = 0xFF55FF55;
    private static final int COLOR_WAITING = 0xFF55FFAA;
    private static final int COLOR_SHEARED = 0xFFAAAAAA;

    public record FarmLine(String label, String value, int valueColor) {
        public String formatted() { return label + ": " + value; }
    }

    @Nullable
    public static List<FarmLine> getLinesFor(Entity entity) {
        List<FarmLine> lines = new ArrayList<>();

        if (entity instanceof Sheep sheep) {
            // getAge() >= 0 limits this to adults, since baby animals have a negative age.
            if (sheep.getAge() >= 0 && StatsConfig.INSTANCE.showWool) {
                if (sheep.isSheared()) {
                    lines.add(new FarmLine("Wool", "Sheared (needs to eat grass)", COLOR_SHEARED));
                } else {
                    lines.add(new FarmLine("Wool", "Ready to shear", COLOR_READY));
                }
            }
        }

        if (entity instanceof Chicken chicken) {
            if (chicken.getAge() >= 0 && !chicken.isChickenJockey() && StatsConfig.INSTANCE.showEggTimer) {
                int eggTime = ClientFarmCache.getEggTimeRemaining(chicken.getId());
                if (eggTime > 0) {
                    lines.add(new FarmLine("Egg", BreedingStats.formatTicks(eggTime) + " left", COLOR_WAITING));
                } else if (eggTime == 0) {
                    lines.add(new FarmLine("Egg", "Ready!", COLOR_READY));
                }
            }
        }

        return lines.isEmpty() ? null : lines;
    }
}
