// Stand-in for Minecraft's AbstractChestedHorse: a horse that can carry a chest.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public abstract class AbstractChestedHorse extends AbstractHorse {
    protected AbstractChestedHorse(Level level, Item food, double maxHealth, double speed, double jump) {
        super(level, food, maxHealth, speed, jump);
    }
}
