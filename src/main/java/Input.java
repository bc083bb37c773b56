/**
 * Key bits for the game canvas. keyPressed collects presses; each tick latches them, so a press
 * acts once and what is left is gone by the next tick.
 */
public final class Input {
	public static final int UP = 1, DOWN = 2, LEFT = 4, RIGHT = 8, STAR = 512;
	public static final int LEFT_SOFT = 4096, FIRE = 16384, RIGHT_SOFT = 32768;

	private static int keyStates;
	private static int pendingKeys;

	public static synchronized void press(int bits) {
		pendingKeys |= bits;
	}

	public static synchronized void latch() {
		keyStates = pendingKeys;
		pendingKeys = 0;
	}

	public static boolean isPressed(int mask) {
		return (keyStates & mask) != 0;
	}

	public static void clear() {
		keyStates = 0;
	}
}
