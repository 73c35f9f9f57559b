/*
 * On the main menu, UP wraps to the last item, and choosing it must end the game.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends GameHarness {

    @Test
    public void exitOnTheMainMenuEndsTheGame() {
        toMainMenu();
        key(UP);
        key(FIRE);
        waitFor("the game to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
