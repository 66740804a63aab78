// Stand-in for Minecraft's ZombieHorse.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ZombieHorse extends AbstractHorse {
    public ZombieHorse(Level level) { super(level, Items.GOLDEN_CARROT, 25.0, 0.2, 0.5); }
}
