package com.dranonix.breedersledger;

import com.dranonix.breedersledger.config.OwnershipConfig;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;

import standin.Game;

/** Starts the stand-in game with the mod loaded, as the launcher does, for the tests. */
public final class TestWorlds {
    /**
     * Game output goes to a stream that discards everything, which keeps the test logs quiet.
     */
    private static final PrintStream QUIET = new PrintStream(OutputStream.nullOutputStream());

    public static Game singleplayer(Path dir) { return Game.start(dir, false, false, "Steve", QUIET); }

    public static Game server(Path dir, boolean operator) { return Game.start(dir, true, operator, "Steve", QUIET); }

    /** Ownership on, every permission allowed; the tests turn off what they check. */
    public static OwnershipConfig ownershipOn() {
        // INSTANCE is shared static state, so a fresh object drops any toggles that an earlier
        // test switched off.
        OwnershipConfig.INSTANCE = new OwnershipConfig();
        OwnershipConfig.INSTANCE.ownershipEnabled = true;
        return OwnershipConfig.INSTANCE;
    }

    public static Animal animal(Game game, String kind, double x, double z) {
        // Every animal spawns at height 64, so tests only pass x and z.
        return (Animal) game.spawn(kind, x, 64, z);
    }

    /** Clicks a button of the open screen, found by its label with the formatting dropped. */
    public static Button click(Game game, String label) {
        Button button = button(game, label);
        button.onClick();
        return button;
    }

    /** The button labelled exactly so, else the first whose label starts so. */
    public static Button button(Game game, String label) {
        List<Button> buttons = new ArrayList<>();
        for (var child : game.minecraft().screen.children()) if (child instanceof Button b) buttons.add(b);
        // Exact matches are tried first, so a short label cannot pick a longer one that merely
        // starts with it.
        for (Button b : buttons) if (Font.strip(b.getMessage().getString()).equals(label)) return b;
        // The prefix match lets a test name a toggle without its state, e.g. "Animal Ownership"
        // for "Animal Ownership: OFF".
        for (Button b : buttons) if (Font.strip(b.getMessage().getString()).startsWith(label)) return b;
        throw new AssertionError("No button " + label + " on " + game.minecraft().screen.getTitle().getString());
    }

    /** The frame's texts, those at one height joined left to right into a line. */
    public static List<String> lines(Game game) {
        // The TreeMap orders rows top to bottom by y, and texts join one row only when their y
        // floats are exactly equal.
        Map<Float, List<GuiGraphicsExtractor.Op>> rows = new TreeMap<>();
        for (GuiGraphicsExtractor.Op op : game.minecraft().frame().ops()) {
            if (op.kind().equals("text")) rows.computeIfAbsent(op.y(), y -> new ArrayList<>()).add(op);
        }
        List<String> lines = new ArrayList<>();
        for (List<GuiGraphicsExtractor.Op> row : rows.values()) {
            row.sort(Comparator.comparingDouble(GuiGraphicsExtractor.Op::x));
            // Texts are joined with no separator, so "Owner: " and "Steve" drawn side by side read
            // as "Owner: Steve".
            lines.add(Font.strip(row.stream().map(GuiGraphicsExtractor.Op::text).reduce("", String::concat)));
        }
        return lines;
    }

    public static Entity byUuid(Game game, UUID uuid) {
        // Only the server's overworld is searched, and null comes back when no entity there has
        // that UUID.
        for (Entity e : Game.server().overworld().getAllEntities()) if (e.getUUID().equals(uuid)) return e;
        return null;
    }
}
