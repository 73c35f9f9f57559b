/*
 * Opens the in-game menu from play, selects the item above the first, and expects the game to end.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ContinueMenuExitTest extends GameHarness {

    @Test
    public void exitOnTheContinueMenuEndsTheGame() {
        newGame();
        keyTo(LEFT_SOFT, 8);
        key(UP);
        key(FIRE);
        waitFor("the game to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
