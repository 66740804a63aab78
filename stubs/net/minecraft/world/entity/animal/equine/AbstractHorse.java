// Stand-in for Minecraft's AbstractHorse: a rideable animal with a jump strength.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Animal {
    protected AbstractHorse(Level level, Item food, double maxHealth, double speed, double jump) {
        super(level, food, maxHealth, speed);
        setAttribute(Attributes.JUMP_STRENGTH, jump);
    }
}
