/*
 * Produces the Owner HUD line for an animal, taking the name from ClientOwnershipCache.
 */
package com.dranonix.breedersledger.client.util;

import com.dranonix.breedersledger.config.OwnershipConfig;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;

public class OwnershipStats {

    private static final int COLOR_OWNED = 0xFFFFD700;
    private static final int COLOR_UNOWNED = 0xFFAAAAAA;

    public record OwnerLine(String label, String value, int valueColor) {
        public String formatted() { return label + ": " + value; }
    }

    @Nullable
    public static List<OwnerLine> getLinesFor(Entity entity) {
        // Returns null, meaning no lines, for non-animals, when ownership is switched off, or when
        // the owner HUD is hidden; otherwise the list holds exactly one line.
        if (!(entity instanceof Animal)) return null;
        if (!OwnershipConfig.INSTANCE.ownershipEnabled) return null;

        if (!OwnershipConfig.INSTANCE.showOwnerHud) return null;

        List<OwnerLine> lines = new ArrayList<>();
        String owner = ClientOwnershipCache.getOwner(entity.getId());
        if (owner != null) {
            lines.add(new OwnerLine("Owner", owner, COLOR_OWNED));
        } else {
            lines.add(new OwnerLine("Owner", "Unowned", COLOR_UNOWNED));
        }
        return lines;
    }
}
