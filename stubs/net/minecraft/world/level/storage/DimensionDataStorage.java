// Stand-in for Minecraft's DimensionDataStorage: SavedData cached per type and kept in
// <world>/data/<path>.dat, encoded through the type's codec.
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Path dataDir;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataDir) { this.dataDir = dataDir; }

    private Path file(SavedDataType<?> type) { return dataDir.resolve(type.id().path() + ".dat"); }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> {
            Path file = file(type);
            if (!Files.exists(file)) return type.constructor().get();
            try {
                return type.codec().decode(JsonParser.parseString(Files.readString(file)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Writes every dirty SavedData. */
    public void saveAll() throws IOException {
        for (Map.Entry<SavedDataType<?>, SavedData> e : cache.entrySet()) {
            if (!e.getValue().isDirty()) continue;
            Files.createDirectories(dataDir);
            // The file holds JSON text from the codec, where the game writes compressed NBT to its
            // .dat files.
            Files.writeString(file(e.getKey()), encode(e.getKey(), e.getValue()).toString());
            e.getValue().setDirty(false);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends SavedData> com.google.gson.JsonElement encode(SavedDataType<T> type, SavedData data) {
        return type.codec().encode((T) data);
    }
}
