import com.nokia.mid.sound.Sound;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts the game as the phone does, in MicroEmulator's headless front end, once for each test
 * class (each runs in a JVM of its own), and hands it keys as the phone does: on the event thread,
 * in order with the paints.
 */
public abstract class GameHarness {

    /**
     * Raw key codes handed to keyPressed, as the device delivers them.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static KingMIDlet midlet;
    static DanceCanvas canvas;

    @BeforeClass
    public static void startGame() {
        // The system class loader makes the emulator load the same KingMIDlet class as the tests,
        // so the cast works and statics are shared. The 128 by 128 screen is what StartTest
        // checks.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "128", "128", "KingMIDlet"});
        waitFor("the game to start", () -> MIDletBridge.getCurrentMIDlet() instanceof KingMIDlet);
        midlet = (KingMIDlet) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.canvas;
    }

    /** Polls until the condition holds, for a minute at the most. */
    static void waitFor(String what, BooleanSupplier condition) {
        // A minute covers a whole game played out. fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // canvas is null until startGame has found the MIDlet.
                fail("timed out waiting for " + what + " in state " + (canvas == null ? "-" : canvas.state));
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void waitForState(int state) {
        waitFor("state " + state, () -> canvas.state == state);
    }

    static void key(int code) {
        // The game handles the press later on its event thread, so callers wait for its effect.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
    }

    /** Presses the key and waits until the game is in the given state. */
    static void keyTo(int code, int state) {
        key(code);
        waitForState(state);
    }

    /** Presses the keys and waits until the game has handled them. */
    static void press(int... codes) {
        for (int code : codes) {
            key(code);
        }
        // An empty task queued behind the keys runs only after they are handled.
        onEventThread(() -> { });
    }

    /** Runs the task on the event thread, between two paints, and waits for it. */
    static void onEventThread(Runnable task) {
        CountDownLatch done = new CountDownLatch(1);
        // The lambda can capture only effectively final locals, so the failure travels out in an
        // array.
        Throwable[] failure = new Throwable[1];
        midlet.display.callSerially(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
            done.countDown();
        });
        // Polls rather than awaiting, so a stuck event thread fails after a minute instead of
        // hanging.
        waitFor("the event thread", () -> done.getCount() == 0);
        // Errors, AssertionError included, are rethrown as they are, so JUnit reports a failed
        // assertion. Anything else is wrapped.
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        } else if (failure[0] != null) {
            throw new RuntimeException(failure[0]);
        }
    }

    /** The high-score table in memory, as "name score" pairs. */
    static String table() {
        return table(canvas.highScoreNames, canvas.highScoreValues);
    }

    /** The high-score table in the "HighScore" record store, in the same form. */
    static String storedTable() throws RecordStoreException, IOException {
        // Opens without creating, so a store not yet written throws. Record 1 holds five UTF name
        // and long score pairs.
        RecordStore store = RecordStore.openRecordStore("HighScore", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        // getRecord gives its own copy, so the store can close before parsing.
        store.closeRecordStore();
        String[] names = new String[5];
        long[] values = new long[5];
        for (int i = 0; i < 5; i++) {
            names[i] = in.readUTF();
            values[i] = in.readLong();
        }
        return table(names, values);
    }

    /**
     * Always five entries. For example, names Ann to Ed with 900 down to 500 give "Ann 900, Bo
     * 800, Cy 700, Di 600, Ed 500".
     */
    static String table(String[] names, long[] values) {
        StringBuilder table = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            table.append(i == 0 ? "" : ", ").append(names[i]).append(' ').append(values[i]);
        }
        return table.toString();
    }

    static boolean playing(Sound sound) {
        return sound.getState() == Sound.SOUND_PLAYING;
    }

    /** From the title screen, F1 opens the main menu. */
    static void toMainMenu() {
        waitForState(0);
        keyTo(LEFT_SOFT, 2);
    }

    /** From the title screen, New game on the main menu starts play. */
    static void newGame() {
        toMainMenu();
        keyTo(FIRE, 3);
    }
}
