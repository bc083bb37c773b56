/*
 * Sets each crop's age by moving its startTime back from the current time, then reads the stage
 * that getState reports at that age.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A crop's stages by its clock: both thresholds count from the start, paused seconds push them
 * later, and a crop long past ripe spoils once.
 */
public class BuildTimerTest {
	private static int stateAt(BuildTimer crop, int seconds) {
		// The extra 500 ms places each age halfway into its second. For example, 19 reads as 19.5
		// s, which stays clear of the 20 s threshold even if the call takes a few milliseconds.
		crop.startTime = System.currentTimeMillis() - seconds * 1000L - 500;
		return crop.getState();
	}

	@Test
	public void cabbageGrowsAt20And40Seconds() {
		BuildTimer cabbage = new BuildTimer(0);
		assertEquals(BuildTimer.STATE_SEEDLING, stateAt(cabbage, 19));
		assertEquals(BuildTimer.STATE_GROWING, stateAt(cabbage, 20));
		assertEquals(BuildTimer.STATE_GROWING, stateAt(cabbage, 39));
		assertEquals(BuildTimer.STATE_RIPE, stateAt(cabbage, 40));
		BuildTimer corn = new BuildTimer(8);
		assertEquals(BuildTimer.STATE_SEEDLING, stateAt(corn, 77));
		assertEquals(BuildTimer.STATE_GROWING, stateAt(corn, 78));
		assertEquals(BuildTimer.STATE_RIPE, stateAt(corn, 130));
	}

	@Test
	public void pausedSecondsMoveTheThresholds() {
		BuildTimer cabbage = new BuildTimer(0);
		// Three paused seconds move the cabbage's first threshold from 20 s to 23 s.
		cabbage.addPausedSeconds(3);
		assertEquals(BuildTimer.STATE_SEEDLING, stateAt(cabbage, 22));
		assertEquals(BuildTimer.STATE_GROWING, stateAt(cabbage, 23));
		// The total is now 3 - 8 = -5, so the thresholds fall to 15 s and 35 s.
		cabbage.addPausedSeconds(-8);
		assertEquals(BuildTimer.STATE_GROWING, stateAt(cabbage, 15));
		assertEquals(BuildTimer.STATE_RIPE, stateAt(cabbage, 35));
	}

	@Test
	public void onlyACropLongPastRipeSpoilsAndOnlyOnce() {
		BuildTimer cabbage = new BuildTimer(0);
		int spoiled = 0;
		// Each age is read 2000 times. spoiled carries over between the loops and must still be 0
		// after the first, so the final 1 counts a single spoil at 121 s.
		for (int i = 0; i < 2000; i++) {
			spoiled += stateAt(cabbage, 120) == BuildTimer.STATE_SPOILED ? 1 : 0;
		}
		assertEquals(0, spoiled);
		for (int i = 0; i < 2000; i++) {
			spoiled += stateAt(cabbage, 121) == BuildTimer.STATE_SPOILED ? 1 : 0;
		}
		assertEquals(1, spoiled);
	}
}
