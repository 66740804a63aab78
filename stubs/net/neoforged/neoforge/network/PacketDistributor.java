// Stand-in for NeoForge's PacketDistributor: sends payloads from the server to players.
package net.neoforged.neoforge.network;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import standin.Game;
import standin.Network;

public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Network.toClient(player, payload);
    }

    /** The players in the entity's level, and the entity itself if it is a player. */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload) {
        // NeoForge sends only to tracking players, not the whole level.
        Set<ServerPlayer> targets = new LinkedHashSet<>(((ServerLevel) entity.level()).players());
        if (entity instanceof ServerPlayer self) targets.add(self);
        targets.forEach(p -> Network.toClient(p, payload));
    }

    public static void sendToAllPlayers(CustomPacketPayload payload) {
        List.copyOf(Game.server().getPlayerList().getPlayers()).forEach(p -> Network.toClient(p, payload));
    }
}
