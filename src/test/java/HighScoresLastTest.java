/*
 * Writes a table into the HighScore store after the title screen shows, as five entries each
 * written by writeUTF and then writeLong. It then opens High scores, the third main-menu item, and
 * expects exactly that table. Because the record is written after startup, the game must read the
 * store again before showing the screen.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HighScoresLastTest extends GameHarness {

    @Test
    public void theSavedTableIsLoadedAndShown() throws Exception {
        waitForState(0);
        String[] names = {"Ann", "Bo", "Cy", "Di", "Ed"};
        long[] values = {900, 800, 700, 600, 500};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < 5; i++) {
            out.writeUTF(names[i]);
            out.writeLong(values[i]);
        }
        RecordStore store = RecordStore.openRecordStore("HighScore", true);
        store.addRecord(bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();

        toMainMenu();
        press(DOWN, DOWN, FIRE);
        assertEquals(5, canvas.state);
        assertEquals(table(names, values), table());
    }
}
