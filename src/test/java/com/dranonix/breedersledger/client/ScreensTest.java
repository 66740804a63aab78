/*
 * Drives the config screens through their buttons as a player would. A PauseScreen is opened,
 * buttons are found by label and clicked through TestWorlds, and each test checks which screen is
 * open, which buttons are active, and what was written to disk or to the player. The hub is
 * reached from the button added to the pause menu, and each sub-screen returns to it with Back. A
 * singleplayer world acts as host and may change settings. A server world joined without operator
 * rights shows the multiplayer toggles disabled.
 */
package com.dranonix.breedersledger.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonix.breedersledger.TestWorlds;
import com.dranonix.breedersledger.client.gui.AnimalBehaviorScreen;
import com.dranonix.breedersledger.client.gui.BreedersLedgerConfigScreen;
import com.dranonix.breedersledger.client.gui.ConfirmResetScreen;
import com.dranonix.breedersledger.client.gui.MultiplayerConfigScreen;
import com.dranonix.breedersledger.client.gui.StatsConfigScreen;
import com.dranonix.breedersledger.client.gui.UiConfigScreen;
import com.dranonix.breedersledger.client.util.ClientBehaviorPrefs;
import com.dranonix.breedersledger.config.OwnershipConfig;
import com.dranonix.breedersledger.config.StatsConfig;
import com.dranonix.breedersledger.config.UiConfig;
import com.dranonix.breedersledger.data.ModAttachments;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class ScreensTest {

    /**
     * Opens the hub the way a player does, through the button added to the pause screen, so Back
     * from the hub leads back to that pause screen.
     */
    private static void openHub(Game game) {
        game.minecraft().setScreen(new PauseScreen());
        TestWorlds.click(game, "Breeder's Ledger Config");
    }

    @Test
    void pauseScreenGetsTheConfigButtonAndTheHubOpensEachScreen(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        game.minecraft().setScreen(new PauseScreen());
        Button quit = TestWorlds.button(game, "Save and Quit to Title");
        Button config = TestWorlds.button(game, "Breeder's Ledger Config");
        assertEquals(quit.getX(), config.getX());
        // The added button shares the quit button's x and sits 48 below that button's bottom edge.
        // The server test checks the same gap under Disconnect.
        assertEquals(quit.getY() + quit.getHeight() + 48, config.getY());

        config.onClick();
        var hub = game.minecraft().screen;
        assertInstanceOf(BreedersLedgerConfigScreen.class, hub);
        Map<String, Class<?>> screens = Map.of("Multiplayer Config", MultiplayerConfigScreen.class,
                "Animal Behaviors", AnimalBehaviorScreen.class, "Stats", StatsConfigScreen.class, "UI", UiConfigScreen.class);
        // Map.of gives no fixed iteration order, so each round must end back on the hub for the
        // next label to be found there.
        screens.forEach((label, type) -> {
            TestWorlds.click(game, label);
            assertInstanceOf(type, game.minecraft().screen);
            TestWorlds.click(game, "Back");
            assertInstanceOf(BreedersLedgerConfigScreen.class, game.minecraft().screen);
        });
        TestWorlds.click(game, "Back");
        assertInstanceOf(PauseScreen.class, game.minecraft().screen);
    }

    @Test
    void pauseScreenOnAServerGetsTheConfigButtonToo(@TempDir Path dir) {
        Game game = TestWorlds.server(dir, false);
        game.minecraft().setScreen(new PauseScreen());
        Button disconnect = TestWorlds.button(game, "Disconnect");
        assertEquals(disconnect.getY() + disconnect.getHeight() + 48, TestWorlds.button(game, "Breeder's Ledger Config").getY());
    }

    @Test
    void hostChangesAndResetsOwnershipFromTheMultiplayerScreen(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        openHub(game);
        TestWorlds.click(game, "Multiplayer Config");
        // The toggle is matched by its full label including the state, so this click also requires
        // ownership to start as OFF.
        TestWorlds.click(game, "Animal Ownership: OFF");
        TestWorlds.click(game, "Save & Back");
        game.tick(1);
        assertTrue(OwnershipConfig.INSTANCE.ownershipEnabled);
        // The ownership setting is saved with the world under saves/world, not in the config
        // folder that the stats and UI files use.
        assertTrue(Files.exists(dir.resolve("saves/world/breedersledger-ownership.dat")));

        Animal pig = TestWorlds.animal(game, "pig", 2, 0);
        game.localPlayer().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.CARROT, 1));
        // Feeding the pig claims it, which gives the reset an owner to clear.
        game.localPlayer().interactOn(pig, InteractionHand.MAIN_HAND);
        // This click finds the hub's button, which shows that Save & Back returned to the hub.
        TestWorlds.click(game, "Multiplayer Config");
        TestWorlds.click(game, "⚠ Reset All Ownerships");
        assertInstanceOf(ConfirmResetScreen.class, game.minecraft().screen);
        game.tick(1);
        // Opening the confirmation screen changes nothing: after a tick the pig still has its
        // owner.
        assertFalse(pig.getData(ModAttachments.ANIMAL_OWNER.get()).isEmpty());
        TestWorlds.click(game, "Yes, reset everything");
        game.tick(1);
        // Only the confirm button clears the attachment, checked after one more tick.
        assertTrue(pig.getData(ModAttachments.ANIMAL_OWNER.get()).isEmpty());
    }

    @Test
    void nonOperatorSeesInactiveTogglesAndTheNotice(@TempDir Path dir) {
        Game game = TestWorlds.server(dir, false);
        openHub(game);
        TestWorlds.click(game, "Multiplayer Config");
        // A non-operator gets disabled toggles, a notice about the host, and no button whose label
        // starts with Save.
        assertFalse(TestWorlds.button(game, "Animal Ownership").active);
        assertFalse(TestWorlds.button(game, "Ride").active);
        assertTrue(TestWorlds.lines(game).contains("Only the server host can change these settings."));
        assertTrue(game.minecraft().screen.children().stream()
                .noneMatch(c -> c instanceof Button b && b.getMessage().getString().startsWith("Save")));
    }

    @Test
    void animalBehaviorsSaveStoresThePrefsOnBothSides(@TempDir Path dir) {
        Game game = TestWorlds.singleplayer(dir);
        openHub(game);
        TestWorlds.click(game, "Animal Behaviors");
        // Before ownershipOn the behavior toggles are inactive. The screen is then left with Back
        // and opened again, so it is built under the new setting.
        assertFalse(TestWorlds.button(game, "Herd Bonding").active);

        TestWorlds.ownershipOn();
        TestWorlds.click(game, "Back");
        TestWorlds.click(game, "Animal Behaviors");
        TestWorlds.click(game, "Herd Bonding: OFF");
        TestWorlds.click(game, "Save & Back");
        game.tick(1);
        assertTrue(ClientBehaviorPrefs.herdBonding());
        // Save & Back stores the prefs both in the client's ClientBehaviorPrefs and, after a tick,
        // in the server player's PLAYER_PREFS attachment.
        assertTrue(game.localPlayer().getData(ModAttachments.PLAYER_PREFS.get()).herdBonding());
    }

    @Test
    void statsAndUiScreensWriteTheirFilesAndTheHudFollows(@TempDir Path dir) throws Exception {
        Game game = TestWorlds.singleplayer(dir);
        // Fresh instances, so the Horse toggle starts as ON and the position starts at its
        // default.
        StatsConfig.INSTANCE = new StatsConfig();
        UiConfig.INSTANCE = new UiConfig();
        Animal horse = TestWorlds.animal(game, "horse", 2, 0);
        openHub(game);
        TestWorlds.click(game, "Stats");
        TestWorlds.click(game, "Horse: ON");
        TestWorlds.click(game, "Save & Back");
        // The stats file is JSON under the game's config folder, and it is already written when
        // Save & Back returns, before any tick.
        assertTrue(Files.readString(dir.resolve("config/breedersledger-stats.json")).contains("\"showHorse\": false"));

        TestWorlds.click(game, "UI");
        // One click on Position moves it from the default to TOP_LEFT, as the saved file then
        // shows.
        TestWorlds.click(game, "Position");
        TestWorlds.click(game, "Save & Back");
        assertTrue(Files.readString(dir.resolve("config/breedersledger-ui.json")).contains("\"hudPosition\": \"TOP_LEFT\""));

        game.minecraft().setScreen(null);
        game.minecraft().hitResult = new EntityHitResult(horse);
        List<String> lines = TestWorlds.lines(game);
        assertFalse(lines.stream().anyMatch(l -> l.startsWith("Speed")), lines.toString());
        // With the screen closed the HUD draws. showHorse off removes the Speed line, and the
        // TOP_LEFT panel's first text sits at 8.0, which is 4 + 4 * 1, the form of HudTest's
        // TOP_LEFT check with a factor of 1.
        assertEquals(8.0f, game.minecraft().frame().ops().stream().filter(o -> o.kind().equals("text")).findFirst().orElseThrow().x());

        // A hand-broken file gives the defaults instead of an error.
        Files.writeString(dir.resolve("config/breedersledger-stats.json"), "{ \"showHorse\": fal");
        // Each file is cut off mid-value, so both a broken literal and an unclosed array are
        // covered.
        Files.writeString(dir.resolve("config/breedersledger-ui.json"), "{ \"hudPosition\": [");
        assertTrue(StatsConfig.load().showHorse);
        assertEquals(UiConfig.HudPosition.CROSSHAIR, UiConfig.load().hudPosition);
    }
}
