import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the suite in MicroEmulator's headless host, one MIDlet for each test class, and presses
 * its keys as a player would.
 */
public final class Phone {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6,
			SOFT_RIGHT = -7;
	private static boolean started;

	/**
	 * Starts FarmMidlet, answers the splash's sound question and waits for the main menu.
	 */
	public static synchronized void start() throws InterruptedException {
		if (started) {
			return;
		}
		started = true;
		Headless.main(new String[]{"--appclassloader", "system", "--propertiesjad",
			System.getProperty("suite.manifest"), "FarmMidlet"});
		for (int i = 0; i < 400 && GameCanvas.screenState != GameCanvas.STATE_MENU; i++) {
			if (current() instanceof SplashCanvas && SplashCanvas.soundPrompt) {
				press(SOFT_RIGHT);
			}
			Thread.sleep(50);
		}
	}

	public static Displayable current() {
		return MIDletBridge.getMIDletAccess() == null ? null
				: MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
	}

	/**
	 * Presses and releases a key through the host, then waits for the game to take it.
	 */
	public static void press(int keyCode) throws InterruptedException {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
		Thread.sleep(3 * GameCanvas.TICK_MILLIS);
	}

	public static void press(int keyCode, int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			press(keyCode);
		}
	}

	/**
	 * From any screen, by the menus, to a new game's farm.
	 */
	public static void newGame() throws InterruptedException {
		start();
		toMainMenu();
		press(UP, GameCanvas.menuIndex);
		press(FIRE);
		press(FIRE);
	}

	public static void toMainMenu() throws InterruptedException {
		// the right soft key leaves help, about, the task list and the farm's panels
		for (int i = 0; i < 8 && GameCanvas.screenState != GameCanvas.STATE_MENU; i++) {
			if (GameCanvas.screenState == GameCanvas.STATE_FARM && !FarmScreen.messageShown
					&& !FarmScreen.taskListOpen) {
				if (!GameCanvas.paused) {
					press(SOFT_LEFT);
				}
				FarmScreen.menuCursor = 3;
				press(FIRE);
				press(FIRE);
			} else if (GameCanvas.screenState == GameCanvas.STATE_STORY
					|| GameCanvas.screenState == GameCanvas.STATE_ENDING) {
				press(Canvas.KEY_NUM5);
			} else {
				press(SOFT_RIGHT);
			}
		}
	}
}
