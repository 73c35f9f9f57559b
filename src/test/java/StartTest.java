import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class StartTest extends GameHarness {

    @Test
    public void loadingBarRunsThenTitleShowsWithItsTune() {
        // The width comes from the 128 by 128 device the harness starts.
        assertEquals(128, DanceCanvas.screenWidth);
        waitForState(0);
        // The bar filled up to 20 steps on the splash before the title images were loaded.
        assertEquals(21, canvas.loadProgress);
        assertNull(DanceCanvas.splashImage);
        assertNotNull(DanceCanvas.titleTextImage);
        waitFor("the title tune", () -> playing(SoundPlayer.sound120));
    }
}
