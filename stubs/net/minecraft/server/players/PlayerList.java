// Stand-in for Minecraft's PlayerList: the players online, the operators, and their saved data.
package net.minecraft.server.players;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import standin.Game;

public class PlayerList {
    private final Path playerDataDir;
    private final List<ServerPlayer> players = new ArrayList<>();
    /**
     * Kept in memory only; Minecraft also saves operators to ops.json.
     */
    private final Set<UUID> operators = new HashSet<>();

    public PlayerList(Path playerDataDir) { this.playerDataDir = playerDataDir; }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getScoreboardName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void op(UUID uuid) { operators.add(uuid); }

    public boolean isOp(UUID uuid) { return operators.contains(uuid); }

    private Path file(ServerPlayer player) { return playerDataDir.resolve(player.getUUID() + ".json"); }

    /** Reads back the player's saved attachments, puts it in its level, then posts PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        try {
            if (Files.exists(file(player))) player.load(JsonParser.parseString(Files.readString(file(player))).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        players.add(player);
        player.serverLevel().addPlayer(player);
        Game.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void save(ServerPlayer player) {
        try {
            Files.createDirectories(playerDataDir);
            JsonObject json = player.save();
            // Written as JSON; Minecraft stores player data as NBT in a .dat file.
            Files.writeString(file(player), json.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void remove(ServerPlayer player) {
        // No PlayerLoggedOutEvent is posted, unlike NeoForge's remove.
        save(player);
        players.remove(player);
        player.serverLevel().removePlayer(player);
    }
}
