/*
 * Drives the options screen from the main menu and from the in-game menu. Toggling sound must
 * change the shared flag and the first byte of the Sound store. A new game must read that byte
 * back and stay silent. Resetting scores must restore the default table in memory and in the
 * store. Each way out must return to whichever menu opened options.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class OptionsTest extends GameHarness {

    @Test
    public void soundIsSavedScoresResetAndMainMenuGoesBack() throws Exception {
        toMainMenu();
        press(DOWN, DOWN, DOWN, FIRE);
        assertEquals(7, canvas.state);
        waitFor("the options screen", () -> canvas.optionsDrawn);
        assertEquals(1, DanceCanvas.soundOn);
        press(FIRE);
        assertEquals(0, DanceCanvas.soundOn);
        assertEquals(0, storedSound());
        // The options items run sound, reset scores, main menu, so two DOWNs reach the way back.
        press(DOWN, DOWN, FIRE);
        assertEquals(2, canvas.state);

        // New game reads the setting back from the store: play stays silent.
        press(UP, DOWN, FIRE);
        assertEquals(3, canvas.state);
        waitFor("an arrow", () -> canvas.leftLane.count + canvas.upLane.count + canvas.downLane.count + canvas.rightLane.count > 0);
        assertEquals(0, DanceCanvas.soundOn);
        assertFalse(playing(SoundPlayer.sound150));

        // In play, the left soft key opens the in-game menu, where the fifth item leads to
        // options.
        press(LEFT_SOFT, DOWN, DOWN, DOWN, DOWN, FIRE);
        assertEquals(7, canvas.state);
        waitFor("the options screen", () -> canvas.optionsDrawn);
        press(FIRE);
        assertEquals(1, storedSound());

        // Changing the top value first shows that the reset rewrites the table instead of leaving
        // it.
        onEventThread(() -> canvas.highScoreValues[0] = 99);
        press(DOWN, FIRE);
        waitForState(5);
        String table = "Cyrus 50, Nikhil 40, Keith 30, Sophia 20, Kim 10";
        assertEquals(table, table());
        assertEquals(table, storedTable());
        // After a reset begun from play, leaving the table goes back to the in-game menu, not the
        // main menu.
        press(RIGHT_SOFT);
        assertEquals(8, canvas.state);

        press(DOWN, DOWN, DOWN, DOWN, FIRE);
        waitFor("the options screen", () -> canvas.optionsDrawn);
        // UP wraps to the third item, which here leads back to the in-game menu.
        press(UP, FIRE);
        assertEquals(8, canvas.state);
    }

    /**
     * Reads the first byte of record 1 in the Sound store; the store must already exist, because
     * it is opened without being created.
     */
    static byte storedSound() throws Exception {
        RecordStore store = RecordStore.openRecordStore("Sound", false);
        byte[] data = store.getRecord(1);
        store.closeRecordStore();
        return data[0];
    }
}
