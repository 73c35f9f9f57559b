/*
 * Runs a FrameTicker on a mock canvas and checks that its shared second count rises only on the
 * twentieth run.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;

public class FrameTickerTest {

    @Test
    public void twentyTicksMakeOneSecond() {
        FrameTicker ticker = new FrameTicker(mock(DanceCanvas.class));
        for (int tick = 0; tick < 19; tick++) {
            ticker.run();
        }
        assertEquals(0, FrameTicker.seconds);
        ticker.run();
        assertEquals(1, FrameTicker.seconds);
    }
}
