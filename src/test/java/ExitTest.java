/*
 * Moves UP once from the main menu's first item, wrapping to Exit, the last item. It then expects
 * the game loop to have stopped and the host to show another screen.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {
	@Test
	public void exitEndsTheMidlet() throws Exception {
		Phone.start();
		Phone.press(Phone.UP);
		Phone.press(Phone.FIRE);
		Thread.sleep(500);
		assertFalse(GameCanvas.running);
		assertFalse(Phone.current() instanceof GameCanvas);
		assertTrue(Phone.current() != null);
	}
}
