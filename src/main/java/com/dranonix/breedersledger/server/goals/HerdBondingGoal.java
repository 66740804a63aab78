package com.dranonix.breedersledger.server.goals;

import com.dranonix.breedersledger.config.OwnershipConfig;
import com.dranonix.breedersledger.data.FollowMode;
import com.dranonix.breedersledger.data.ModAttachments;
import com.dranonix.breedersledger.data.OwnerData;
import com.dranonix.breedersledger.server.PlayerBehaviorManager;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * Herd-bonding follow goal: each animal follows the centroid of same-type animals owned
 * by the same player, within {@link #BOND_RADIUS} blocks.
 *
 * <p>Active when the animal has {@link FollowMode#HERD_BOND},
 * starting once it is farther than {@link #ARRIVE_THRESHOLD} from the centroid; and when it is in
 * {@link FollowMode#NORMAL} mode and its owner's herd-bonding
 * pref is on, starting only once it strays farther than {@link #STRAY_THRESHOLD}. Either way it
 * walks back to within {@link #ARRIVE_THRESHOLD}.
 */
public class HerdBondingGoal extends Goal {

    /**
     * Radius in blocks added on every side of the bounding box when searching for herd members.
     */
    private static final float BOND_RADIUS      = 24f;
    private static final float STRAY_THRESHOLD  = 10f;
    private static final float ARRIVE_THRESHOLD = 3f;    // considered arrived within 3 blocks
    private static final double SPEED           = 1.0;
    private static final int    RECALC_INTERVAL = 30;     // recalculate path every 30 ticks (1.5 s)

    private final Animal animal;

    @Nullable private Vec3 targetPos;
    private int recalcTimer;

    public HerdBondingGoal(Animal animal) {
        this.animal = animal;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!OwnershipConfig.INSTANCE.ownershipEnabled) return false;
        OwnerData owner = animal.getData(ModAttachments.ANIMAL_OWNER);
        if (owner == null || owner.isEmpty()) return false;
        if (!bonds(owner)) return false;

        Vec3 centroid = computeCentroid(owner.ownerUUID());
        if (centroid == null) return false;
        // Already close enough to the herd centre (3 blocks in Herd Bonding mode, 10 for a stray
        // in Normal mode), so there is nothing to do.
        float startDist = animal.getData(ModAttachments.FOLLOW_MODE) == FollowMode.HERD_BOND ? ARRIVE_THRESHOLD : STRAY_THRESHOLD;
        if (animal.position().distanceToSqr(centroid) <= startDist * startDist) return false;
        targetPos = centroid;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        OwnerData owner = animal.getData(ModAttachments.ANIMAL_OWNER);
        if (owner == null || owner.isEmpty()) return false;
        if (!bonds(owner)) return false;
        // A null target means the goal was stopped; without this the distance check would throw.
        if (targetPos == null) return false;
        // Arrival is judged against the last stored centroid, which only tick() refreshes every
        // RECALC_INTERVAL ticks.
        return animal.position().distanceToSqr(targetPos) > ARRIVE_THRESHOLD * ARRIVE_THRESHOLD;
    }

    @Override
    public void start() {
        recalcTimer = 0;
    }

    @Override
    public void stop() {
        targetPos = null;
        animal.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (targetPos == null) return;

        // Periodically refresh the target in case the herd has moved
        if (--recalcTimer <= 0) {
            recalcTimer = RECALC_INTERVAL;
            OwnerData owner = animal.getData(ModAttachments.ANIMAL_OWNER);
            if (owner != null && !owner.isEmpty()) {
                Vec3 fresh = computeCentroid(owner.ownerUUID());
                // Keeps the previous target when the rest of the herd has gone out of range, so
                // the animal still reaches the last known centre.
                if (fresh != null) targetPos = fresh;
            }
            animal.getNavigation().moveTo(targetPos.x, targetPos.y, targetPos.z, SPEED);
        }
    }

    /**
     * HERD_BOND mode, or NORMAL mode while the owner's herd-bonding pref is on.
     */
    private boolean bonds(OwnerData owner) {
        FollowMode mode = animal.getData(ModAttachments.FOLLOW_MODE);
        return mode == FollowMode.HERD_BOND || mode == FollowMode.NORMAL
                && PlayerBehaviorManager.getPrefs(owner.ownerUUID(), animal.level().getServer()).herdBonding();
    }

    /**
     * Returns the centroid of nearby same-type animals owned by {@code ownerUUID},
     * or {@code null} if no others are found.
     */
    @Nullable
    private Vec3 computeCentroid(UUID ownerUUID) {
        AABB box = animal.getBoundingBox().inflate(BOND_RADIUS);
        Class<? extends Animal> animalClass = animal.getClass();
        // Matches the exact runtime class, so subclasses of one animal type do not herd together,
        // and excludes the animal itself so it does not pull its own centroid.
        List<Animal> herd = animal.level().getEntitiesOfClass(Animal.class, box,
                a -> a != animal
                        && a.getClass() == animalClass
                        && isOwnedBy(a, ownerUUID));
        if (herd.isEmpty()) return null;

        // Plain mean of positions: herd members at x = 0 and x = 6 give a target x of 3. The list
        // is non-empty here, so orElse is never used.
        double x = herd.stream().mapToDouble(Entity::getX).average().orElse(0);
        double y = herd.stream().mapToDouble(Entity::getY).average().orElse(0);
        double z = herd.stream().mapToDouble(Entity::getZ).average().orElse(0);
        return new Vec3(x, y, z);
    }

    private static boolean isOwnedBy(Animal a, UUID ownerUUID) {
        OwnerData d = a.getData(ModAttachments.ANIMAL_OWNER);
        // An empty owner record never matches, so unowned animals are not counted as a herd.
        return d != null && !d.isEmpty() && d.ownerUUID().equals(ownerUUID);
    }
}
