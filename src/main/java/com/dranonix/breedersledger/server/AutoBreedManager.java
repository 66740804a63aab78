/*
 * Every 200 server ticks, and only while ownership is enabled in the config, this finds owned
 * animals with age 0 whose owner has auto-breed on. It groups them by owner and by exact entity
 * class, then puts one nearby pair per group into love mode. The food comes from a container near
 * the first animal of the pair, and one matching item is removed from it. Breeding therefore only
 * happens while such a container holds that animal's food.
 */
package com.dranonix.breedersledger.server;

import com.dranonix.breedersledger.config.OwnershipConfig;
import com.dranonix.breedersledger.data.ModAttachments;
import com.dranonix.breedersledger.data.OwnerData;
import com.dranonix.breedersledger.data.PlayerBehaviorPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "breedersledger")
public class AutoBreedManager {

    /**
     * Counts post-tick events and is used only by onServerTick.
     */
    private static int tickCounter = 0;
    /**
     * 200 ticks is 10 seconds at the normal rate of 20 ticks per second.
     */
    private static final int TICK_INTERVAL = 200;
    /**
     * Maximum distance in blocks between the two animals of a pair, compared squared (144) against
     * distanceToSqr.
     */
    private static final double PAIR_RADIUS = 12.0;
    /**
     * Horizontal reach of the container search around the first animal; the vertical reach is
     * fixed at 2 blocks in findAndConsumeFood.
     */
    private static final int CHEST_RADIUS = 8;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        if (!OwnershipConfig.INSTANCE.ownershipEnabled) return;
        // Because of the pre-increment, the first pass runs on the 200th event, not the first.
        if (++tickCounter % TICK_INTERVAL != 0) return;
        for (ServerLevel level : event.getServer().getAllLevels()) {
            processLevel(level, event.getServer());
        }
    }

    private static void processLevel(ServerLevel level, MinecraftServer server) {
        // Group eligible animals by owner and entity class
        Map<UUID, Map<Class<?>, List<Animal>>> byOwnerSpecies = new HashMap<>();

        level.getAllEntities().forEach(entity -> {
            if (!(entity instanceof Animal animal)) return;
            // Only an animal whose age is 0 can fall in love: babies and animals in the breeding
            // cooldown are skipped, and animals already in love are skipped so a pair is not fed
            // twice.
            if (animal.getAge() != 0 || animal.isInLove()) return;

            OwnerData owner = animal.getData(ModAttachments.ANIMAL_OWNER.get());
            if (owner == null) return;

            // An owner who is offline gets PlayerBehaviorPrefs.DEFAULT, so their animals take part
            // only if that default enables auto-breed.
            PlayerBehaviorPrefs prefs = PlayerBehaviorManager.getPrefs(owner.ownerUUID(), server);
            if (!prefs.autoBreed()) return;

            // Grouping by runtime class keeps species apart, so a cow is never paired with a
            // sheep, and the outer key keeps different owners' animals apart.
            byOwnerSpecies
                .computeIfAbsent(owner.ownerUUID(), k -> new HashMap<>())
                .computeIfAbsent(animal.getClass(), k -> new ArrayList<>())
                .add(animal);
        });

        for (Map<Class<?>, List<Animal>> bySpecies : byOwnerSpecies.values()) {
            for (List<Animal> candidates : bySpecies.values()) {
                // An animal alone in its group has no partner.
                if (candidates.size() < 2) continue;
                tryBreedPair(level, candidates);
            }
        }
    }

    private static void tryBreedPair(ServerLevel level, List<Animal> candidates) {
        // Pairs are tried in list order (0,1), (0,2), ..., (1,2). The first in-range pair that
        // finds food wins; if no food is found, the loop moves on to the next pair.
        for (int i = 0; i < candidates.size(); i++) {
            for (int j = i + 1; j < candidates.size(); j++) {
                Animal a = candidates.get(i);
                Animal b = candidates.get(j);
                if (a.distanceToSqr(b) > PAIR_RADIUS * PAIR_RADIUS) continue;

                // Food is looked up around a only. The result is only tested for emptiness,
                // because the item has already been taken from the container.
                ItemStack food = findAndConsumeFood(level, a);
                if (!food.isEmpty()) {
                    // Set both into love mode
                    a.setInLove(null);
                    b.setInLove(null);
                    return; // one pair per tick cycle per species
                }
            }
        }
    }

    private static ItemStack findAndConsumeFood(ServerLevel level, Animal animal) {
        // Scans a box of 17 x 5 x 17 positions around the animal's block, with dx and dz from -8
        // to 8 and dy from -2 to 2, in x, then y, then z order. It takes the first non-empty slot,
        // lowest index first, whose item the animal accepts as food.
        BlockPos center = animal.blockPosition();
        for (int dx = -CHEST_RADIUS; dx <= CHEST_RADIUS; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -CHEST_RADIUS; dz <= CHEST_RADIUS; dz++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    BlockEntity be = level.getBlockEntity(pos);
                    if (!(be instanceof Container container)) continue;
                    for (int slot = 0; slot < container.getContainerSize(); slot++) {
                        ItemStack stack = container.getItem(slot);
                        if (!stack.isEmpty() && animal.isFood(stack)) {
                            // One item is copied out before shrinking, since shrink changes the
                            // stack held in the container. setChanged then marks the container as
                            // modified.
                            ItemStack consumed = stack.copyWithCount(1);
                            stack.shrink(1);
                            container.setChanged();
                            return consumed;
                        }
                    }
                }
            }
        }
        // EMPTY means no nearby container held suitable food, and the caller leaves the pair
        // alone.
        return ItemStack.EMPTY;
    }
}
