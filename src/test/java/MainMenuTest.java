/*
 * Checks that the main-menu selection wraps both ways and that each item opens its screen. Help,
 * High scores and About return on the right soft key, and Options returns through its own item.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainMenuTest extends GameHarness {

    @Test
    public void menuWrapsAndOpensEachScreen() {
        toMainMenu();
        press(UP);
        assertEquals(5, DanceCanvas.menuIndex);
        press(DOWN);
        assertEquals(0, DanceCanvas.menuIndex);

        // The left soft key opens the selected item just as Fire does: DOWN selects Help.
        press(DOWN, LEFT_SOFT);
        assertEquals(4, canvas.state);
        press(RIGHT_SOFT);
        assertEquals(2, canvas.state);

        // Back on the main menu, the presses count from the first item again, so two DOWNs reach
        // High scores.
        press(DOWN, DOWN, FIRE);
        assertEquals(5, canvas.state);
        press(RIGHT_SOFT);
        assertEquals(2, canvas.state);

        press(DOWN, DOWN, DOWN, FIRE);
        assertEquals(7, canvas.state);
        // Options has no Menu key: its own Main menu item leads back.
        waitFor("the options screen", () -> canvas.optionsDrawn);
        press(UP, FIRE);
        assertEquals(2, canvas.state);

        press(UP, UP, FIRE);
        assertEquals(6, canvas.state);
        press(RIGHT_SOFT);
        assertEquals(2, canvas.state);
    }
}
