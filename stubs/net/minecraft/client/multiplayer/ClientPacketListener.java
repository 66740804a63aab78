// Stand-in for Minecraft's ClientPacketListener: the client's connection, which sends payloads to
// the server as its ServerPlayer.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import standin.Network;

public class ClientPacketListener {
    private final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) { this.serverPlayer = serverPlayer; }

    public ServerPlayer serverPlayer() { return serverPlayer; }

    public void send(CustomPacketPayload payload) { Network.toServer(serverPlayer, payload); }
}
