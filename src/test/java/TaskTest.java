/*
 * Each test starts from a new game, drives the tasks with key presses and reads the resulting task
 * fields on GameCanvas and FarmScreen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/**
 * The five tasks: the list on '*', each moved on by its own action, and the ending after the last.
 */
public class TaskTest {
	@Before
	public void newGame() throws Exception {
		Phone.newGame();
	}

	@Test
	public void starShowsTheTasksAndEachOwnDetail() throws Exception {
		Phone.press(Canvas.KEY_STAR);
		assertTrue(FarmScreen.taskListOpen);
		assertEquals(5, FarmScreen.taskRows.length);
		assertEquals("未完成", FarmScreen.taskRows[0][1]);
		assertEquals("未接受", FarmScreen.taskRows[4][1]);
		// Five DOWN presses from row 0 stop at the last row, 4, rather than wrapping, and leave
		// the list scrolled to 3.
		Phone.press(Phone.DOWN, 5);
		assertEquals(4, FarmScreen.taskCursor);
		assertEquals(3, FarmScreen.taskScroll);
		Phone.press(Phone.FIRE);
		assertTrue(FarmScreen.taskDetailOpen);
		for (int i = 0; i < 5; i++) {
			assertEquals(GameCanvas.taskTexts[i * 2], FarmScreen.taskRows[i][0]);
		}
		// taskTexts holds a title and then a detail for each task, so index cursor*2+1 is the
		// detail of the highlighted task.
		assertTrue(GameCanvas.taskTexts[FarmScreen.taskCursor * 2 + 1].indexOf(
				"3棵" + FarmScreen.cropNames[0]) >= 0);
		Phone.press(Phone.SOFT_RIGHT);
		assertFalse(FarmScreen.taskDetailOpen);
		assertTrue(FarmScreen.taskListOpen);
		Phone.press(Phone.SOFT_RIGHT);
		assertFalse(FarmScreen.taskListOpen);
	}

	@Test
	public void speedingUpACropFinishesTheFirstTask() throws Exception {
		FarmScreen.plots[0].crop = new BuildTimer(0);
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.FIRE);
		// This speed-up sets task 0 to 100, moves currentTask to 2 and sets the next task's state
		// to 1.
		Phone.press(Phone.FIRE);
		assertEquals(100, GameCanvas.taskStates[0]);
		assertEquals(2, GameCanvas.currentTask);
		assertEquals(1, GameCanvas.taskStates[1]);
		Phone.press(Canvas.KEY_STAR);
		assertEquals("完成", FarmScreen.taskRows[0][1]);
		assertEquals("未完成", FarmScreen.taskRows[1][1]);
	}

	@Test
	public void thirdCabbageOfTheLastTaskLeadsToTheEnding() throws Exception {
		GameCanvas.taskStates = new int[]{100, 100, 100, 100, 1};
		GameCanvas.currentTask = 5;
		FarmScreen.seedStock[0] = 3;
		FarmScreen.plots[1].state = Plot.DARK;
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.RIGHT);
		assertEquals(GameCanvas.STATE_FARM, GameCanvas.screenState);
		Phone.press(Phone.FIRE);
		// One more cabbage is needed here, so the game stays on the farm.
		assertEquals(GameCanvas.CABBAGE_TASK_COUNT - 1, FarmScreen.seedAchievementCount);
		assertEquals(GameCanvas.STATE_FARM, GameCanvas.screenState);
		// Clearing plot 1's crop lets the next FIRE act on it again, and that press reaches the
		// ending with the last task at 100.
		FarmScreen.plots[1].crop = null;
		Phone.press(Phone.FIRE);
		assertEquals(GameCanvas.STATE_ENDING, GameCanvas.screenState);
		assertEquals(100, GameCanvas.taskStates[4]);
		Phone.press(Phone.FIRE);
		assertEquals(GameCanvas.STATE_MENU, GameCanvas.screenState);

		// Pressing UP menuIndex times reaches entry 0, and FIRE there starts a new game with task
		// 1 accepted and the last task back at 0.
		Phone.press(Phone.UP, GameCanvas.menuIndex);
		Phone.press(Phone.FIRE);
		assertEquals(1, GameCanvas.currentTask);
		assertEquals(1, GameCanvas.taskStates[0]);
		assertEquals(0, GameCanvas.taskStates[4]);
	}
}
