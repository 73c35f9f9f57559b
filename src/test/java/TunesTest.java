import com.nokia.mid.sound.Sound;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

public class TunesTest extends GameHarness {

    @Test
    public void eachScreenPlaysItsTuneAndPauseOrGameOverStopsIt() {
        waitForState(0);
        // Watches each tune from here on; stopping them lets the title screen start its tune anew.
        onEventThread(() -> {
            SoundPlayer.sound120 = spy(SoundPlayer.sound120);
            SoundPlayer.sound150 = spy(SoundPlayer.sound150);
            SoundPlayer.sound160 = spy(SoundPlayer.sound160);
            canvas.sound.stopAll();
        });
        waitFor("the title tune", () -> playing(SoundPlayer.sound120));
        keyTo(LEFT_SOFT, 2);
        // Opening the main menu stops the title tune at once.
        assertFalse(playing(SoundPlayer.sound120));
        keyTo(FIRE, 3);
        waitFor("the play tune", () -> playing(SoundPlayer.sound150));
        keyTo(LEFT_SOFT, 8);
        // Pausing silences all three tunes, not only the play tune.
        assertTrue(silent());
        keyTo(FIRE, 3);
        waitFor("the play tune", () -> playing(SoundPlayer.sound150));
        waitForState(16);
        // The paint that ends play stops the tunes just after it sets state 16.
        onEventThread(() -> { });
        assertTrue(silent());
        // Plays the third tune once, so every spy has seen a play call.
        onEventThread(() -> canvas.sound.play160());
        // Each call plays its tune once: a loop count of 0 would repeat it for ever.
        for (Sound tune : new Sound[] {SoundPlayer.sound120, SoundPlayer.sound150, SoundPlayer.sound160}) {
            verify(tune, atLeastOnce()).play(1);
        }
    }

    static boolean silent() {
        return !playing(SoundPlayer.sound120) && !playing(SoundPlayer.sound150) && !playing(SoundPlayer.sound160);
    }
}
