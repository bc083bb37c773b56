/*
 * Starts the app and checks that the splash leads to the main menu, that the menu cursor wraps in
 * both directions, and that a small-screen splash still records the sound choice.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {
	@Test
	public void splashHandsOverToTheMainMenu() throws Exception {
		Phone.start();
		assertTrue(Phone.current() instanceof GameCanvas);
		assertEquals(GameCanvas.STATE_MENU, GameCanvas.screenState);
		assertNotNull(FarmScreen.getLayout(FarmScreen.plotFrame0));
		assertEquals(0, GameCanvas.menuIndex);
		// UP from entry 0 wraps to entry 4, and two DOWN presses from there wrap through 0 to 1.
		Phone.press(Phone.UP);
		assertEquals(4, GameCanvas.menuIndex);
		Phone.press(Phone.DOWN, 2);
		assertEquals(1, GameCanvas.menuIndex);
		// a small screen's splash keeps the sound answer too
		new SplashCanvas(MIDletBridge.getCurrentMIDlet(), null, 128, 160, true).keyPressed(Phone.SOFT_LEFT);
		assertTrue(SplashCanvas.soundEnabled);
	}
}
