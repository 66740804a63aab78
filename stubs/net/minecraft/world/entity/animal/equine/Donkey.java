// Stand-in for Minecraft's Donkey.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Donkey extends AbstractChestedHorse {
    public Donkey(Level level) { super(level, Items.GOLDEN_CARROT, 20.0, 0.175, 0.5); }
}
