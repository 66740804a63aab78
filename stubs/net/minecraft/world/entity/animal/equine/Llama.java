// Stand-in for Minecraft's Llama: a chested horse with a strength (3 chest slots a point).
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Llama extends AbstractChestedHorse {
    /**
     * Fixed at 3; the game rolls strength per llama.
     */
    private final int strength = 3;

    public Llama(Level level) { super(level, Items.HAY_BLOCK, 22.0, 0.175, 0.5); }

    public int getStrength() { return strength; }

}
