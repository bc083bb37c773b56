/*
 * Saves a hand-built farm through the farm menu, quits to the main menu, then continues, and
 * checks that each changed field comes back. Quitting resets gold to START_GOLD, so every later
 * match shows the value was read back from the save rather than left in memory.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SaveTest {
	@Test
	public void saveThenContinueResumesTheFarm() throws Exception {
		Phone.newGame();
		GameCanvas.gold = 123;
		FarmScreen.seedStock[2] = 4;
		FarmScreen.harvestCounts[5] = 6;
		FarmScreen.plots[0].crop = new BuildTimer(0);
		FarmScreen.plots[1].state = Plot.DARK;
		BuildTimer crop = new BuildTimer(2);
		// Shifting the start by 30000 and adding a paused offset of -5 gives values a freshly made
		// timer would not have, so the final asserts show the timer's own fields were saved.
		crop.startTime -= 30000;
		crop.addPausedSeconds(-5);
		FarmScreen.plots[1].crop = crop;
		GameCanvas.currentTask = 3;
		GameCanvas.taskStates = new int[]{100, 100, 1, 0, 0};
		FarmScreen.seedAchievementCount = 2;

		Phone.press(Phone.SOFT_LEFT);
		// UP is pressed menuCursor times, then DOWN once, before FIRE opens the save dialog
		// checked below.
		Phone.press(Phone.UP, FarmScreen.menuCursor);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertTrue(FarmScreen.saveDialogOpen);
		assertTrue(FarmScreen.saveSucceeded);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.UP, 2);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		assertEquals(GameCanvas.STATE_MENU, GameCanvas.screenState);
		assertEquals(GameCanvas.START_GOLD, GameCanvas.gold);

		// With menuIndex at 0 this is one DOWN press, and FIRE on entry 1 resumes the saved farm.
		Phone.press(Phone.DOWN, 1 - GameCanvas.menuIndex);
		Phone.press(Phone.FIRE);
		assertEquals(GameCanvas.STATE_FARM, GameCanvas.screenState);
		assertEquals(123, GameCanvas.gold);
		assertEquals(4, FarmScreen.seedStock[2]);
		assertEquals(6, FarmScreen.harvestCounts[5]);
		assertEquals(0, FarmScreen.plots[0].crop.level);
		assertEquals(Plot.DARK, FarmScreen.plots[1].state);
		assertEquals(2, FarmScreen.plots[1].crop.level);
		assertEquals(crop.startTime, FarmScreen.plots[1].crop.startTime);
		assertEquals(-5, FarmScreen.plots[1].crop.pausedSeconds);
		assertEquals(Plot.NO_FARM, FarmScreen.plots[2].state);
		assertNull(FarmScreen.plots[2].crop);
		assertEquals(3, GameCanvas.currentTask);
		assertEquals(100, GameCanvas.taskStates[1]);
		assertEquals(1, GameCanvas.taskStates[2]);
		assertEquals(0, GameCanvas.taskStates[3]);
		assertEquals(2, FarmScreen.seedAchievementCount);
	}
}
