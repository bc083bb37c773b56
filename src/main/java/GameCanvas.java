import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The game canvas: full screen, run by its own thread once the splash has ended. It holds the
 * game's state beside FarmScreen: the screen, the gold, the tasks and the saved game.
 */
public final class GameCanvas extends Canvas implements Runnable {
	public static final byte STATE_MENU = 2, STATE_STORY = 3, STATE_FARM = 4, STATE_ABOUT = 5,
			STATE_HELP = 6, STATE_ENDING = 7;
	/** A new game's gold: enough for seeds and a second plot. */
	public static final int START_GOLD = 500;
	/** The cabbages that the last task's detail asks for. */
	public static final int CABBAGE_TASK_COUNT = 3;
	public static final int TICK_MILLIS = 50;

	public static byte screenState;
	public static boolean splashActive = true;
	public static boolean noSoundPrompt = false;
	public static boolean running = true;
	public static boolean paused;
	public static int helpScrollY;
	public static int gold;
	public static int menuIndex;
	public static boolean noSaveShown;
	/** 1 to 5 while a task is open, 0 after the last. */
	public static int currentTask;
	/** Every task's id, in the order of the task list. */
	public static Vector taskList = new Vector();
	public static String[] taskTexts = {
		"加速生长", "在加速模式下花5金币让一棵作物加快生长。",
		"捕捉害虫", "害虫出现时，用捉虫按钮找到它，按确定键捉住。",
		"收获作物", "收获一棵成熟的作物。",
		"出售作物", "在出售界面卖出收获的作物。",
		"种植白菜", "从种子袋中种下3棵白菜。"
	};
	/** By task id: 0 未接受, 1 未完成, 100 完成. */
	public static int[] taskStates = new int[5];
	public static int width, height;
	private static MIDlet midlet;
	private static RecordStore recordStore;

	static {
		for (int i = 0; i < taskStates.length; i++) {
			taskList.addElement(new int[]{i});
		}
	}

	public GameCanvas(MIDlet owner) {
		midlet = owner;
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		new Thread(this).start();
	}

	public void run() {
		try {
			while (splashActive) {
				Thread.sleep(TICK_MILLIS);
			}
			FarmScreen.loadGameData();
			setState(STATE_MENU);
			while (running) {
				long start = System.currentTimeMillis();
				Input.latch();
				update();
				repaint();
				serviceRepaints();
				Thread.sleep(Math.max(10, TICK_MILLIS - (System.currentTimeMillis() - start)));
			}
		} catch (InterruptedException e) {
		}
	}

	protected void keyPressed(int keyCode) {
		switch (keyCode) {
			case KEY_NUM2:
				Input.press(Input.UP);
				return;
			case KEY_NUM8:
				Input.press(Input.DOWN);
				return;
			case KEY_NUM4:
				Input.press(Input.LEFT);
				return;
			case KEY_NUM6:
				Input.press(Input.RIGHT);
				return;
			case KEY_NUM5:
				Input.press(Input.FIRE);
				return;
			case KEY_STAR:
				Input.press(Input.STAR);
				return;
			case -6:
				Input.press(Input.LEFT_SOFT);
				return;
			case -7:
				Input.press(Input.RIGHT_SOFT);
				return;
			default:
				break;
		}
		switch (getGameAction(keyCode)) {
			case UP:
				Input.press(Input.UP);
				break;
			case DOWN:
				Input.press(Input.DOWN);
				break;
			case LEFT:
				Input.press(Input.LEFT);
				break;
			case RIGHT:
				Input.press(Input.RIGHT);
				break;
			case FIRE:
				Input.press(Input.FIRE);
				break;
			default:
				break;
		}
	}

	/**
	 * MicroEmulator reports a key whose release it missed, such as the keyboard's shifted '*', as
	 * repeated from then on: each repeat acts as a press.
	 */
	protected void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}

	/**
	 * Loads the farm's images and date on the way in and drops the images on the way out; so too
	 * the images of the frame drawn behind the main menu's help, FarmScreen.pauseMenuId.
	 */
	public static void setState(byte state) {
		if (screenState == STATE_FARM && state != STATE_FARM) {
			FarmScreen.unloadPlotImages();
		}
		if (screenState == STATE_HELP) {
			FarmScreen.unloadImages(3, 0, 0);
		}
		if (state == STATE_HELP) {
			FarmScreen.loadImages(3, 0, 0);
		}
		if (state == STATE_FARM && screenState != STATE_FARM) {
			FarmScreen.loadPlotImages();
			FarmScreen.dateParts = FarmScreen.currentDate();
		}
		screenState = state;
	}

	/**
	 * A fresh game: no panel or notice open, bought plot 0 only, no seeds or crops, START_GOLD, the
	 * first task open.
	 */
	public static void resetGame() {
		FarmScreen.menuPage = 0;
		FarmScreen.pageCursor = 0;
		FarmScreen.shopOpen = FarmScreen.inventoryOpen = FarmScreen.soldOpen = FarmScreen.buyPopupOpen = false;
		FarmScreen.purchaseDone = FarmScreen.seedRewardOpen = FarmScreen.cannotReplantOpen = false;
		FarmScreen.taskListOpen = FarmScreen.taskDetailOpen = false;
		FarmScreen.speedUpMode = FarmScreen.plantFromStockMode = FarmScreen.catchPestMode = false;
		FarmScreen.buyAmount = 0;
		FarmScreen.initPlots();
		FarmScreen.initSeedTypes();
		FarmScreen.clearStock();
		FarmScreen.clearHarvest();
		gold = START_GOLD;
		paused = false;
		for (int i = 0; i < taskStates.length; i++) {
			taskStates[i] = 0;
		}
		currentTask = 1;
		taskStates[0] = 1;
		FarmScreen.speedUpAchievement = FarmScreen.pestAchievement = false;
		FarmScreen.harvestAchievement = FarmScreen.sellAchievement = false;
		FarmScreen.seedAchievementCount = 0;
	}

	private void update() {
		switch (screenState) {
			case STATE_MENU:
				updateMenu();
				break;
			case STATE_STORY:
			case STATE_ENDING:
				if (Input.isPressed(Input.FIRE)) {
					setState(screenState == STATE_STORY ? STATE_FARM : STATE_MENU);
				}
				break;
			case STATE_ABOUT:
			case STATE_HELP:
				if (Input.isPressed(Input.RIGHT_SOFT)) {
					FarmScreen.helpShown = false;
					setState(STATE_MENU);
				}
				break;
			case STATE_FARM:
				updateFarm();
				break;
			default:
				break;
		}
	}

	private void updateMenu() {
		if (Input.isPressed(Input.UP)) {
			menuIndex = (menuIndex + UiConstants.menuItems.length - 1) % UiConstants.menuItems.length;
		}
		if (Input.isPressed(Input.DOWN)) {
			menuIndex = (menuIndex + 1) % UiConstants.menuItems.length;
		}
		if (!Input.isPressed(Input.FIRE)) {
			return;
		}
		noSaveShown = false;
		switch (menuIndex) {
			case 0:
				resetGame();
				setState(STATE_STORY);
				break;
			case 1:
				resetGame();
				if (openRecord(FarmScreen.recordStoreName, 1) && readRecord(1)) {
					setState(STATE_FARM);
				} else {
					noSaveShown = true;
				}
				break;
			case 2:
				setState(STATE_ABOUT);
				break;
			case 3:
				helpScrollY = 20;
				FarmScreen.helpShown = true;
				setState(STATE_HELP);
				break;
			case 4:
				running = false;
				midlet.notifyDestroyed();
				break;
			default:
				break;
		}
	}

	/**
	 * The system menu, then an open message, then the task list take the keys; the left soft key
	 * opens the system menu and '*' the task list; otherwise the farm runs.
	 */
	private static void updateFarm() {
		if (paused) {
			FarmScreen.updateMainMenu();
		} else if (FarmScreen.messageShown) {
			FarmScreen.handleConfirmInput();
		} else if (FarmScreen.taskListOpen) {
			FarmScreen.updateTaskList();
		} else if (Input.isPressed(Input.LEFT_SOFT)) {
			paused = true;
		} else if (Input.isPressed(Input.STAR)) {
			FarmScreen.taskListOpen = true;
		} else {
			FarmScreen.updateFarm();
			FarmScreen.updatePest();
			updateTasks();
		}
	}

	/**
	 * Closes the current task once FarmScreen has set its flag and opens the next one; the ending
	 * follows the last.
	 */
	private static void updateTasks() {
		boolean done;
		switch (currentTask) {
			case 1:
				done = FarmScreen.speedUpAchievement;
				break;
			case 2:
				done = FarmScreen.pestAchievement;
				break;
			case 3:
				done = FarmScreen.harvestAchievement;
				break;
			case 4:
				done = FarmScreen.sellAchievement;
				break;
			case 5:
				done = FarmScreen.seedAchievementCount >= CABBAGE_TASK_COUNT;
				break;
			default:
				return;
		}
		if (!done) {
			return;
		}
		taskStates[currentTask - 1] = 100;
		if (currentTask == taskStates.length) {
			currentTask = 0;
			setState(STATE_ENDING);
			return;
		}
		taskStates[currentTask++] = 1;
	}

	protected void paint(Graphics g) {
		g.setFont(UiConstants.smallFont);
		switch (screenState) {
			case STATE_MENU:
				drawMenu(g);
				break;
			case STATE_STORY:
				drawStory(g, UiConstants.introText);
				break;
			case STATE_ENDING:
				drawStory(g, UiConstants.endingText);
				break;
			case STATE_ABOUT:
				drawAbout(g);
				break;
			case STATE_HELP:
				FarmScreen.drawPauseMenu(g);
				break;
			case STATE_FARM:
				if (paused) {
					FarmScreen.drawPauseMenu(g);
				} else {
					fillBackground(g, 0);
					FarmScreen.drawScene(g, 0);
				}
				break;
			default:
				fillBackground(g, 0);
				break;
		}
	}

	private static void drawMenu(Graphics g) {
		fillBackground(g, 0);
		g.setFont(UiConstants.mediumBoldFont);
		int lineHeight = UiConstants.mediumBoldFont.getHeight() + 8;
		int top = height - lineHeight * UiConstants.menuItems.length >> 1;
		for (int i = 0; i < UiConstants.menuItems.length; i++) {
			g.setColor(i == menuIndex ? 16711680 : 16777215);
			g.drawString(UiConstants.menuItems[i], width >> 1, top + i * lineHeight,
					Graphics.HCENTER | Graphics.TOP);
		}
		if (noSaveShown) {
			g.setFont(UiConstants.smallFont);
			g.setColor(16777215);
			g.drawString("没有存档", width >> 1, height - 2, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	/**
	 * A story screen: the text wrapped to the screen, promptText under it.
	 */
	private static void drawStory(Graphics g, String text) {
		fillBackground(g, 0);
		g.setColor(16777215);
		int textHeight = Util.drawScrollText(g, text, 0,
				new short[]{4, 4, (short) (width - 8), (short) (height - 8 - UiConstants.lineHeight)},
				Graphics.LEFT | Graphics.TOP);
		g.setColor(16711680);
		g.drawString(UiConstants.promptText, width >> 1,
				Math.min(8 + textHeight, height - 4 - UiConstants.lineHeight), Graphics.HCENTER | Graphics.TOP);
	}

	private static void drawAbout(Graphics g) {
		fillBackground(g, 0);
		g.setColor(16777215);
		String[] keys = {"MIDlet-Name", "MIDlet-Vendor", "MIDlet-Version"};
		for (int i = 0; i < keys.length; i++) {
			String value = midlet.getAppProperty(keys[i]);
			g.drawString(value == null ? "" : value, width >> 1, 60 + i * 2 * UiConstants.lineHeight,
					Graphics.HCENTER | Graphics.TOP);
		}
		g.drawString("返回", width - 4, height - 4, Graphics.RIGHT | Graphics.BOTTOM);
	}

	public static void fillBackground(Graphics g, int colour) {
		g.setColor(colour);
		g.fillRect(0, 0, width, height);
	}

	/**
	 * A resource of the suite, such as "ud" or "ur".
	 */
	public static DataInputStream openStream(String name) {
		return new DataInputStream(GameCanvas.class.getResourceAsStream("/" + name));
	}

	/**
	 * Graphics.drawRegion with the transform last; an image not loaded draws nothing.
	 */
	public static void drawRegion(Graphics g, Image image, int sx, int sy, int w, int h, int x, int y,
			int anchor, int transform) {
		if (image != null) {
			g.drawRegion(image, sx, sy, w, h, transform, x, y, anchor);
		}
	}

	/**
	 * Opens the record store, creating it when it is missing, with records up to recordId.
	 */
	public static boolean openRecord(String name, int recordId) {
		try {
			recordStore = RecordStore.openRecordStore(name, true);
			while (recordStore.getNumRecords() < recordId) {
				recordStore.addRecord(null, 0, 0);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Writes the game into the record that openRecord prepared, then closes the store; false when
	 * the write fails.
	 */
	public static boolean writeRecord(int recordId) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(gold);
			out.writeInt(currentTask);
			for (int i = 0; i < taskStates.length; i++) {
				out.writeInt(taskStates[i]);
			}
			out.writeInt(FarmScreen.seedAchievementCount);
			for (int i = 0; i < BuildTimer.levelCount; i++) {
				out.writeInt(FarmScreen.seedStock[i]);
				out.writeInt(FarmScreen.harvestCounts[i]);
			}
			for (int i = 0; i < FarmScreen.plots.length; i++) {
				Plot plot = FarmScreen.plots[i];
				out.writeBoolean(plot.state != Plot.NO_FARM);
				out.writeBoolean(plot.crop != null);
				if (plot.crop != null) {
					out.writeInt(plot.crop.level);
					out.writeLong(plot.crop.startTime);
					out.writeLong(plot.crop.resumeTime);
					out.writeInt(plot.crop.pausedSeconds);
				}
			}
			byte[] data = bytes.toByteArray();
			recordStore.setRecord(recordId, data, 0, data.length);
			recordStore.closeRecordStore();
			return true;
		} catch (Exception e) {
			System.out.println("writeRecord()");
			return false;
		}
	}

	/**
	 * Reads back what writeRecord wrote over a reset game; false when the record is empty. Crops
	 * keep their start times, so they have grown by the clock meanwhile.
	 */
	public static boolean readRecord(int recordId) {
		try {
			byte[] data = recordStore.getRecord(recordId);
			recordStore.closeRecordStore();
			if (data == null || data.length == 0) {
				return false;
			}
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			gold = in.readInt();
			currentTask = in.readInt();
			for (int i = 0; i < taskStates.length; i++) {
				taskStates[i] = in.readInt();
			}
			FarmScreen.seedAchievementCount = in.readInt();
			for (int i = 0; i < BuildTimer.levelCount; i++) {
				FarmScreen.seedStock[i] = in.readInt();
				FarmScreen.harvestCounts[i] = in.readInt();
			}
			for (int i = 0; i < FarmScreen.plots.length; i++) {
				Plot plot = FarmScreen.plots[i];
				plot.state = in.readBoolean() ? Plot.DARK : Plot.NO_FARM;
				if (in.readBoolean()) {
					plot.crop = new BuildTimer(in.readInt());
					plot.crop.startTime = in.readLong();
					plot.crop.resumeTime = in.readLong();
					plot.crop.pausedSeconds = in.readInt();
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
