/*
 * Makes an owned animal walk after its owning player while its follow-mode attachment is FOLLOW.
 * canUse looks up the owner by UUID on the server level and starts only when that player is
 * farther than startDist. The owner it finds is cached until stop clears it. tick turns the head
 * toward the owner, halts navigation inside stopDist, and otherwise re-paths every 10 ticks. The
 * goal ends once the owner is beyond the fixed 32-block leash or the mode changes.
 */
package com.dranonix.breedersledger.server.goals;

import com.dranonix.breedersledger.data.FollowMode;
import com.dranonix.breedersledger.data.ModAttachments;
import com.dranonix.breedersledger.data.OwnerData;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;

public class FollowOwnerGoal extends Goal {

    private final Animal animal;
    private final double speed;
    private final float startDist;
    private final float stopDist;
    private final float leashDist;

    private Player owner;
    private int recalcTimer;

    public FollowOwnerGoal(Animal animal, double speed, float startDist, float stopDist) {
        this.animal = animal;
        this.speed = speed;
        this.startDist = startDist;
        this.stopDist = stopDist;
        // This is a fixed leash: past 32 blocks (1024 squared), canContinueToUse returns false and
        // the animal gives up the chase.
        this.leashDist = 32f;
        // Claiming MOVE and LOOK keeps other goals that need either flag from running at the same
        // time as this one.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (animal.getData(ModAttachments.FOLLOW_MODE) != FollowMode.FOLLOW) return false;
        owner = resolveOwner();
        if (owner == null) return false;
        // Squared distances avoid a square root. For example, a startDist of 10 starts the goal
        // only when the squared distance exceeds 100, that is, beyond 10 blocks.
        return animal.distanceToSqr(owner) > startDist * startDist;
    }

    @Override
    public boolean canContinueToUse() {
        if (animal.getData(ModAttachments.FOLLOW_MODE) != FollowMode.FOLLOW) return false;
        if (owner == null) owner = resolveOwner();
        if (owner == null) return false;
        return animal.distanceToSqr(owner) <= leashDist * leashDist;
    }

    @Override
    public void start() {
        // Resetting to zero makes the first tick's decrement reach -1, so the animal paths to the
        // owner immediately.
        recalcTimer = 0;
    }

    @Override
    public void stop() {
        owner = null;
        animal.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (owner == null) return;
        animal.getLookControl().setLookAt(owner, 10f, animal.getMaxHeadXRot());
        double distSq = animal.distanceToSqr(owner);
        // Inside stopDist the animal stands still but keeps looking at the owner, and the goal
        // stays active.
        if (distSq <= stopDist * stopDist) {
            animal.getNavigation().stop();
            return;
        }
        // Re-pathing only every 10 ticks still tracks a moving owner without rebuilding the path
        // on every tick.
        if (--recalcTimer <= 0) {
            recalcTimer = 10;
            animal.getNavigation().moveTo(owner, speed);
        }
    }

    private Player resolveOwner() {
        OwnerData data = animal.getData(ModAttachments.ANIMAL_OWNER);
        if (data == null) return null;
        if (animal.level() instanceof ServerLevel sl) {
            // This gives null when no player with that UUID is in this level, which makes canUse
            // fail.
            return sl.getPlayerByUUID(data.ownerUUID());
        }
        // Client-side levels never resolve an owner.
        return null;
    }
}
