// Stand-in for NeoForge's FMLPaths: CONFIGDIR is <game dir>/config, made if absent.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private static Path gameDir = Path.of(".");
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public static void loadAbsolutePaths(Path gameDirectory) { gameDir = gameDirectory.toAbsolutePath(); }

    /**
     * Creates the folder on every call, where NeoForge creates the directories once when it loads
     * the paths.
     */
    public Path get() {
        Path path = gameDir.resolve(relative);
        try {
            return Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
