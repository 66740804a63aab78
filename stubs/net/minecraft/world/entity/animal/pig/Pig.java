// Stand-in for Minecraft's Pig.
package net.minecraft.world.entity.animal.pig;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Pig extends Animal {
    /**
     * Only carrots count as food here, while Minecraft pigs also eat potatoes and beetroot.
     */
    public Pig(Level level) { super(level, Items.CARROT, 10.0, 0.25); }
}
