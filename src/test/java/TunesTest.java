import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TunesTest extends GameHarness {

    @Test
    public void eachScreenPlaysItsTuneAndPauseOrGameOverStopsIt() {
        waitForState(0);
        waitFor("the title tune", () -> playing(SoundPlayer.sound120));
        keyTo(LEFT_SOFT, 2);
        assertFalse(playing(SoundPlayer.sound120));
        keyTo(FIRE, 3);
        waitFor("the play tune", () -> playing(SoundPlayer.sound150));
        keyTo(LEFT_SOFT, 8);
        assertTrue(silent());
        keyTo(FIRE, 3);
        waitFor("the play tune", () -> playing(SoundPlayer.sound150));
        waitForState(16);
        assertTrue(silent());
    }

    static boolean silent() {
        return !playing(SoundPlayer.sound120) && !playing(SoundPlayer.sound150) && !playing(SoundPlayer.sound160);
    }
}
