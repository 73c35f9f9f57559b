/*
 * Checks rules of the game directly on its objects and fields once play has begun. Most checks run
 * inside onEventThread, so no paint falls between their steps. The cases cover the arrow ring, the
 * hit window and second presses, high-score slots, speed and gap over time, clock rounding on
 * Continue, lane and move repeats, and a missing store.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on, checked in a game that is playing, between two of its paints. */
public class RulesTest extends GameHarness {

    @BeforeClass
    public static void play() {
        newGame();
        // A large life count keeps play going while the class's tests pause it, paint it and plant
        // values.
        onEventThread(() -> canvas.lives = 100);
    }

    @Test
    public void thePoolIsARingThatDropsAPushWhenFull() {
        // The slots start empty and are filled by hand before any push.
        VehiclePool pool = new VehiclePool(3);
        for (int i = 0; i < 3; i++) {
            pool.vehicles[i] = new Vehicle(i);
        }
        assertTrue(pool.isEmpty());
        // Four pushes into three slots: 10, 20 and 30 fill slots 0 to 2, the push of 40 is
        // dropped, and slot 0 still holds 10.
        for (int y = 10; y <= 40; y += 10) {
            pool.push(0, y, 1, (byte) 2);
        }
        assertEquals(3, pool.count);
        assertEquals(30, pool.vehicles[2].y);
        assertEquals(10, pool.vehicles[0].y);
        assertSame(pool.vehicles[0], pool.oldest());

        pool.vehicles[0].hitStatus = 1;
        // pop frees the oldest slot and clears its y and hit status, and the next slot becomes the
        // oldest.
        pool.pop();
        assertTrue(pool.vehicles[0].free);
        assertEquals(0, pool.vehicles[0].y);
        assertEquals(0, pool.vehicles[0].hitStatus);
        assertSame(pool.vehicles[1], pool.oldest());
        // With slot 0 free again, the next push wraps round into it and the count returns to 3.
        pool.push(0, 50, 1, (byte) 2);
        assertEquals(50, pool.vehicles[0].y);
        assertEquals(3, pool.count);
    }

    @Test
    public void aSecondPressOnAnArrowFailsItAndNoneCountsOutsideTheWindow() {
        onEventThread(() -> {
            Vehicle arrow = new Vehicle(0);
            // baseY + 11 is the largest y still counted as a hit; baseY + 12 is the first that is
            // not.
            arrow.y = DanceCanvas.baseY + 11;
            // The first step returns true and marks the arrow 1. That result goes into
            // hitThisStep, so the second step is a second press and marks the arrow -1.
            DanceCanvas.hitThisStep = arrow.stepHitStatus();
            assertEquals(1, arrow.hitStatus);
            assertTrue(arrow.stepHitStatus());
            assertEquals(-1, arrow.hitStatus);

            arrow = new Vehicle(0);
            arrow.y = DanceCanvas.baseY + 12;
            DanceCanvas.hitThisStep = false;
            assertFalse(arrow.stepHitStatus());
            assertEquals(0, arrow.hitStatus);
        });
    }

    @Test
    public void aTopScoreShiftsTheTableAndATieWithTheLastDoesNot() {
        onEventThread(() -> {
            // The reset gives the default table, Cyrus 50 down to Kim 10.
            canvas.resetHighScores();
            canvas.score = 60;
            // Slots count from 1, with 0 meaning no entry: 60 tops the table, while 20 only ties
            // Sophia's last place and gets 0.
            assertEquals(1, canvas.findScoreSlot());
            // Recording at slot 1 moves every entry down one place and drops Kim 10 off the end.
            canvas.recordScore("Zed");
            assertEquals("Zed 60, Cyrus 50, Nikhil 40, Keith 30, Sophia 20", table());
            canvas.score = 20;
            assertEquals(0, canvas.findScoreSlot());
            assertEquals("Zed 60, Cyrus 50, Nikhil 40, Keith 30, Sophia 20", table());
        });
    }

    @Test
    public void speedRisesEverySixtyCountsAndTheGapShrinksEveryFifteen() {
        // Right after the clock has ticked, so that it does not tick in between.
        long now = FrameTicker.seconds;
        waitFor("a tick", () -> FrameTicker.seconds != now);
        onEventThread(() -> {
            Graphics g = Image.createImage(128, 128).getGraphics();
            canvas.speed = 2;
            canvas.stepInterval = 40;
            // With both marks and the clock at 0, each paint sees exactly 15 seconds more than the
            // last.
            canvas.lastMinuteTime = canvas.lastBeatTime = FrameTicker.seconds = 0;
            for (int k = 1; k <= 40; k++) {
                FrameTicker.seconds = 15 * k;
                canvas.paint(g);
                // For example, at k = 4 the clock reads 60, the gap is 36 and the speed 3. The gap
                // stops at 4 from k = 36, and the speed stops at 10 from k = 32.
                assertEquals(Math.max(4, 40 - k), canvas.stepInterval);
                assertEquals(Math.min(10, 2 + k / 4), canvas.speed);
            }
        });
    }

    @Test
    public void continueRoundsTheClocksDown() {
        // Pauses play, then plants a score for Continue to round from.
        keyTo(LEFT_SOFT, 8);
        onEventThread(() -> canvas.score = 137);
        press(FIRE);
        assertEquals(3, canvas.state);
        // From 137, the minute mark rounds down to 120, a multiple of 60, and the beat mark to
        // 135, a multiple of 15.
        assertEquals(120, canvas.lastMinuteTime);
        assertEquals(135, canvas.lastBeatTime);
    }

    @Test
    public void theLaneAndTheMoveAreNeverTheLastOnesAgain() {
        onEventThread(() -> {
            Random random = canvas.random;
            // A nextInt that always returns 11 makes every draw the same, so the result shows how
            // the game steps away from the previous lane 3 and move 5.
            canvas.random = new Random() {
                public int nextInt() {
                    return 11;
                }
            };
            // No pending arrow, an expired timer and frame 26 make the next paint pick a new lane
            // and move.
            canvas.pendingArrow = -1;
            canvas.arrowTimer = 0;
            canvas.lastPendingArrow = 3;
            canvas.lastDanceMove = 5;
            DanceCanvas.frameIndex = 26;
            canvas.paint(Image.createImage(128, 128).getGraphics());
            // The real generator goes back before the asserts, so a failing check cannot leave the
            // fixed one in place.
            canvas.random = random;
            assertEquals(0, canvas.lastPendingArrow);
            assertEquals(0, canvas.lastDanceMove);
        });
    }

    @Test
    public void anEmptyStoreKeepsTheTableInMemory() throws Exception {
        // With the store gone, loadHighScores finds nothing to read.
        try {
            RecordStore.deleteRecordStore("HighScore");
        } catch (RecordStoreNotFoundException e) {
            // Nothing saved yet.
        }
        onEventThread(() -> {
            canvas.resetHighScores();
            // The planted 99 survives the load, which shows that a missing store leaves the table
            // in memory as it was.
            canvas.highScoreValues[0] = 99;
            canvas.loadHighScores();
            assertEquals("Cyrus 99, Nikhil 40, Keith 30, Sophia 20, Kim 10", table());
        });
    }
}
