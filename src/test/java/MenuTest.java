/*
 * Each test reaches the main menu through Phone, picks an item with choose, and follows
 * screenState and the flags that item sets. The MIDlet is shared by every test in the class, so
 * choose counts from whatever menuIndex is current. The last test buys a seed, returns from the
 * farm to the menu, and then checks that New Game starts clean.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The main menu's labels, chosen with FIRE, and the way back from the farm's system menu.
 */
public class MenuTest {
	@Before
	public void toMainMenu() throws Exception {
		Phone.start();
		Phone.toMainMenu();
	}

	private static void choose(int index) throws InterruptedException {
		// This is the number of DOWN presses modulo the five items. For example, going from item 4
		// to item 1 takes (1 - 4 + 5) % 5 = 2 presses: 4 to 0, then 0 to 1.
		Phone.press(Phone.DOWN, (index - GameCanvas.menuIndex + 5) % 5);
		Phone.press(Phone.FIRE);
	}

	/**
	 * A new game has START_GOLD, no crops, only plot 0 bought and no seeds.
	 */
	private static void assertNewGame() {
		assertEquals(GameCanvas.START_GOLD, GameCanvas.gold);
		for (int i = 0; i < FarmScreen.plots.length; i++) {
			assertNull(FarmScreen.plots[i].crop);
			assertEquals(i == 0, FarmScreen.plots[i].state != Plot.NO_FARM);
		}
		for (int i = 0; i < BuildTimer.levelCount; i++) {
			assertEquals(0, FarmScreen.seedStock[i]);
		}
	}

	@Test
	public void newGameShowsTheStoryThenTheFarm() throws Exception {
		choose(0);
		assertEquals(GameCanvas.STATE_STORY, GameCanvas.screenState);
		assertNewGame();
		// DOWN does nothing on the story screen. keyPressed maps KEY_NUM5 to FIRE, which moves on
		// to the farm.
		Phone.press(Phone.DOWN);
		assertEquals(GameCanvas.STATE_STORY, GameCanvas.screenState);
		Phone.press(javax.microedition.lcdui.Canvas.KEY_NUM5);
		assertEquals(GameCanvas.STATE_FARM, GameCanvas.screenState);
	}

	@Test
	public void continueWithoutASaveStaysInTheMenu() throws Exception {
		// This expects no saved game. openRecord adds record 1 empty when it is missing,
		// readRecord returns false for it, and the menu stays with noSaveShown set.
		choose(1);
		assertEquals(GameCanvas.STATE_MENU, GameCanvas.screenState);
		assertTrue(GameCanvas.noSaveShown);
	}

	@Test
	public void aboutShowsTheSuiteAndGoesBack() throws Exception {
		choose(2);
		assertEquals(GameCanvas.STATE_ABOUT, GameCanvas.screenState);
		// On the about screen FIRE does nothing, and only the right soft key goes back.
		Phone.press(Phone.FIRE);
		assertEquals(GameCanvas.STATE_ABOUT, GameCanvas.screenState);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(GameCanvas.STATE_MENU, GameCanvas.screenState);
	}

	@Test
	public void helpScrollsAndGoesBack() throws Exception {
		choose(3);
		assertEquals(GameCanvas.STATE_HELP, GameCanvas.screenState);
		assertTrue(FarmScreen.helpShown);
		// Entering help loads frame 3. The parts are read in steps of three, and the first value
		// of each names a sprite whose image index, when not negative, must have an image loaded.
		short[] parts = FarmScreen.frameTable[3][0][0];
		for (int m = 0; m < parts.length; m += 3) {
			short image = FarmScreen.spriteTable[parts[m]][0];
			assertTrue(image < 0 || FarmScreen.images[image] != null);
		}
		// helpScrollY starts at 20, and the test expects it to drop on its own within 300 ms.
		int scrollY = GameCanvas.helpScrollY;
		Thread.sleep(300);
		assertTrue(GameCanvas.helpScrollY < scrollY);
		Phone.press(Phone.SOFT_RIGHT);
		assertEquals(GameCanvas.STATE_MENU, GameCanvas.screenState);
		assertFalse(FarmScreen.helpShown);
	}

	@Test
	public void systemMenuReturnsToTheMainMenuAndANewGameStartsClean() throws Exception {
		Phone.newGame();
		// LEFT reaches the shop, the last button. FIRE, FIRE then RIGHT set up a buy of one
		// first-entry seed, and FIRE, FIRE complete it for 20 gold.
		Phone.press(Phone.LEFT);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		assertEquals(GameCanvas.START_GOLD - 20, GameCanvas.gold);
		Phone.press(Phone.SOFT_LEFT);
		assertTrue(GameCanvas.paused);
		Phone.press(Phone.UP);
		Phone.press(Phone.FIRE);
		assertTrue(FarmScreen.confirmReturnOpen);
		// While the return confirm is open, DOWN still moves menuCursor, here to 3.
		Phone.press(Phone.DOWN);
		assertEquals(3, FarmScreen.menuCursor);
		// The right soft key cancels the return confirm and keeps the system menu open.
		Phone.press(Phone.SOFT_RIGHT);
		assertFalse(FarmScreen.confirmReturnOpen);
		assertTrue(GameCanvas.paused);
		Phone.press(Phone.FIRE);
		// The left soft key confirms, going to the main menu and clearing paused.
		Phone.press(Phone.SOFT_LEFT);
		assertEquals(GameCanvas.STATE_MENU, GameCanvas.screenState);
		assertFalse(GameCanvas.paused);
		choose(0);
		Phone.press(Phone.FIRE);
		assertEquals(GameCanvas.STATE_FARM, GameCanvas.screenState);
		// The seed and gold spent earlier are gone once New Game runs resetGame.
		assertNewGame();
		assertFalse(FarmScreen.shopOpen);
		Phone.press(Phone.SOFT_LEFT);
		assertTrue(GameCanvas.paused);
		// The return confirm does not carry over when the system menu opens in the new game.
		assertFalse(FarmScreen.confirmReturnOpen);
	}
}
