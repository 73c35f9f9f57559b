import org.junit.Test;

import javax.microedition.lcdui.Canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class PlayTest extends GameHarness {

    @Test
    public void hitsEarnALifeAndMissesEndTheGame() {
        toMainMenu();
        VehiclePool oldLane = canvas.leftLane;
        // Starting a game resets the clock from 100 and builds new lanes.
        FrameTicker.seconds = 100;
        press(FIRE);
        assertEquals(3, canvas.state);
        assertTrue(FrameTicker.seconds < 100);
        assertNotSame(oldLane, canvas.leftLane);

        waitFor("an arrow", () -> anyArrow() != null);
        Vehicle first = anyArrow();
        int launchedAt = first.y;
        waitFor("the arrow to scroll up", () -> first.y < launchedAt);

        // Every arrow is hit, with the keys as the game joins them to the lanes, each lane's arrow
        // key and digit in turn, until all eight keys have scored and there are ten hits or more.
        int[][] keys = {{LEFT, Canvas.KEY_NUM4}, {DOWN, Canvas.KEY_NUM8}, {UP, Canvas.KEY_NUM2}, {RIGHT, Canvas.KEY_NUM6}};
        int[] uses = new int[4];
        // At least ten hits, and on until every lane has two: uses alternate between its arrow key
        // and its digit, so each key scores once.
        for (int hits = 1; hits <= 10 || Math.min(Math.min(uses[0], uses[1]), Math.min(uses[2], uses[3])) < 2; hits++) {
            int combo = DanceCanvas.comboCount;
            waitFor("an arrow in the hit window", () -> {
                boolean[] pressed = new boolean[1];
                // The window check and the press share one event-thread turn, so the arrow cannot
                // move between them. Only one lane is pressed per try.
                onEventThread(() -> {
                    for (int lane = 0; lane < 4 && !pressed[0]; lane++) {
                        pressed[0] = hitWindow(lanes()[lane], keys[lane][uses[lane] % 2]);
                        uses[lane] += pressed[0] ? 1 : 0;
                    }
                });
                return pressed[0];
            });
            waitFor("hit " + hits, () -> DanceCanvas.comboCount != combo);
            assertEquals(0, DanceCanvas.missCounter);
            if (hits == 10) {
                assertEquals(0, DanceCanvas.comboCount);
                assertEquals(2, canvas.lives);
            }
        }
        int lives = canvas.lives;

        // With no more keys pressed, every five misses take a life, so ending takes 5 × lives
        // misses, e.g. 10 for 2 lives.
        waitFor("five misses", () -> DanceCanvas.missCounter >= 5);
        assertEquals(lives - 1, canvas.lives);
        long secondsBefore = FrameTicker.seconds;
        waitForState(16);
        assertEquals(5 * lives, DanceCanvas.missCounter);
        assertEquals(0, canvas.lives);
        // The final score is the clock reading at game over.
        assertTrue(canvas.score >= secondsBefore && canvas.score <= FrameTicker.seconds);
    }

    static VehiclePool[] lanes() {
        return new VehiclePool[] {canvas.leftLane, canvas.upLane, canvas.downLane, canvas.rightLane};
    }

    static Vehicle anyArrow() {
        for (VehiclePool lane : lanes()) {
            Vehicle arrow = arrow(lane);
            if (arrow != null) {
                return arrow;
            }
        }
        return null;
    }

    /** The oldest live arrow of the lane, or null. */
    static Vehicle arrow(VehiclePool lane) {
        Vehicle oldest = lane.oldest();
        // A free slot at the oldest position means the lane has no live arrow.
        return oldest.free ? null : oldest;
    }

    /**
     * Presses the key when the lane's oldest arrow is untried and inside the hit window, with
     * room for one more paint before the key arrives.
     */
    static boolean hitWindow(VehiclePool lane, int code) {
        Vehicle oldest = arrow(lane);
        // Arrows already tried are skipped. The window runs from y 2 to baseY + 11; RulesTest
        // shows baseY + 12 scoring nothing.
        if (oldest == null || oldest.hitStatus != 0 || oldest.y < 2 || oldest.y > DanceCanvas.baseY + 11) {
            return false;
        }
        key(code);
        return true;
    }
}
