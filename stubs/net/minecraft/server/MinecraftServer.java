// Stand-in for Minecraft's server: a world folder with one overworld, a task queue and a tick loop.
// This class is the dedicated server; IntegratedServer is the singleplayer one.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import standin.Game;

public class MinecraftServer {
    private final Path worldDir;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final PlayerList playerList;
    private ServerLevel overworld;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.playerList = new PlayerList(getWorldPath(LevelResource.PLAYER_DATA_DIR));
    }

    public boolean isSingleplayer() { return false; }

    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.id()); }

    public ServerLevel overworld() { return overworld; }

    /**
     * Only the overworld here, unlike a Minecraft server, which also has the Nether and the End.
     */
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }

    public PlayerList getPlayerList() { return playerList; }

    /** Queues a task; it runs at the start of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** Loads (or makes) the world folder, lets the saved entities join, then posts ServerStartedEvent. */
    public void start() {
        try {
            Files.createDirectories(worldDir);
            Path levelFile = worldDir.resolve("level.json");
            JsonObject level = Files.exists(levelFile) ? JsonParser.parseString(Files.readString(levelFile)).getAsJsonObject() : new JsonObject();
            overworld = new ServerLevel(this, new DimensionDataStorage(worldDir.resolve("data")),
                    level.has("gameTime") ? level.get("gameTime").getAsLong() : 0L);
            if (level.has("entities")) {
                for (JsonElement e : level.getAsJsonArray("entities")) {
                    JsonObject json = e.getAsJsonObject();
                    Entity entity = Game.createEntity(json.get("kind").getAsString(), overworld);
                    entity.load(json);
                    overworld.addFreshEntity(entity);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Game.post(new ServerStartedEvent(this));
    }

    /** Queued tasks that were there when the tick began, then each level, then ServerTickEvent.Post. */
    public void tick() {
        for (int n = tasks.size(); n > 0; n--) tasks.poll().run();
        for (ServerLevel level : getAllLevels()) level.tick();
        Game.post(new ServerTickEvent.Post(this));
    }

    /** Writes the entities with their attachments, each player's attachments and every dirty SavedData. */
    public void saveAll() {
        try {
            JsonArray entities = new JsonArray();
            for (Entity e : overworld.getAllEntities()) {
                if (!(e instanceof Player)) entities.add(e.save());
            }
            JsonObject level = new JsonObject();
            level.addProperty("gameTime", overworld.getGameTime());
            level.add("entities", entities);
            Files.writeString(worldDir.resolve("level.json"), level.toString());
            playerList.getPlayers().forEach(playerList::save);
            overworld.getDataStorage().saveAll();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * No ServerStoppingEvent is posted before saving here, unlike NeoForge.
     */
    public void stop() {
        saveAll();
        for (var p : List.copyOf(playerList.getPlayers())) playerList.remove(p);
        Game.post(new ServerStoppedEvent(this));
    }
}
