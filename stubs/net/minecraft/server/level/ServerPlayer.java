// Stand-in for Minecraft's ServerPlayer: a player on the server, who receives system chat.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import standin.Game;

public class ServerPlayer extends Player {
    private final ServerLevel level;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        this.level = level;
        setPos(0, 64, 0); // the world spawn
    }

    public ServerLevel serverLevel() { return level; }

    public void sendSystemMessage(Component message) { Game.chat(this, message); }

    /** True for a player that the server made operator. */
    public boolean canUseGameMasterBlocks() { return level.getServer().getPlayerList().isOp(getUUID()); }
}
