/*
 * Walks the help pages with the left soft key until the last page holds, then does the same with
 * the about pages. Each time the right soft key must return to the main menu, and leaving About
 * must reset its page to 0.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HelpAboutTest extends GameHarness {

    @Test
    public void nextWalksThePagesAndStaysOnTheLast() {
        toMainMenu();
        press(DOWN, FIRE);
        assertEquals(4, canvas.state);
        for (int page = 1; page <= 4; page++) {
            press(LEFT_SOFT);
            assertEquals(page, DanceCanvas.helpPage);
        }
        press(LEFT_SOFT);
        assertEquals(4, DanceCanvas.helpPage);
        press(RIGHT_SOFT);
        assertEquals(2, canvas.state);

        press(UP, UP, FIRE);
        assertEquals(6, canvas.state);
        assertEquals(0, DanceCanvas.aboutPage);
        press(LEFT_SOFT);
        assertEquals(1, DanceCanvas.aboutPage);
        press(LEFT_SOFT);
        assertEquals(1, DanceCanvas.aboutPage);
        press(RIGHT_SOFT);
        assertEquals(2, canvas.state);
        assertEquals(0, DanceCanvas.aboutPage);
    }
}
