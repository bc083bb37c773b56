/*
 * Plays the farm in a new game through Phone's key presses, then checks the static fields of
 * FarmScreen and GameCanvas. Phone.press waits three ticks after each key, so an assert can follow
 * a press directly, while timer-driven actions get their own sleeps. Some tests set seedStock,
 * gold, harvestCounts or a plot's crop directly, to reach a case without playing up to it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;

/**
 * Each of the farm's actions, played from the keys in a new game.
 */
public class FarmTest {
	/**
	 * Each value is the number of RIGHT presses that button() makes from the first bottom button.
	 */
	private static final int BAG = 0, SPEED_UP = 1, HARVEST_ALL = 2, PEST = 3, SELL = 4, SHOP = 5;

	@Before
	public void newGame() throws Exception {
		Phone.newGame();
	}

	/** Chooses a bottom menu button, from the first one. */
	private static void button(int index) throws InterruptedException {
		// This count is right only while the cursor is on the first button, as it is in a new
		// game.
		Phone.press(Phone.RIGHT, index);
		Phone.press(Phone.FIRE);
	}

	/** A funds warning stays up on confirm and closes on back. */
	private static void assertWarningClosesOnBack() throws InterruptedException {
		assertTrue(FarmScreen.messageShown);
		assertTrue(FarmScreen.insufficientFunds);
		Phone.press(Phone.FIRE);
		assertTrue(FarmScreen.messageShown);
		Phone.press(Phone.SOFT_RIGHT);
		assertFalse(FarmScreen.messageShown);
		assertFalse(FarmScreen.insufficientFunds);
	}

	/**
	 * Unlike BuildTimerTest's stateAt, there is no half-second margin here, so callers pick ages
	 * well away from a threshold.
	 */
	private static BuildTimer cropOfAge(int level, int seconds) {
		BuildTimer crop = new BuildTimer(level);
		crop.startTime -= seconds * 1000L;
		return crop;
	}

	@Test
	public void farmViewMovesRoundTheMenuAndTheGrid() throws Exception {
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), FarmScreen.dateParts[0]);
		// LEFT from the first button wraps to the last one, 5, and RIGHT wraps back to 0.
		Phone.press(Phone.LEFT);
		assertEquals(5, FarmScreen.pageCursor);
		Phone.press(Phone.RIGHT);
		assertEquals(0, FarmScreen.pageCursor);
		Phone.press(Phone.UP);
		assertEquals(1, FarmScreen.menuPage);
		assertEquals(12, FarmScreen.pageCursor);
		Phone.press(Phone.DOWN);
		assertEquals(0, FarmScreen.menuPage);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		assertEquals(6, FarmScreen.pageCursor);
		Phone.press(Phone.UP);
		Phone.press(Phone.LEFT);
		assertEquals(17, FarmScreen.pageCursor);
		assertTrue(FarmScreen.cursorMoved);
		Phone.press(Phone.RIGHT);
		assertEquals(0, FarmScreen.pageCursor);
		// A plot under the grid cursor shows TILLED_SELECTED.
		assertEquals(Plot.TILLED_SELECTED, FarmScreen.plots[0].state);
		// UP from plot 0 leaves the grid for the buttons, and the plot goes back to DARK.
		Phone.press(Phone.UP);
		assertEquals(0, FarmScreen.menuPage);
		assertEquals(Plot.DARK, FarmScreen.plots[0].state);
	}

	@Test
	public void shopBuysWithinTheGoldAndTheAmountStaysWithin0To99() throws Exception {
		button(SHOP);
		Phone.press(Phone.DOWN, 5);
		// Offset 3 leaves cursor 5 two rows below the first visible row.
		assertEquals(5, FarmScreen.shopCursor);
		assertEquals(3, FarmScreen.shopScrollOffset);
		Phone.press(Phone.UP, 5);
		Phone.press(Phone.FIRE);
		assertTrue(FarmScreen.buyPopupOpen);
		// The amount does not go below 0.
		Phone.press(Phone.LEFT);
		assertEquals(0, FarmScreen.buyAmount);
		Phone.press(Phone.RIGHT, 3);
		// The first FIRE opens a confirm message and the second buys. Three seeds of the first
		// entry cost 3 * 20 = 60, leaving 440 gold.
		Phone.press(Phone.FIRE);
		assertTrue(FarmScreen.messageShown);
		Phone.press(Phone.FIRE);
		assertTrue(FarmScreen.purchaseDone);
		assertEquals(GameCanvas.START_GOLD - 3 * 20, GameCanvas.gold);
		assertEquals(3, FarmScreen.seedStock[0]);
		Phone.press(Phone.FIRE);
		assertFalse(FarmScreen.purchaseDone);

		// FIRE opens the buy popup again on the same entry. buyAmount is then set close to the
		// cap, so two RIGHTs show that it stops at 99.
		Phone.press(Phone.FIRE);
		FarmScreen.buyAmount = 98;
		Phone.press(Phone.RIGHT, 2);
		assertEquals(99, FarmScreen.buyAmount);
		// 99 * 20 = 1980 is more than the 440 gold left, so the buy is refused and gold and stock
		// stay unchanged.
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		assertWarningClosesOnBack();
		assertEquals(GameCanvas.START_GOLD - 3 * 20, GameCanvas.gold);
		assertEquals(3, FarmScreen.seedStock[0]);
		Phone.press(Phone.SOFT_RIGHT);
		assertFalse(FarmScreen.shopOpen);
	}

	@Test
	public void seedBagPlantsABoughtEmptyPlotOnce() throws Exception {
		FarmScreen.seedStock[1] = 2;
		button(BAG);
		assertTrue(FarmScreen.inventoryOpen);
		Phone.press(Phone.FIRE);
		assertTrue(FarmScreen.plantFromStockMode);
		assertEquals(1, FarmScreen.menuPage);
		Phone.press(Phone.FIRE);
		assertEquals(1, FarmScreen.plots[0].crop.level);
		assertEquals(1, FarmScreen.seedStock[1]);
		// FIRE again on the plot that was just planted opens cannotReplantOpen and takes no seed.
		Phone.press(Phone.FIRE);
		assertTrue(FarmScreen.cannotReplantOpen);
		assertEquals(1, FarmScreen.seedStock[1]);
		Phone.press(Phone.FIRE);
		assertFalse(FarmScreen.cannotReplantOpen);
		Phone.press(Phone.SOFT_RIGHT);
		assertFalse(FarmScreen.plantFromStockMode);
	}

	@Test
	public void speedUpCostsFiveGoldAndFiveSeconds() throws Exception {
		FarmScreen.plots[0].crop = new BuildTimer(0);
		button(SPEED_UP);
		// FIRE on plot 0 in speed-up mode takes 5 gold and sets pausedSeconds to -5. As
		// BuildTimerTest shows, this moves each threshold 5 s earlier.
		Phone.press(Phone.FIRE);
		assertEquals(GameCanvas.START_GOLD - 5, GameCanvas.gold);
		assertEquals(-5, FarmScreen.plots[0].crop.pausedSeconds);
		// With 4 gold, one gold short of the cost, a speed-up leaves both gold and the crop
		// unchanged.
		GameCanvas.gold = 4;
		Phone.press(Phone.FIRE);
		assertWarningClosesOnBack();
		assertEquals(-5, FarmScreen.plots[0].crop.pausedSeconds);
		assertEquals(4, GameCanvas.gold);
	}

	@Test
	public void pestStopsGrowthAndIsCaught() throws Exception {
		// Every plot is bought and planted, so the pest lands on a crop whichever plot it takes.
		for (int i = 0; i < FarmScreen.plots.length; i++) {
			FarmScreen.plots[i].state = Plot.DARK;
			FarmScreen.plots[i].crop = new BuildTimer(0);
		}
		FarmScreen.updateTick = 99;
		Thread.sleep(6 * GameCanvas.TICK_MILLIS);
		assertTrue(FarmScreen.pestActive);
		BuildTimer crop = FarmScreen.plots[FarmScreen.pestPlot].crop;
		long startTime = crop.startTime;
		Thread.sleep(500);
		// While the pest sits on a crop, that crop's startTime keeps moving forward. A 500 ms
		// sleep should therefore move it at least 400 ms, which is how the test sees that growth
		// has stopped.
		assertTrue(crop.startTime >= startTime + 400);
		// The pest button puts the cursor on pestPlot, and FIRE catches the pest, setting pestPlot
		// back to -1.
		button(PEST);
		assertTrue(FarmScreen.catchPestMode);
		assertEquals(FarmScreen.pestPlot, FarmScreen.pageCursor);
		Phone.press(Phone.FIRE);
		assertFalse(FarmScreen.pestActive);
		assertEquals(-1, FarmScreen.pestPlot);
	}

	@Test
	public void harvestTakesRipeCropsOneOrAll() throws Exception {
		// At 41 s the cabbage is one second past its 40 s ripe threshold.
		FarmScreen.plots[0].crop = cropOfAge(0, 41);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertNull(FarmScreen.plots[0].crop);
		assertEquals(1, FarmScreen.harvestCounts[0]);
		// The harvest leaves seedRewardOpen set, so the test clears it directly before going on.
		FarmScreen.seedRewardOpen = false;
		Phone.press(Phone.UP);
		FarmScreen.plots[0].crop = cropOfAge(3, 100);
		FarmScreen.plots[1].state = Plot.DARK;
		FarmScreen.plots[1].crop = cropOfAge(3, 100);
		FarmScreen.plots[2].state = Plot.DARK;
		FarmScreen.plots[2].crop = cropOfAge(3, 10);
		// Harvest-all sweeps the plots over many ticks while plotSweepActive is set, so the test
		// waits 50 ticks. The two crops aged 100 s are taken and counted under level 3, and the 10
		// s crop stays.
		button(HARVEST_ALL);
		Thread.sleep(50 * GameCanvas.TICK_MILLIS);
		assertNull(FarmScreen.plots[0].crop);
		assertNull(FarmScreen.plots[1].crop);
		assertNotNull(FarmScreen.plots[2].crop);
		assertEquals(2, FarmScreen.harvestCounts[3]);
		assertFalse(FarmScreen.plotSweepActive);
	}

	@Test
	public void sellAddsCountTimesPrice() throws Exception {
		FarmScreen.harvestCounts[0] = 4;
		FarmScreen.harvestCounts[2] = 1;
		button(SELL);
		Phone.press(Phone.FIRE);
		// Choosing the first row opens a message, and the right soft key cancels it with gold
		// unchanged.
		assertTrue(FarmScreen.messageShown);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(GameCanvas.START_GOLD, GameCanvas.gold);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		// In this setup the second row sells the single level 2 crop for 105 and leaves level 0
		// alone.
		assertEquals(GameCanvas.START_GOLD + 105, GameCanvas.gold);
		assertEquals(0, FarmScreen.harvestCounts[2]);
		assertEquals(4, FarmScreen.harvestCounts[0]);
		Phone.press(Phone.UP);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		// The first row then sells all four level 0 crops at 25 each.
		assertEquals(GameCanvas.START_GOLD + 105 + 4 * 25, GameCanvas.gold);
		assertEquals(0, FarmScreen.harvestCounts[0]);
	}

	@Test
	public void plotCostsThreeHundredGold() throws Exception {
		// Gold equal to the plot's price is enough, and it leaves exactly 0.
		GameCanvas.gold = 300;
		Phone.press(Phone.DOWN);
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.FIRE);
		assertTrue(FarmScreen.messageShown);
		Phone.press(Phone.FIRE);
		assertEquals(0, GameCanvas.gold);
		assertFalse(Plot.NO_FARM == FarmScreen.plots[1].state);
		// With 0 gold, trying to buy plot 2 brings up the funds warning, and the plot stays
		// NO_FARM.
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		assertWarningClosesOnBack();
		assertEquals(Plot.NO_FARM, FarmScreen.plots[2].state);
	}

	@Test
	public void systemMenuResumesAndShowsHelp() throws Exception {
		Phone.press(Phone.SOFT_LEFT);
		assertTrue(GameCanvas.paused);
		// Pressing UP menuCursor times reaches entry 0. One more UP wraps to 3, so the menu has
		// four entries.
		Phone.press(Phone.UP, FarmScreen.menuCursor);
		assertEquals(0, FarmScreen.menuCursor);
		Phone.press(Phone.UP);
		assertEquals(3, FarmScreen.menuCursor);
		Phone.press(Phone.DOWN);
		assertEquals(0, FarmScreen.menuCursor);
		// Entry 2 opens help. The right soft key closes help but keeps the system menu open.
		Phone.press(Phone.DOWN, 2);
		Phone.press(Phone.FIRE);
		assertTrue(FarmScreen.helpShown);
		Phone.press(Phone.SOFT_RIGHT);
		assertFalse(FarmScreen.helpShown);
		assertTrue(GameCanvas.paused);
		// Two UPs from entry 2 reach entry 0, which resumes the farm.
		Phone.press(Phone.UP, 2);
		Phone.press(Phone.FIRE);
		assertFalse(GameCanvas.paused);
		assertEquals(GameCanvas.STATE_FARM, GameCanvas.screenState);
	}
}
