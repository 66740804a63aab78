// Stand-in for Minecraft's SkeletonHorse.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class SkeletonHorse extends AbstractHorse {
    public SkeletonHorse(Level level) { super(level, Items.GOLDEN_CARROT, 15.0, 0.2, 0.6); }
}
