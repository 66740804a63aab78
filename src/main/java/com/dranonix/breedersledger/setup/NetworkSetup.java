/*
 * Registers the mod's network payloads with protocol version "1" when RegisterPayloadHandlersEvent
 * fires. Server-to-client payloads fill client-side caches, mostly keyed by entity id.
 * Client-to-server payloads go to server handlers together with the sending player. Every handler
 * defers its work through enqueueWork, so caches, config and world state are changed on the main
 * thread rather than the network thread. For the two bidirectional payloads, the first handler is
 * the client-side one and the second is the server-side one.
 */
package com.dranonix.breedersledger.setup;

import com.dranonix.breedersledger.client.util.ClientAgeCache;
import com.dranonix.breedersledger.client.util.ClientBehaviorPrefs;
import com.dranonix.breedersledger.client.util.ClientBreedingCache;
import com.dranonix.breedersledger.client.util.ClientFarmCache;
import com.dranonix.breedersledger.client.util.ClientFollowModeCache;
import com.dranonix.breedersledger.client.util.ClientGrowthCache;
import com.dranonix.breedersledger.client.util.ClientManageCache;
import com.dranonix.breedersledger.client.util.ClientOwnershipCache;
import com.dranonix.breedersledger.config.OwnershipConfig;
import com.dranonix.breedersledger.network.BehaviorPrefsPayload;
import com.dranonix.breedersledger.network.BreedingCooldownPayload;
import com.dranonix.breedersledger.network.CanManagePayload;
import com.dranonix.breedersledger.network.ConfigSyncPayload;
import com.dranonix.breedersledger.network.ConfigUpdatePayload;
import com.dranonix.breedersledger.network.EggTimerPayload;
import com.dranonix.breedersledger.network.EntitySeenPayload;
import com.dranonix.breedersledger.network.FollowModeSyncPayload;
import com.dranonix.breedersledger.network.GrowthTimerPayload;
import com.dranonix.breedersledger.network.OwnershipSyncPayload;
import com.dranonix.breedersledger.network.ResetOwnershipPayload;
import com.dranonix.breedersledger.server.AnimalOwnershipHandler;
import com.dranonix.breedersledger.server.PlayerBehaviorManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "breedersledger")
public class NetworkSetup {

    @SubscribeEvent
    public static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // Both sides must register the same version string, so it needs changing whenever a
        // payload's encoding changes incompatibly.
        PayloadRegistrar reg = event.registrar("1");

        // Each client-bound handler only copies the payload fields into a static cache, and it
        // does so inside enqueueWork because the handler itself runs off the main thread.
        reg.playToClient(BreedingCooldownPayload.TYPE, BreedingCooldownPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        ClientBreedingCache.onReceive(payload.entityId(), payload.cooldownTicks())));

        reg.playToClient(EntitySeenPayload.TYPE, EntitySeenPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        ClientAgeCache.onReceive(payload.entityId(), payload.firstSeenWorldTime())));

        reg.playToClient(EggTimerPayload.TYPE, EggTimerPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        ClientFarmCache.onReceiveEggTimer(payload.entityId(), payload.eggTime())));

        reg.playToClient(GrowthTimerPayload.TYPE, GrowthTimerPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        ClientGrowthCache.onReceive(payload.entityId(), payload.remainingTicks())));

        reg.playToClient(OwnershipSyncPayload.TYPE, OwnershipSyncPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        ClientOwnershipCache.onReceive(payload.entityId(), payload.ownerName())));

        // Unlike the other client-bound payloads, this one carries no entity id and sets a single
        // client-wide value.
        reg.playToClient(CanManagePayload.TYPE, CanManagePayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        ClientManageCache.set(payload.canManage())));

        reg.playToServer(ResetOwnershipPayload.TYPE, ResetOwnershipPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    // ctx.player() is the sending player. The instanceof check means the reset
                    // runs only for a ServerPlayer sender and is otherwise skipped without error.
                    Player player = ctx.player();
                    if (player instanceof ServerPlayer sp) {
                        AnimalOwnershipHandler.handleResetOwnership(sp);
                    }
                }));

        // Bidirectional config sync
        reg.playBidirectional(ConfigSyncPayload.TYPE, ConfigSyncPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> OwnershipConfig.INSTANCE.applySync(payload)),
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    Player player = ctx.player();
                    // A sender that is not a ServerPlayer is passed as null, so handleConfigSync
                    // has to accept a null player.
                    AnimalOwnershipHandler.handleConfigSync(payload, player instanceof ServerPlayer sp ? sp : null);
                }));

        // Client requests config change on server
        reg.playToServer(ConfigUpdatePayload.TYPE, ConfigUpdatePayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    Player player = ctx.player();
                    // The pattern is the same as for config sync: a non-ServerPlayer sender
                    // reaches handleConfigUpdate as null.
                    AnimalOwnershipHandler.handleConfigUpdate(payload, player instanceof ServerPlayer sp ? sp : null);
                }));

        // Server syncs follow-mode to client
        reg.playToClient(FollowModeSyncPayload.TYPE, FollowModeSyncPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        ClientFollowModeCache.onReceive(payload.entityId(), payload.mode())));

        // Bidirectional player behavior prefs
        reg.playBidirectional(BehaviorPrefsPayload.TYPE, BehaviorPrefsPayload.STREAM_CODEC,
                (payload, ctx) -> ctx.enqueueWork(() ->
                        ClientBehaviorPrefs.apply(payload)),
                (payload, ctx) -> ctx.enqueueWork(() -> {
                    // On the server side, the player who sent the prefs is the owner they are
                    // stored for.
                    Player player = ctx.player();
                    // A null is passed when the sender is not a ServerPlayer, and
                    // handlePrefsUpdate receives it as is.
                    PlayerBehaviorManager.handlePrefsUpdate(payload, player instanceof ServerPlayer sp ? sp : null);
                }));
    }
}
