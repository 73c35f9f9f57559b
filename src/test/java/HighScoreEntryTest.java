/*
 * Plays until the game ends and plants a score of 35, then enters a name on the form. The name
 * must land third, both in memory and in the HighScore store. A later score of 20, which only ties
 * the last entry, must change neither copy.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.assertEquals;

public class HighScoreEntryTest extends GameHarness {

    @Test
    public void aScoreThatBeatsAnEntryIsNamedAndSavedATieIsNot() throws Exception {
        newGame();
        waitForState(16);
        // Two paints in state 15 before the name form shows must shift the table only once.
        onEventThread(() -> {
            canvas.score = 35;
            canvas.keyPressed(LEFT_SOFT);
            // Paints go to an off-screen image, so they run here on the event thread with no real
            // paint between them.
            Graphics offscreen = Image.createImage(128, 128).getGraphics();
            canvas.paint(offscreen);
            canvas.paint(offscreen);
        });
        waitFor("the name form", () -> midlet.display.getCurrent() != canvas && midlet.nameField != null);
        assertEquals(6, midlet.nameField.getMaxSize());
        midlet.nameField.setString("Ann");
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        Vector commands = display.getCurrentUI().getCommandsUI();
        // Firing the form's first command on the event thread accepts the name, saves the table
        // and brings back the canvas.
        onEventThread(() -> display.commandAction(((CommandUI) commands.get(0)).getCommand(), display.getCurrent()));
        waitFor("the canvas", () -> midlet.display.getCurrent() == canvas);
        assertEquals(5, canvas.state);
        String table = "Cyrus 50, Nikhil 40, Ann 35, Keith 30, Sophia 20";
        assertEquals(table, table());
        assertEquals(table, storedTable());

        press(RIGHT_SOFT);
        keyTo(FIRE, 3);
        waitForState(16);
        onEventThread(() -> canvas.score = 20);
        // Since 20 only ties the last entry, the key goes straight to the main menu and no name
        // form opens.
        keyTo(LEFT_SOFT, 2);
        assertEquals(table, table());
        assertEquals(table, storedTable());
    }
}
