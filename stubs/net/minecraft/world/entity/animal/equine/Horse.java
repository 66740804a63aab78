// Stand-in for Minecraft's Horse.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Horse extends AbstractHorse {
    /**
     * These stats are fixed here, while Minecraft rolls each horse's health, speed and jump.
     */
    public Horse(Level level) { super(level, Items.GOLDEN_CARROT, 22.0, 0.225, 0.7); }
}
