// Stand-in for Minecraft's ServerLevel: the server's world, which ticks its entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import standin.Game;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();
    private long gameTime;

    public ServerLevel(MinecraftServer server, DimensionDataStorage dataStorage, long gameTime) {
        this.server = server;
        this.dataStorage = dataStorage;
        this.gameTime = gameTime;
    }

    @Override public boolean isClientSide() { return false; }

    @Override public long getGameTime() { return gameTime; }

    @Override public MinecraftServer getServer() { return server; }

    public Iterable<Entity> getAllEntities() { return List.copyOf(entities); }

    public List<ServerPlayer> players() { return players; }

    public Player getPlayerByUUID(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    /** Posts EntityJoinLevelEvent; a canceled event keeps the entity out. */
    public boolean addFreshEntity(Entity entity) {
        if (Game.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        // No UUID check is made here; Minecraft refuses an entity whose UUID is already in the
        // level.
        entities.add(entity);
        return true;
    }

    public void addPlayer(ServerPlayer player) {
        // No EntityJoinLevelEvent is posted for players, unlike NeoForge's ServerLevel.
        players.add(player);
        entities.add(player);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        entities.remove(player);
    }

    public void tick() {
        gameTime++;
        for (Entity e : List.copyOf(entities)) e.tick();
    }
}
