package com.dranonix.breedersledger;

import com.dranonix.breedersledger.config.OwnershipConfig;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;

import standin.Game;

/** Starts the stand-in game with the mod loaded, as the launcher does, for the tests. */
public final class TestWorlds {
    private static final PrintStream QUIET = new PrintStream(OutputStream.nullOutputStream());

    public static Game singleplayer(Path dir) { return Game.start(dir, false, false, "Steve", QUIET); }

    public static Game server(Path dir, boolean operator) { return Game.start(dir, true, operator, "Steve", QUIET); }

    /** Ownership on, every permission allowed; the tests turn off what they check. */
    public static OwnershipConfig ownershipOn() {
        OwnershipConfig.INSTANCE = new OwnershipConfig();
        OwnershipConfig.INSTANCE.ownershipEnabled = true;
        return OwnershipConfig.INSTANCE;
    }

    public static Animal animal(Game game, String kind, double x, double z) {
        return (Animal) game.spawn(kind, x, 64, z);
    }

    public static Entity byUuid(Game game, UUID uuid) {
        for (Entity e : game.currentServer().overworld().getAllEntities()) if (e.getUUID().equals(uuid)) return e;
        return null;
    }
}
