/*
 * Checks the panel drawn for the animal under the crosshair. Each test points the client's hit
 * result at a spawned animal, then reads the frame's text operations back as lines through
 * TestWorlds.lines. Setup starts a singleplayer world with ownership on and fresh UI and stats
 * settings. The tests then flip fields on those shared config instances directly and read the
 * frame again, so a changed field shows up in the next frame that is read.
 */
package com.dranonix.breedersledger.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonix.breedersledger.TestWorlds;
import com.dranonix.breedersledger.config.StatsConfig;
import com.dranonix.breedersledger.config.UiConfig;
import com.dranonix.breedersledger.data.ModAttachments;
import com.dranonix.breedersledger.data.OwnerData;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class HudTest {
    @TempDir Path dir;
    Game game;

    /**
     * The config instances are static, so replacing them before each test keeps one test's toggles
     * from carrying into the next.
     */
    @BeforeEach
    void start() {
        game = TestWorlds.singleplayer(dir);
        TestWorlds.ownershipOn();
        UiConfig.INSTANCE = new UiConfig();
        StatsConfig.INSTANCE = new StatsConfig();
    }

    /**
     * Setting hitResult is all the aiming needed. TestWorlds.lines then groups the drawn text by y
     * and joins each row left to right, with formatting stripped.
     */
    private List<String> lookAt(Entity e) {
        game.minecraft().hitResult = new EntityHitResult(e);
        return TestWorlds.lines(game);
    }

    @Test
    void panelShowsOwnerStatsBreedingAndAge() {
        Animal horse = TestWorlds.animal(game, "horse", 2, 0);
        game.localPlayer().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.GOLDEN_CARROT, 1));
        game.localPlayer().interactOn(horse, InteractionHand.MAIN_HAND);
        // Feeding the golden carrot claims the horse for Steve and puts it in love. Twenty ticks,
        // one second at the game's rate, then make the Seen line read 1s.
        game.tick(20);

        // The lines come back sorted top to bottom, so this also fixes their order: owner, the
        // three stats, breeding state, then time seen.
        assertEquals(List.of("Owner: Steve", "Speed: 9.71 b/s / 14.57 b/s", "Jump: 2.89 blk / 5.29 blk",
                "Health: 22.0 HP / 30.0 HP", "Breed: ♥ In Love!", "Seen: 1s"), lookAt(horse));

        Animal sheep = TestWorlds.animal(game, "sheep", 4, 0);
        assertTrue(lookAt(sheep).contains("Wool: Ready to shear"));
        Animal hen = TestWorlds.animal(game, "chicken", 6, 0);
        game.tick(20);
        // The remaining egg time is not set by the test, so the line only has to match the
        // minutes-and-seconds pattern.
        assertTrue(lookAt(hen).stream().anyMatch(l -> l.matches("Egg: \\d+m \\d+s left")), lookAt(hen).toString());
    }

    @Test
    void camelGetsCamelLinesUnderItsOwnToggle() {
        Animal camel = TestWorlds.animal(game, "camel", 2, 0);
        List<String> lines = lookAt(camel);
        // A camel shows health with the (fixed) tag and no Jump line. Turning showHorse off leaves
        // those lines in place; only showCamel hides them.
        assertTrue(lines.contains("Health: 32.0 HP / 32.0 HP (fixed)"), lines.toString());
        assertFalse(lines.stream().anyMatch(l -> l.startsWith("Jump")));
        StatsConfig.INSTANCE.showHorse = false;
        assertTrue(lookAt(camel).contains("Health: 32.0 HP / 32.0 HP (fixed)"));
        StatsConfig.INSTANCE.showCamel = false;
        assertFalse(lookAt(camel).stream().anyMatch(l -> l.startsWith("Health")));
    }

    @Test
    void uiSettingsMoveScaleCompactAndHideThePanel() {
        Animal pig = TestWorlds.animal(game, "pig", 2, 0);
        game.localPlayer().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.CARROT, 1));
        game.localPlayer().interactOn(pig, InteractionHand.MAIN_HAND);
        UiConfig ui = UiConfig.INSTANCE;
        ui.fadeAnimation = false;
        assertTrue(lookAt(pig).contains("Owner: Steve"));
        assertEquals(480 + 12 + 4, firstText().x());

        ui.hudPosition = UiConfig.HudPosition.TOP_LEFT;
        ui.hudScale = UiConfig.HudScale.LARGE;
        ui.textShadow = true;
        // With TOP_LEFT and LARGE, the first text starts at 4 + 4 * 1.25 = 9.0.
        assertEquals(4 + 4 * 1.25f, firstText().x());
        assertTrue(firstText().shadow());

        ui.compactMode = true;
        List<String> compact = lookAt(pig);
        // Compact mode drops the labels and leaves bare values, such as the owner name and the
        // health pair.
        assertTrue(compact.contains("Steve") && compact.contains("10.0 HP / 10.0 HP (fixed)"), compact.toString());

        ui.onlyWhenSneaking = true;
        // onlyWhenSneaking empties the whole frame, not just the text, until the player's shift
        // key is down.
        assertTrue(game.minecraft().frame().ops().isEmpty());
        game.minecraft().player.setShiftKeyDown(true);
        assertFalse(game.minecraft().frame().ops().isEmpty());

        com.dranonix.breedersledger.config.OwnershipConfig.INSTANCE.showOwnerHud = false;
        // Compact mode is still on here, so this checks that showOwnerHud removes the bare owner
        // name as well.
        assertFalse(lookAt(pig).contains("Steve"));
    }

    private GuiGraphicsExtractor.Op firstText() {
        // Takes the first text op in draw order, which the position checks treat as the panel's
        // first line.
        return game.minecraft().frame().ops().stream().filter(o -> o.kind().equals("text")).findFirst().orElseThrow();
    }
}
