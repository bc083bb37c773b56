import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: the splash screen first, then the game canvas as its next screen.
 */
public final class FarmMidlet extends MIDlet {
	private GameCanvas canvas;

	protected void startApp() {
		if (canvas != null) {
			return;
		}
		canvas = new GameCanvas(this);
		new SplashCanvas(this, canvas, canvas.getWidth(), canvas.getHeight(), !GameCanvas.noSoundPrompt);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		GameCanvas.running = false;
	}
}
