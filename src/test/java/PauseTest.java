/*
 * Pauses play in two ways: the left soft key, and another displayable taking the screen. Each must
 * stop the play tune and fix the score from the clock. Continue, and New game from the in-game
 * menu, must then set the clock back below a value planted while paused. New game must also build
 * fresh lanes.
 */
import javax.microedition.lcdui.Form;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class PauseTest extends GameHarness {

    @Test
    public void pauseKeepsTheClockAndContinueResumesIt() {
        newGame();
        waitFor("the play tune", () -> playing(SoundPlayer.sound150));
        // Planting the clock just before pausing bounds the score: it must lie between 30 and the
        // clock's value now.
        FrameTicker.seconds = 30;
        press(LEFT_SOFT);
        assertEquals(8, canvas.state);
        assertFalse(playing(SoundPlayer.sound150));
        assertTrue(canvas.score >= 30 && canvas.score <= FrameTicker.seconds);

        // The clock runs on in the menu; Continue puts it back where play stopped.
        FrameTicker.seconds = 1000;
        press(FIRE);
        assertEquals(3, canvas.state);
        assertTrue(FrameTicker.seconds >= canvas.score && FrameTicker.seconds < 1000);

        // Another screen hiding the canvas pauses play too.
        waitFor("the play tune", () -> playing(SoundPlayer.sound150));
        FrameTicker.seconds = 50;
        // A bare Form hides the canvas, and the game answers by pausing, as it does for the left
        // soft key.
        midlet.display.setCurrent(new Form(""));
        waitForState(8);
        assertFalse(playing(SoundPlayer.sound150));
        assertTrue(canvas.score >= 50 && canvas.score <= FrameTicker.seconds);
        // The canvas comes back still in the in-game menu, where DOWN then Fire picks New game.
        midlet.display.setCurrent(canvas);
        waitFor("the canvas", () -> midlet.display.getCurrent() == canvas);

        // Keeping the old lane lets the test show that New game replaced the lanes.
        VehiclePool oldLane = canvas.leftLane;
        FrameTicker.seconds = 1000;
        press(DOWN, FIRE);
        assertEquals(3, canvas.state);
        assertTrue(FrameTicker.seconds < 1000);
        assertNotSame(oldLane, canvas.leftLane);
    }
}
