/*
 * Enforces per-animal ownership on the server and keeps clients told about it. Feeding an
 * unclaimed animal claims it. After that, other players' interactions, damage, mounting and
 * tempting are blocked or allowed by the toggles in the shared OwnershipConfig.INSTANCE, which is
 * loaded when the server starts and replaced when an authorized player sends new settings. The
 * owner is stored in the ANIMAL_OWNER attachment and follow mode in FOLLOW_MODE, and breeding
 * works out a baby's owner from both parents and the breeder. Each change goes out as an
 * OwnershipSyncPayload or FollowModeSyncPayload, and a player who logs in receives the current
 * state of every loaded animal.
 */
package com.dranonix.breedersledger.server;

import com.dranonix.breedersledger.BreedersLedgerMod;
import com.dranonix.breedersledger.config.OwnershipConfig;
import com.dranonix.breedersledger.data.FollowMode;
import com.dranonix.breedersledger.data.ModAttachments;
import com.dranonix.breedersledger.data.OwnerData;
import com.dranonix.breedersledger.network.CanManagePayload;
import com.dranonix.breedersledger.network.ConfigSyncPayload;
import com.dranonix.breedersledger.network.ConfigUpdatePayload;
import com.dranonix.breedersledger.network.FollowModeSyncPayload;
import com.dranonix.breedersledger.network.OwnershipSyncPayload;
import com.dranonix.breedersledger.server.goals.FollowOwnerGoal;
import com.dranonix.breedersledger.server.goals.HerdBondingGoal;
import com.dranonix.breedersledger.server.goals.StayGoal;

import java.util.EnumSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityMountEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side event handlers for Breeder's Ledger.
 */
@EventBusSubscriber(modid = "breedersledger")
public class AnimalOwnershipHandler {

    /**
     * Null and empty OwnerData both count as unowned, and the handlers test ownership through this
     * helper so the two cases are treated alike.
     */
    private static boolean isOwned(OwnerData data) {
        return data != null && !data.isEmpty();
    }

    /**
     * AI Goal: stops owned animals from following non-owners holding their food when allowFollow=false.
     */
    private static class BlockNonOwnerTemptGoal extends Goal {
        private final Animal animal;

        /**
         * The MOVE flag makes this goal conflict with other movement goals in the selector, so
         * while it runs, lower-priority movers cannot take over the animal's movement.
         */
        BlockNonOwnerTemptGoal(Animal animal) {
            this.animal = animal;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            if (!OwnershipConfig.INSTANCE.ownershipEnabled) return false;
            if (OwnershipConfig.INSTANCE.allowFollow) return false;
            OwnerData owner = animal.getData(ModAttachments.ANIMAL_OWNER.get());
            if (!isOwned(owner)) return false;
            // Activates when any player other than the owner stands within 10 blocks on each axis
            // holding this animal's food in either hand. If the owner and a stranger both hold
            // wheat beside a cow, the stranger alone activates it, so the cow stops for its owner
            // as well.
            return !animal.level().getEntitiesOfClass(Player.class, animal.getBoundingBox().inflate(10.0),
                    p -> !p.getUUID().equals(owner.ownerUUID())
                            && (animal.isFood(p.getMainHandItem()) || animal.isFood(p.getOffhandItem())))
                    .isEmpty();
        }

        @Override
        public boolean canContinueToUse() {
            // Re-running the same test ends the goal once the non-owner leaves or lowers the food,
            // or once the config changes.
            return canUse();
        }

        @Override
        public void start() {
            animal.getNavigation().stop();
        }

        @Override
        public void tick() {
            // Stopping again each tick cancels any path set after start, which would otherwise let
            // the animal keep walking.
            animal.getNavigation().stop();
        }
    }

    /**
     * Saddle, chest, every horse armor tier and wolf armor are all governed by the single
     * allowHarness toggle.
     */
    private static boolean isHarnessItem(ItemStack stack) {
        return stack.is(Items.SADDLE)
                || stack.is(Items.CHEST)
                || stack.is(Items.LEATHER_HORSE_ARMOR)
                || stack.is(Items.IRON_HORSE_ARMOR)
                || stack.is(Items.GOLDEN_HORSE_ARMOR)
                || stack.is(Items.DIAMOND_HORSE_ARMOR)
                || stack.is(Items.WOLF_ARMOR);
    }

    /**
     * Maps the held item to its config toggle and returns true when that toggle forbids
     * non-owners. Any item not matched, including an empty hand, falls back to allowFarmUse. Every
     * item that reaches here from onPlayerInteract is matched above, so the fallback only affects
     * part-specific clicks.
     */
    private static boolean isBlockedForNonOwner(ItemStack held, Animal animal) {
        OwnershipConfig cfg = OwnershipConfig.INSTANCE;

        if (held.is(Items.BUCKET)) return !cfg.allowMilk;
        if (held.is(Items.LEAD)) return !cfg.allowLead;
        if (held.is(Items.SHEARS)) return !cfg.allowShear;
        if (held.getItem() instanceof DyeItem) return !cfg.allowDye;
        if (held.is(Items.NAME_TAG)) return !cfg.allowNameTag;
        if (isHarnessItem(held)) return !cfg.allowHarness;

        return !cfg.allowFarmUse;
    }

    // ── Server start: load config from save data ──────────────────────────────

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Replaces the shared instance, and handlers read INSTANCE on every call, so this world's
        // saved settings apply from this point on.
        OwnershipConfig.INSTANCE = OwnershipConfig.loadFromServer(event.getServer());
        BreedersLedgerMod.LOGGER.info("[BreedersLedger] Ownership config loaded for this world.");
    }

    // ── Player login: sync config, permissions, per-player NoDespawn ──────────

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel serverLevel)) return;
        MinecraftServer server = serverLevel.getServer();

        // The settings and this player's manage permission are sent before any per-animal state.
        PacketDistributor.sendToPlayer(player, OwnershipConfig.INSTANCE.toSyncPayload());
        PacketDistributor.sendToPlayer(player,
                new CanManagePayload(OwnershipConfig.canManageOwnership(player)));

        PlayerBehaviorManager.syncToPlayer(player);
        PlayerBehaviorManager.applyNoDespawnForPlayer(player);

        // Sync ownership and non-default follow mode of every loaded animal to the new player
        for (ServerLevel level : server.getAllLevels()) {
            // Walks every loaded entity in every dimension, so the cost grows with the entity
            // count. Follow mode NORMAL is not sent, while any other mode is sent whether or not
            // the animal is owned.
            level.getAllEntities().forEach(entity -> {
                if (entity instanceof Animal animal) {
                    OwnerData owner = animal.getData(ModAttachments.ANIMAL_OWNER.get());
                    if (isOwned(owner)) {
                        syncOwnershipToPlayer(animal, owner, player);
                    }
                    FollowMode followMode = animal.getData(ModAttachments.FOLLOW_MODE.get());
                    if (followMode != FollowMode.NORMAL) {
                        PacketDistributor.sendToPlayer(player,
                                new FollowModeSyncPayload(animal.getId(), followMode.name()));
                    }
                }
            });
        }
    }

    // ── Player interaction: claim + follow mode toggle ────────────────────────

    @SubscribeEvent
    public static void onPlayerInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getTarget() instanceof Animal animal)) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack held = event.getItemStack();

        // ── Empty hand: toggle follow (only when ownership + behavior changing on) ──
        if (held.isEmpty()) {
            // Only the main-hand event toggles, so one click cannot cycle the mode twice.
            if (event.getHand() != InteractionHand.MAIN_HAND) return;
            // A plain click on a horse-like animal is left to vanilla so it can be mounted;
            // sneaking cycles its follow mode instead.
            if (animal instanceof AbstractHorse && !player.isShiftKeyDown()) return;
            if (!OwnershipConfig.INSTANCE.ownershipEnabled) return;
            if (!OwnershipConfig.INSTANCE.allowBehaviorChanging) return;
            OwnerData existing = animal.getData(ModAttachments.ANIMAL_OWNER.get());
            // Only the owner may toggle. Unclaimed animals and animals owned by others fall
            // through to normal handling.
            if (!isOwned(existing) || !existing.ownerUUID().equals(player.getUUID())) return;
            // Advances to the next mode in FollowMode's own order, stores it, tells the player,
            // and sends the mode by name to everyone tracking the animal.
            FollowMode next = animal.getData(ModAttachments.FOLLOW_MODE.get()).next();
            animal.setData(ModAttachments.FOLLOW_MODE.get(), next);
            player.sendSystemMessage(Component.literal(
                    "§e[Breeder's Ledger] §r" + animal.getName().getString()
                            + " is now §e" + next.displayName() + "§r."));
            PacketDistributor.sendToPlayersTrackingEntityAndSelf(animal,
                    new FollowModeSyncPayload(animal.getId(), next.name()));
            // Cancelling with SUCCESS marks the click as handled, so vanilla interaction does not
            // also run.
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            return;
        }

        // ── Held item: ownership claiming ───────────────────────────────────
        if (!OwnershipConfig.INSTANCE.ownershipEnabled) return;

        // Only care about food, buckets, leads, shears, dye, name tags, harnesses
        boolean isFood = animal.isFood(held);
        // isOther is only true for non-food, so an item that is food for this animal is always
        // handled as feeding.
        boolean isOther = !isFood && (
                held.is(Items.BUCKET) || held.is(Items.LEAD) || held.is(Items.SHEARS)
                || held.getItem() instanceof DyeItem || held.is(Items.NAME_TAG)
                || isHarnessItem(held));

        // Items outside these categories are left untouched here, whoever owns the animal.
        if (!isFood && !isOther) return;

        OwnerData existing = animal.getData(ModAttachments.ANIMAL_OWNER.get());

        // FEED: non-owners blocked unless allowFeedBreed; unclaimed animals are claimed by the feeder
        if (isFood) {
            // If FeedBreed is OFF and animal is owned by someone else -> cancel entirely
            if (isOwned(existing) && !existing.ownerUUID().equals(player.getUUID())
                    && !OwnershipConfig.INSTANCE.allowFeedBreed) {
                // Cancelled as handled, so a non-owner's food does not go through vanilla feeding.
                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
                return;
            }
            // Claim unclaimed animals
            if (!isOwned(existing)) {
                // The feeder becomes owner by UUID plus scoreboard name. The event is not
                // cancelled, so vanilla feeding still follows the claim.
                OwnerData newOwner = new OwnerData(player.getUUID(), player.getScoreboardName());
                animal.setData(ModAttachments.ANIMAL_OWNER.get(), newOwner);
                BreedersLedgerMod.LOGGER.debug("[BreedersLedger] {} claimed {}",
                        player.getScoreboardName(), animal.getUUID());
                PlayerBehaviorManager.applyNoDespawnToAnimal(animal, player);
                // The cast holds because client-side events returned at the top of this handler.
                syncOwnership((ServerLevel)animal.level(), animal, newOwner);
            }
            // Returning without cancelling lets feeding proceed for owners, permitted non-owners
            // and new claimants alike.
            return;
        }

        // Other items (bucket, lead, shears, dye, nametag, harness): block non-owners per config
        if (isOwned(existing) && !existing.ownerUUID().equals(player.getUUID())) {
            // The owner is never blocked here; for anyone else, the item's own toggle decides.
            if (isBlockedForNonOwner(held, animal)) {
                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
            }
        }
    }

    // ── Part-specific interaction: same non-owner rules ───────────────────────

    @SubscribeEvent
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (event.getLevel().isClientSide()) return;
        if (!OwnershipConfig.INSTANCE.ownershipEnabled) return;
        if (!(event.getTarget() instanceof Animal animal)) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ItemStack held = event.getItemStack();

        // Let food through
        if (animal.isFood(held)) return;

        // Block non-owners per config toggles
        OwnerData owner = animal.getData(ModAttachments.ANIMAL_OWNER.get());
        // Unclaimed animals are open to everyone for part-specific clicks.
        if (!isOwned(owner)) return;

        if (!owner.ownerUUID().equals(player.getUUID())) {
            // Unlike onPlayerInteract, any held item reaches this check, including an empty hand,
            // so the allowFarmUse fallback decides empty-hand and unlisted-item clicks.
            if (isBlockedForNonOwner(held, animal)) {
                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
            }
        }
    }

    // ── Attack: blocked for non-owner players unless allowHurt ────────────────

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        if (!OwnershipConfig.INSTANCE.ownershipEnabled) return;
        if (OwnershipConfig.INSTANCE.allowHurt) return; // hurt allowed
        if (!(event.getEntity() instanceof Animal animal)) return;
        OwnerData owner = animal.getData(ModAttachments.ANIMAL_OWNER.get());
        if (!isOwned(owner)) return;

        // getEntity is the responsible entity, so projectiles fired by a non-owner player are
        // cancelled too. Damage with no player behind it, such as from mobs or falls, still
        // applies.
        if (!(event.getSource().getEntity() instanceof ServerPlayer attacker)) return;
        if (attacker.getUUID().equals(owner.ownerUUID())) return;

        event.setCanceled(true);
    }

    // ── Mount: no auto-claim, just check allowRide ───────────────────────────

    @SubscribeEvent
    public static void onEntityMount(EntityMountEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!OwnershipConfig.INSTANCE.ownershipEnabled) return;
        if (!event.isMounting()) return;
        if (!(event.getEntityMounting() instanceof ServerPlayer player)) return;
        if (!(event.getEntityBeingMounted() instanceof Animal animal)) return;

        OwnerData owner = animal.getData(ModAttachments.ANIMAL_OWNER.get());
        if (!isOwned(owner)) return; // nobody owns it — anyone can ride
        // If ownership exists, check by UUID (stable), not name (mutable)
        if (owner.ownerUUID().equals(player.getUUID())) return; // owner can ride
        if (OwnershipConfig.INSTANCE.allowRide) return; // allowed by config

        // Cancelling stops the mount itself, so the non-owner never gets on.
        event.setCanceled(true);
    }

    // ── Baby spawn: baby gets the owner resolved from parents and breeder ─────
    // When ownership is OFF → do nothing, vanilla handles everything.

    @SubscribeEvent
    public static void onBabySpawn(BabyEntitySpawnEvent event) {
        if (!OwnershipConfig.INSTANCE.ownershipEnabled) return;
        if (!(event.getParentA() instanceof Animal parentA)) return;
        if (!(event.getParentB() instanceof Animal parentB)) return;

        OwnerData ownerA = parentA.getData(ModAttachments.ANIMAL_OWNER.get());
        OwnerData ownerB = parentB.getData(ModAttachments.ANIMAL_OWNER.get());
        Player breeder = event.getCausedByPlayer();

        // Null leaves the baby unowned and skips everything below.
        OwnerData resultOwner = resolveBreedingOwner(ownerA, ownerB, breeder);
        if (resultOwner == null) return;

        if (!(parentA.level() instanceof ServerLevel serverLevel)) return;

        Animal baby = event.getChild() instanceof Animal a ? a : null;

        if (baby != null) {
            // When the event carries the child, the owner is stored on it directly.
            baby.setData(ModAttachments.ANIMAL_OWNER.get(), resultOwner);
            // No-despawn is applied in a queued server task rather than during the event. If the
            // owner is offline when that task runs, it is skipped.
            serverLevel.getServer().execute(() -> applyNoDespawnIfOwnerOnline(baby, resultOwner, serverLevel.getServer()));
        } else {
            // No baby in the event — record parents and look for nearby babies in a later server task
            // Both parents map to the same owner. A second breeding by either parent before the
            // task runs overwrites that entry.
            PENDING_PARENT_OWNERS.put(parentA.getUUID(), resultOwner);
            PENDING_PARENT_OWNERS.put(parentB.getUUID(), resultOwner);
            // The search for babies runs as a later task with the same resolved owner captured in
            // the closure.
            serverLevel.getServer().execute(() -> assignPendingBabies(serverLevel, parentA, parentB, resultOwner));
        }
    }

    /** Owner data keyed by parent UUID while a baby assignment is pending. */
    private static final ConcurrentHashMap<UUID, OwnerData> PENDING_PARENT_OWNERS = new ConcurrentHashMap<>();

    /** Assigns the owner to unowned babies of the parent's type near parentA. */
    private static void assignPendingBabies(ServerLevel serverLevel, Animal parentA, Animal parentB, OwnerData owner) {
        // The box spans 8 blocks horizontally and 4 vertically around parentA only. With parentA
        // at (100, 64, 200), it covers x 92 to 108, y 60 to 68 and z 192 to 208.
        AABB box = new AABB(parentA.getX() - 8, parentA.getY() - 4, parentA.getZ() - 8,
                parentA.getX() + 8, parentA.getY() + 4, parentA.getZ() + 8);
        // Every unowned baby of parentA's exact runtime class inside the box receives the owner.
        serverLevel.getEntitiesOfClass(parentA.getClass(), box, a ->
                a.isBaby() && !isOwned(a.getData(ModAttachments.ANIMAL_OWNER.get())))
                .forEach(baby -> applyOwnership(serverLevel, baby, owner));
        // Both pending entries are removed after the search, whether or not any baby was found.
        PENDING_PARENT_OWNERS.remove(parentA.getUUID());
        PENDING_PARENT_OWNERS.remove(parentB.getUUID());
    }

    private static void applyOwnership(ServerLevel serverLevel, Animal baby, OwnerData owner) {
        // The order is: store the owner, apply no-despawn if the owner is online, then sync to
        // tracking clients.
        baby.setData(ModAttachments.ANIMAL_OWNER.get(), owner);
        applyNoDespawnIfOwnerOnline(baby, owner, serverLevel.getServer());
        syncOwnership(serverLevel, baby, owner);
        BreedersLedgerMod.LOGGER.debug("[BreedersLedger] Baby {} assigned to {}", baby.getUUID(), owner.ownerName());
    }

    private static void applyNoDespawnIfOwnerOnline(Animal animal, OwnerData owner, MinecraftServer server) {
        // Looks the owner up among online players by UUID. An offline owner gets no no-despawn
        // applied now.
        ServerPlayer ownerPlayer = server.getPlayerList().getPlayer(owner.ownerUUID());
        if (ownerPlayer != null) {
            PlayerBehaviorManager.applyNoDespawnToAnimal(animal, ownerPlayer);
        }
    }

    /** Determines ownership for a breeding event. */
    @Nullable
    private static OwnerData resolveBreedingOwner(
            @Nullable OwnerData ownerA, @Nullable OwnerData ownerB,
            @Nullable Player breeder) {
        // Precedence: two different owners give null, a shared owner wins, otherwise the breeder
        // claims the baby, otherwise the single owned parent's owner. Examples: A=X, B=Y gives
        // null; A=X, B=X gives X; A=X, B unowned, breeder Z gives Z; A=X, B unowned, no breeder
        // gives X; both unowned with no breeder gives null.
        boolean ownedA = isOwned(ownerA);
        boolean ownedB = isOwned(ownerB);
        boolean bothOwned = ownedA && ownedB;
        boolean sameOwner = bothOwned && ownerA.ownerUUID().equals(ownerB.ownerUUID());
        boolean differentOwner = bothOwned && !ownerA.ownerUUID().equals(ownerB.ownerUUID());

        if (differentOwner) return null;
        if (sameOwner) return ownerA;
        if (breeder != null) return new OwnerData(breeder.getUUID(), breeder.getScoreboardName());
        return ownedA ? ownerA : (ownedB ? ownerB : null);
    }

    // ── Entity join: register goals + sync ownership of owned animals ─────────

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof Animal animal)) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        // Lower numbers take priority in the goal selector, so staying outranks blocking
        // temptation, herd bonding and following the owner. The goals are added on every join of
        // this animal instance.
        animal.goalSelector.addGoal(1, new StayGoal(animal));

        // Stops owned animals from following non-owners holding food
        animal.goalSelector.addGoal(2, new BlockNonOwnerTemptGoal(animal));

        animal.goalSelector.addGoal(3, new HerdBondingGoal(animal));
        animal.goalSelector.addGoal(4, new FollowOwnerGoal(animal, 1.2, 10.0f, 3.0f));

        // Unowned animals get their goals but no ownership packet.
        OwnerData owner = animal.getData(ModAttachments.ANIMAL_OWNER.get());
        if (!isOwned(owner)) return;

        // Sync is deferred through three queued server tasks
        // Three nested execute calls push the sync several queued server tasks past the join. The
        // isAlive check covers an animal that was removed in the meantime.
        serverLevel.getServer().execute(() ->
                serverLevel.getServer().execute(() ->
                        serverLevel.getServer().execute(() -> {
                            if (animal.isAlive()) {
                                syncOwnership(serverLevel, animal, owner);
                            }
                        })));
    }

    // ── Config networking handlers ────────────────────────────────────────────

    public static void handleConfigSync(ConfigSyncPayload payload,
                                        @Nullable ServerPlayer sender) {
        BreedersLedgerMod.LOGGER.info("[BreedersLedger] Config sync from {}", sender != null ? sender.getScoreboardName() : "null");
        // The log line above records every attempt, including senders who are then rejected for
        // lacking manage permission.
        if (sender == null) return;
        if (!OwnershipConfig.canManageOwnership(sender)) return;

        // The in-memory config changes even when the sender's level is not a ServerLevel. Saving
        // and rebroadcasting happen only when it is.
        OwnershipConfig.INSTANCE.applySync(payload);
        if (sender.level() instanceof ServerLevel serverLevel) {
            OwnershipConfig.INSTANCE.saveToServer(serverLevel.getServer());
            // The payload is echoed to all players, the sender included.
            PacketDistributor.sendToAllPlayers(payload);
        }
    }

    public static void handleConfigUpdate(ConfigUpdatePayload payload,
                                          @Nullable ServerPlayer sender) {
        BreedersLedgerMod.LOGGER.info("[BreedersLedger] Config update from {}", sender != null ? sender.getScoreboardName() : "null");
        if (sender == null) return;
        if (!OwnershipConfig.canManageOwnership(sender)) return;

        // The constructor takes positional arguments, so they must stay in ConfigSyncPayload's
        // field order. A new setting has to be added to both payloads and to this call.
        ConfigSyncPayload syncPayload = new ConfigSyncPayload(
                payload.ownershipEnabled(),
                payload.allowHurt(),
                payload.allowFeedBreed(),
                payload.allowFollow(),
                payload.allowFarmUse(),
                payload.allowShear(),
                payload.allowMilk(),
                payload.allowRide(),
                payload.allowLead(),
                payload.allowDye(),
                payload.allowNameTag(),
                payload.allowHarness(),
                payload.showOwnerHud(),
                payload.allowBehaviorChanging());

        // From here on it takes the same apply, save and broadcast steps as handleConfigSync,
        // minus that handler's logging of the sync payload.
        OwnershipConfig.INSTANCE.applySync(syncPayload);
        if (sender.level() instanceof ServerLevel serverLevel) {
            OwnershipConfig.INSTANCE.saveToServer(serverLevel.getServer());
            PacketDistributor.sendToAllPlayers(syncPayload);
        }
    }

    /**
     * Only animals that are loaded and owned are reset. Unloaded animals keep their stored owner,
     * and unowned animals keep their follow mode.
     */
    public static void handleResetOwnership(@Nullable ServerPlayer sender) {
        if (sender == null) return;
        if (!OwnershipConfig.canManageOwnership(sender)) return;

        MinecraftServer server = sender.level() instanceof ServerLevel sl ? sl.getServer()
                : null;
        if (server == null) return;

        for (ServerLevel level : server.getAllLevels()) {
            level.getAllEntities().forEach(entity -> {
                if (!(entity instanceof Animal animal)) return;
                OwnerData existing = animal.getData(ModAttachments.ANIMAL_OWNER.get());
                if (!isOwned(existing)) return;

                // Owner and follow mode are both cleared, so a former owner's stay or follow
                // setting does not linger.
                animal.setData(ModAttachments.ANIMAL_OWNER.get(), OwnerData.EMPTY);
                animal.setData(ModAttachments.FOLLOW_MODE.get(), FollowMode.NORMAL);
                // Remove NoDespawn — animal returns to wild
                PlayerBehaviorManager.clearNoDespawnFromAnimal(animal);
                // Sends the follow mode by enum name, matching the strings produced by name()
                // elsewhere.
                PacketDistributor.sendToPlayersTrackingEntityAndSelf(animal,
                        new FollowModeSyncPayload(animal.getId(), "NORMAL"));
                // Passing null sends an empty name, which clears the owner label on tracking
                // clients.
                syncOwnership(level, animal, null);
            });
        }

        sender.sendSystemMessage(
                Component.literal("§a[Breeder's Ledger] All animal ownerships have been reset."));
    }

    // ── Network helpers ───────────────────────────────────────────────────────

    private static void syncOwnership(ServerLevel level, Animal animal, @Nullable OwnerData owner) {
        // An empty name is how no owner is encoded in OwnershipSyncPayload.
        String name = isOwned(owner) ? owner.ownerName() : "";
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
                animal, new OwnershipSyncPayload(animal.getId(), name));
    }

    private static void syncOwnershipToPlayer(Animal animal, @Nullable OwnerData owner,
                                               ServerPlayer player) {
        String name = isOwned(owner) ? owner.ownerName() : "";
        // Uses the same encoding as syncOwnership but sends to one player only, as the login
        // catch-up does.
        PacketDistributor.sendToPlayer(player, new OwnershipSyncPayload(animal.getId(), name));
    }
}
