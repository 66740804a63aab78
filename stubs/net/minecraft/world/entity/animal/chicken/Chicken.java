// Stand-in for Minecraft's Chicken. It implements the mod's ChickenAccessor over its own private
// eggTime field, which is the work the mixin runtime does in the game.
package net.minecraft.world.entity.animal.chicken;

import com.dranonix.breedersledger.mixin.ChickenAccessor;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Chicken extends Animal implements ChickenAccessor {
    private int eggTime = nextEggTime();

    public Chicken(Level level) { super(level, Items.WHEAT_SEEDS, 4.0, 0.25); }

    private static int nextEggTime() { return ThreadLocalRandom.current().nextInt(6000, 12001); }

    /** No chicken in the stand-in world carries a rider. */
    public boolean isChickenJockey() { return false; }

    @Override
    public int getEggTime() { return eggTime; }

    /** An adult lays an egg when the timer reaches 0, and the timer starts again. */
    @Override
    public void tick() {
        super.tick();
        // No egg drops here, unlike the game; only the timer restarts.
        if (!isBaby() && --eggTime <= 0) eggTime = nextEggTime();
    }
}
