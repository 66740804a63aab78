// Stand-in for Minecraft's ClientLevel: the client's view of the world, whose game time is the
// server level's.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) { this.serverLevel = serverLevel; }

    @Override public boolean isClientSide() { return true; }

    @Override public long getGameTime() { return serverLevel.getGameTime(); }
}
