/*
 * Keeps an animal in place while its follow-mode attachment is STAY. It claims the MOVE and JUMP
 * flags so conflicting goals cannot run, and it stops navigation on start and again on every tick.
 */
package com.dranonix.breedersledger.server.goals;

import com.dranonix.breedersledger.data.FollowMode;
import com.dranonix.breedersledger.data.ModAttachments;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;

public class StayGoal extends Goal {

    private final Animal animal;

    public StayGoal(Animal animal) {
        this.animal = animal;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        return animal.getData(ModAttachments.FOLLOW_MODE) == FollowMode.STAY;
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void start() {
        animal.getNavigation().stop();
    }

    @Override
    public void tick() {
        animal.getNavigation().stop();
    }
}
