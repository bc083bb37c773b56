/*
 * Runs the farm screen of a game. It loads sprite and frame tables from the "ud" stream, loads
 * images on demand from "ur", and builds screen rectangles for each frame. On top of that it draws
 * and updates the pause menu, an 18-plot farm with its button bar, and the shop, inventory,
 * selling and task lists. All state is static and shared: update methods read key masks through
 * Input and set flags and cursors, and draw methods read the same flags every frame. dialogResult
 * carries message-box answers from handleConfirmInput back to whichever update method opened the
 * message. loadGameData must run before any draw, because getLayout and drawPackedFrame read the
 * tables and layout cache it builds.
 */
import java.io.DataInputStream;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class FarmScreen {

	/**
	 * True while the message box is up. updateFarmInput returns early while it is set, and
	 * handleConfirmInput clears it once the box is answered.
	 */
	public static boolean messageShown;

	/**
	 * Answer to the last message: 0 while none is given, 3 after mask 20608 and 2 after mask
	 * 40960. The method that opened the message reads it and puts it back to 0.
	 */
	public static int dialogResult;

	private static String messageText;

	/**
	 * Reset to 0 by showMessage and passed as the x argument of every text box drawn in this
	 * class.
	 */
	private static int messageX;

	/**
	 * Key (8, 1, 0). Row 1 of its layout is the rectangle the message text is wrapped into.
	 */
	public static int messageBoxLayout = packFrameId(8, 1, 0);

	/**
	 * Each entry holds [0] an image index, or a negative value for a layout-only template. Entries
	 * also hold [1], [2] the source x and y, [3], [4] the width and height, and an optional [5]
	 * transform.
	 */
	public static short[][] spriteTable;

	/**
	 * Indexed [group][state][frame]. Each frame is a flat run of (sprite id, dx, dy) triples, so
	 * its length is a multiple of three.
	 */
	public static short[][][][] frameTable;

	/**
	 * Maps the String form of a packed frame key to that frame's template rectangles, each {image,
	 * x, y, w, h} in screen coordinates.
	 */
	private static Hashtable layoutCache;

	/**
	 * A rectangle in the same {_, x, y, w, h} form as layout rows. Its centre is (0 + 176/2, 0 +
	 * 208/2) = (88, 104), so frames drawn against it sit at the screen centre, which matches the
	 * +88 and +104 in buildLayoutCache.
	 */
	public static final int[] screenOffset ={ 0, 0, 0, 176, 208 };

	/**
	 * Replaced by loadDataInfo with an array sized from the "ur" stream. A null slot means that
	 * image is not loaded.
	 */
	public static Image[] images = new Image[19];

	/**
	 * Every slot is set to -1 by loadGameData before the layout cache is built.
	 */
	private static int[] cachedFrameStates = new int[15];

	/**
	 * Name passed to GameCanvas.openRecord when the pause menu saves.
	 */
	public static final String recordStoreName = "萌幻农场_RMS_GAME";

	/**
	 * saveDialogOpen keeps the pause menu showing the save result until mask 20608 is pressed.
	 * saveSucceeded picks which of the two result texts is shown.
	 */
	public static boolean saveDialogOpen = false;
	public static boolean saveSucceeded = false;

	/**
	 * Opens the message box with a clean answer. dialogResult goes back to 0, so a caller waiting
	 * for 3 or 2 cannot see a stale answer from an earlier box.
	 */
	public static final void showMessage(String text) {
		messageText = text;
		dialogResult = 0;
		messageShown = true;
		messageX = 0;
	}

	/**
	 * Draws the box frame centred on screen, then wraps messageText into row 1 of the box layout.
	 * When a funds flag or cannotReplantOpen is set, a small area at (22, 130) is filled with a
	 * colour first.
	 */
	public static final void drawMessage(Graphics g) {
		int[][] messageLayout = getLayout(messageBoxLayout);
		drawFrameAtOffset(g, messageBoxLayout);
		if (insufficientFunds || notEnoughGold || cannotReplantOpen) {
			g.setColor(15514880);
			g.fillRect(22, 130, 15, 10);
		}
		currentRect = messageLayout[1];
		g.setColor(0);
		Util.drawTextBox(g, messageText, messageX, currentRect[1],
				currentRect[2], currentRect[3], currentRect[4], Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Turns key masks into dialogResult for an open message. Callers keep the box open until they
	 * see the answer they expect.
	 */
	public static final void handleConfirmInput() {
		// Screen state 71 gets no message input at all, so the box stays open there.
		if (71 == GameCanvas.screenState) {
			return;
		}
		if (Input.isPressed(20608)) {
			Input.clear();
			// With a funds flag set, mask 20608 is consumed but ignored. Only mask 40960 (result
			// 2) closes the box, and that is the answer updateShop waits for to clear
			// insufficientFunds.
			if (insufficientFunds || notEnoughGold) {
				return;
			}
			dialogResult = 3;
			messageShown = false;
		}
		if (Input.isPressed(40960)) {
			Input.clear();
			dialogResult = 2;
			messageShown = false;
		}
	}

	/**
	 * Reads "ud" as big-endian shorts, each array preceded by its length. First comes the sprite
	 * count and each sprite's values, then the four-level frame table read the same way.
	 */
	private static void loadDataInfo() {
		DataInputStream dis;
		try {
			dis = GameCanvas.openStream("ud");
			int count = dis.readShort();
			spriteTable = new short[count][];
			for (int i = 0; i < spriteTable.length; i++) {
				spriteTable[i] = new short[dis.readShort()];
				for (int j = 0; j < spriteTable[i].length; j++) {
					spriteTable[i][j] = dis.readShort();
				}
			}
			// The frame table is read depth-first: group count, then for each group its state
			// count, then each state's frame count, then each frame's shorts.
			frameTable = new short[dis.readShort()][][][];
			for (int i = 0; i < frameTable.length; i++) {
				frameTable[i] = new short[dis.readShort()][][];
				for (int j = 0; j < frameTable[i].length; j++) {
					frameTable[i][j] = new short[dis.readShort()][];
					for (int k = 0; k < frameTable[i][j].length; k++) {
						frameTable[i][j][k] = new short[dis.readShort()];
						for (int l = 0; l < frameTable[i][j][k].length; l++) {
							frameTable[i][j][k][l] = dis.readShort();
						}
					}
				}
			}
			dis.close();
			// Only the first short of "ur" is read here, and it sizes the images array. The image
			// bytes are read later by loadPicInfo, one pass per request.
			dis = GameCanvas.openStream("ur");
			images = new Image[dis.readShort()];
			dis.close();
		} catch (Exception e) {
			System.out.println("readDataInfo()");
		}
	}

	/**
	 * Streams through an image pack of (short index, int size, size bytes) records. It decodes
	 * only the indices listed in loadIndices, or every index when loadIndices is null, and skips
	 * the bytes of all others so the next record header lines up.
	 */
	private static void loadPicInfo(String fileName, int[] loadIndices) {
		DataInputStream dis;
		try {
			dis = GameCanvas.openStream(fileName);
			// The first short is the image count that loadDataInfo already used to size images.
			// The second is the number of records in this stream.
			dis.readShort();
			int count = dis.readShort();
			for (int i = 0; i < count; i++) {
				short index = dis.readShort();
				int size = dis.readInt();
				boolean shouldLoad = false;
				if (loadIndices != null) {
					for (int j = 0; j < loadIndices.length; j++) {
						if (loadIndices[j] == index) {
							shouldLoad = true;
							break;
						}
					}
				} else {
					shouldLoad = true;
				}
				// An image that is already loaded is skipped rather than decoded again, so
				// overlapping requests cost nothing extra.
				if (shouldLoad && images[index] == null) {
					byte[] data = new byte[size];
					dis.readFully(data);
					images[index] = Image.createImage(data, 0, data.length);
				} else {
					dis.skip(size);
				}
			}
			dis.close();
		} catch (Exception e) {
			System.out.println("readPicInfo()");
		}
	}

	/**
	 * Each load method has a matching unload that walks the same groups. unloadImages nulls every
	 * image a group references, including images shared with another group that is still on
	 * screen.
	 */
	public static final void loadMenuImages() {
		loadImages(2, -1, -1);
	}

	public static final void unloadMenuImages() {
		unloadImages(2, -1, -1);
	}

	public static final void loadPopupImages() {
		loadImages(6, -1, -1);
	}

	public static final void unloadPopupImages() {
		unloadImages(6, -1, -1);
	}

	/**
	 * The farm screen draws frames from groups 3, 4, 8 and 9, so all four groups are loaded
	 * together.
	 */
	public static final void loadPlotImages() {
		loadImages(3, -1, -1);
		loadImages(4, -1, -1);
		loadImages(8, -1, -1);
		loadImages(9, -1, -1);
	}

	public static final void unloadPlotImages() {
		unloadImages(3, -1, -1);
		unloadImages(4, -1, -1);
		unloadImages(8, -1, -1);
		unloadImages(9, -1, -1);
	}

	/**
	 * Gathers the image indices used by the selected frames and loads them in one pass over "ur".
	 * An argument of -1 matches every index at that level, so (8, 0, -1) means every frame of
	 * state 0 in group 8.
	 */
	public static final void loadImages(int group, int state, int frame) {
		short[][][] stateArray = null;
		short[][] frameArray = null;
		short[] partArray = null;
		Vector collected = new Vector();
		for (int i = 0; i < frameTable.length; i++) {
			if (i == group || group == -1) {
				stateArray = frameTable[i];
				for (int j = 0; j < stateArray.length; j++) {
					if (j == state || state == -1) {
						frameArray = stateArray[j];
						for (int k = 0; k < frameArray.length; k++) {
							if (k == frame || frame == -1) {
								partArray = frameArray[k];
								for (int m = 0; m < partArray.length; m += 3) {
									short subIdx = partArray[m];
									short imgIdx;
									// Template sprites (negative [0]) have no image, and images
									// already in memory are left out. The same index can be
									// collected twice, which loadPicInfo tolerates because it only
									// tests membership.
									if ((imgIdx = spriteTable[subIdx][0]) >= 0
											&& images[imgIdx] == null) {
										collected.addElement(
												new int[]{imgIdx});
									}
								}
							}
						}
					}
				}
			}
		}
		int[] indices = new int[collected.size()];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = ((int[]) collected.elementAt(i))[0];
		}
		loadPicInfo("ur", indices);
	}

	/**
	 * Walks the same selection as loadImages with the same -1 wildcards, and drops each referenced
	 * image so it can be garbage collected.
	 */
	public static final void unloadImages(int group, int state, int frame) {
		short[][][] stateArray = null;
		short[][] frameArray = null;
		short[] partArray = null;
		for (int i = 0; i < frameTable.length; i++) {
			if (i == group || group == -1) {
				stateArray = frameTable[i];
				for (int j = 0; j < stateArray.length; j++) {
					if (j == state || state == -1) {
						frameArray = stateArray[j];
						for (int k = 0; k < frameArray.length; k++) {
							if (k == frame || frame == -1) {
								partArray = frameArray[k];
								for (int m = 0; m < partArray.length; m += 3) {
									short subIdx = partArray[m];
									short imgIdx;
									if ((imgIdx = spriteTable[subIdx][0]) >= 0
											&& images[imgIdx] != null) {
										images[imgIdx] = null;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns null for any key whose frame has no template parts, because buildLayoutCache stores
	 * only frames with at least one template.
	 */
	public static final int[][] getLayout(int key) {
		return (int[][]) layoutCache.get(String.valueOf(key));
	}

	/**
	 * Turns template parts into screen rectangles. For each frame, every part whose sprite has a
	 * negative [0] becomes {[0], top-left x, top-left y, w, h}, and rows keep the frame's part
	 * order. Frames that yield no rows are not stored.
	 */
	private static void buildLayoutCache() {
		layoutCache = new Hashtable();
		Hashtable templates = new Hashtable();
		for (int i = 0; i < spriteTable.length; i++) {
			if (spriteTable[i][0] < 0) {
				templates.put(String.valueOf(i), spriteTable[i]);
			}
		}
		// With no templates the cache stays empty, and every getLayout call returns null.
		if (templates.size() == 0) return;
		for (int i = 0; i < frameTable.length; i++) {
			for (int j = 0; j < frameTable[i].length; j++) {
				for (int k = 0; k < frameTable[i][j].length; k++) {
					Vector entries = new Vector();
					int partCount = frameTable[i][j][k].length / 3;
					if (partCount == 0) continue;
					for (int m = 0; m < partCount; m++) {
						String keyStr = String.valueOf(
								frameTable[i][j][k][m * 3]);
						if (templates.containsKey(keyStr)) {
							short[] tmpl = (short[]) templates.get(keyStr);
							short imgIdx = tmpl[0];
							// Templates keep their width and height at [3] and [4], as drawable
							// sprites do.
							short tw = tmpl[3];
							short th = tmpl[4];
							short tx = frameTable[i][j][k][m * 3 + 1];
							short ty = frameTable[i][j][k][m * 3 + 2];
							// The part offset is relative to the screen centre. For example tx -20
							// with width 40 gives x = -20 - 20 + 88 = 48.
							entries.addElement(new int[]{imgIdx,
								tx - (tw >> 1) + 88,
								ty - (th >> 1) + 104,
								tw, th});
						}
					}
					if (entries.size() == 0) continue;
					int[][] rects = new int[entries.size()][5];
					for (int n = 0; n < rects.length; n++) {
						rects[n] = (int[]) entries.elementAt(n);
					}
					// Uses the same 8-bit packing as packFrameId, in String form, so
					// getLayout(packFrameId(g, s, f)) finds it.
					layoutCache.put(String.valueOf(
							i << 16 | j << 8 | k), rects);
				}
			}
		}
	}

	/**
	 * Unpacks the key into group, state and frame, each 0 to 255, and draws each non-template part
	 * of that frame with its sprite's source region and optional transform.
	 */
	public static final void drawPackedFrame(Graphics g, int key, int x, int y) {
		int group = key >> 16 & 255;
		int state = key >> 8 & 255;
		int frameIndex = key & 255;
		short[] frame = frameTable[group][state][frameIndex];
		short[] sprite = null;
		int flen = frame.length;
		int p = 0;
		while (p < flen) {
			short subId = frame[p++];
			// Template parts only describe layout, so their dx and dy are skipped to keep p on the
			// next triple.
			if ((sprite = spriteTable[subId])[0] < 0) {
				p++;
				p++;
				continue;
			}
			short transform = 0;
			if (sprite.length > 5) {
				transform = sprite[5];
			}
			short dx = frame[p++];
			short dy = frame[p++];
			// A missing image is only logged, and the region is still passed to
			// GameCanvas.drawRegion.
			if (images[sprite[0]] == null) {
				System.out.println(new StringBuffer().append(
						"UI image=null! subImgID=").append(subId).toString());
				System.out.println(new StringBuffer().append("\tid=")
						.append(group).append("  state=").append(state).append("  frameID=")
						.append(frameIndex).toString());
			}
			// Each part is centred on (x+dx, y+dy) by subtracting half its width and height.
			// The anchor is the top left, which is why the top-left corner is computed here.
			GameCanvas.drawRegion(g, images[sprite[0]], sprite[1], sprite[2], sprite[3],
					sprite[4], x + dx - (sprite[3] >> 1), y + dy - (sprite[4] >> 1),
					Graphics.LEFT | Graphics.TOP, transform);
		}
	}

	/**
	 * Draws the frame centred in rect. For example {_, 10, 20, 8, 11} gives a centre of (10 + 4,
	 * 20 + 5) = (14, 25).
	 */
	public static final void drawFrameCentered(Graphics g, int key, int[] rect) {
		drawPackedFrame(g, key, rect[1] + (rect[3] >> 1), rect[2] + (rect[4] >> 1));
	}

	/**
	 * Order matters: the tables must be read before buildLayoutCache walks them.
	 */
	public static final void loadGameData() {
		loadDataInfo();
		for (int i = cachedFrameStates.length - 1; i >= 0; i--) {
			cachedFrameStates[i] = -1;
		}
		buildLayoutCache();
	}

	/**
	 * Pause-menu input. An open save result, return prompt or help page takes all input first, and
	 * only then does the cursor menu run.
	 */
	public static final void updateMainMenu() {
		if (saveDialogOpen) {
			if (Input.isPressed(20608)) {
				Input.clear();
				saveDialogOpen = false;
				dialogResult = 0;
			}
			return;
		}
		// Mask 20608 unpauses, resets the game and switches to the menu state. Mask 40960 only
		// closes the prompt and does not clear input.
		if (confirmReturnOpen) {
			if (Input.isPressed(20608)) {
				Input.clear();
				GameCanvas.paused = false;
				confirmReturnOpen = false;
				dialogResult = 0;
				GameCanvas.resetGame();
				GameCanvas.setState(GameCanvas.STATE_MENU);
			}
			if (Input.isPressed(40960)) {
				confirmReturnOpen = false;
			}
			return;
		}
		if (helpShown) {
			if (Input.isPressed(40960)) {
				Input.clear();
				helpShown = false;
			}
			return;
		}
		// Cursor 0 resumes, 1 saves, 2 opens help with the scroll reset to 20, and 3 asks before
		// returning to the main menu.
		if (Input.isPressed(20608)) {
			Input.clear();
			switch (menuCursor) {
				case 0:
					GameCanvas.paused = false;
					return;
				case 1:
					// A failed open or write shows the save as failed.
					if (GameCanvas.openRecord(recordStoreName, 1)) {
						saveSucceeded = GameCanvas.writeRecord(1);
						saveDialogOpen = true;
					} else {
						saveDialogOpen = true;
						saveSucceeded = false;
					}
					return;
				case 2:
					GameCanvas.helpScrollY = 20;
					helpShown = true;
					return;
				case 3:
					confirmReturnOpen = true;
					break;
				default:
					break;
			}
			return;
		}
		// UP and DOWN wrap the cursor around 0 to 3, for example UP from 0 goes to 3.
		if (Input.isPressed(Input.UP)) {
			Input.clear();
			if (menuCursor - 1 >= 0) {
				menuCursor--;
			} else {
				menuCursor = 3;
			}
		}
		if (Input.isPressed(Input.DOWN)) {
			Input.clear();
			if (menuCursor + 1 <= 3) {
				menuCursor++;
				return;
			}
			menuCursor = 0;
		}
	}

	/**
	 * Clears to black, then draws the return prompt, or else the menu with the help page or save
	 * result layered over it.
	 */
	public static final void drawPauseMenu(Graphics g) {
		GameCanvas.fillBackground(g, 0);
		// While a message is up, only the cleared background is drawn.
		if (messageShown)
			return;
		if (confirmReturnOpen) {
			g.setColor(16777215);
			g.drawString("返回主菜单？", 88, 104, Graphics.HCENTER | Graphics.BOTTOM);
			g.drawString("否", 174, 204, Graphics.RIGHT | Graphics.BOTTOM);
			g.drawString("是", 2, 204, Graphics.LEFT | Graphics.BOTTOM);
			return;
		}
		layoutRects = getLayout(pauseMenuId);
		drawFrameAtOffset(g, pauseMenuId);
		// Layout rows 1 to 4 hold the four labels in menuCursor order. The selected one is drawn
		// in red and the others in white.
		for (int i = 1; i < 5; i++) {
			currentRect = layoutRects[i];
			g.setColor(16777215);
			if (i == menuCursor + 1) {
				g.setColor(16711680);
			}
			g.drawString(menuLabels[i - 1], currentRect[1] + 40,
					currentRect[2] + 3, Graphics.HCENTER | Graphics.TOP);
		}
		if (helpShown) {
			GameCanvas.fillBackground(g, 592136);
			g.setColor(16777215);
			// The text scrolls up 2 pixels per draw. For example, with a text height of 300 and
			// lineHeight 12 it wraps back to 208 once the offset drops below -322, which starts it
			// again from the bottom of the screen.
			int tbh = Util.drawScrollText(g,
					"菜单操作&方向键（4、6键）：移动选项&左软键（5或中间键）：确定&右软键：返回&游戏操作&2、4、6、8键或方向键：移动光标&5键或中间键：确定&*键调出任务说明&游戏中左软键调出系统菜单",
					GameCanvas.helpScrollY, new short[]{5, 5, 166, (short) (198 - UiConstants.lineHeight)},
					Graphics.HCENTER | Graphics.TOP);
			GameCanvas.helpScrollY -= 2;
			if (GameCanvas.helpScrollY < -tbh - 10 - UiConstants.lineHeight) {
				GameCanvas.helpScrollY = 208;
			}
			g.drawString("返回", 172, 204, Graphics.RIGHT | Graphics.BOTTOM);
			return;
		}
		// The save result is drawn in the (8, 5, 0) box over the menu.
		if (saveDialogOpen) {
			int[][] saveLayout = getLayout(packFrameId(8, 5, 0));
			drawFrameAtOffset(g, packFrameId(8, 5, 0));
			currentRect = saveLayout[1];
			g.setColor(0);
			Util.drawTextBox(g, saveSucceeded ? "保存成功！" : "保存失败！", messageX, currentRect[1],
					currentRect[2] + 4, currentRect[3], currentRect[4],
					Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Creates all 18 plots. Only plot 0 has its state set here: it is selected if the farm page
	 * cursor is on it, and dark otherwise.
	 */
	public static final void initPlots() {
		for (int i = 0; i < plots.length; i++) {
			plots[i] = new Plot();
			if (i < 1) {
				if ((menuPage == 1) & (pageCursor == i)) {
					plots[i].state = Plot.TILLED_SELECTED;
				} else {
					plots[i].state = Plot.DARK;
				}
			}
		}
		pestActive = false;
		pestPlot = -1;
	}

	/**
	 * The task list is rebuilt from GameCanvas data on every draw, so it always matches the
	 * current task states.
	 */
	public static final void drawScene(Graphics g, int worldX) {
		if (showPlots) {
			drawFarm(g);
		}
		if (taskListOpen) {
			buildTaskList();
			drawTaskList(g);
		}
	}

	/**
	 * Draws the farm frame, then uses its layout rows: 1 to 6 for the button bar, 7 to 12 for the
	 * date parts, 15 to 32 for the plots and the last row for gold.
	 */
	public static final void drawFarm(Graphics g) {
		layoutRects = getLayout(plotFrame0);
		drawFrameAtOffset(g, plotFrame0);
		drawSeedItems(g);
		drawPlots(g);
		// Padding turns a single digit into two, for example minute 5 becomes "05". It is switched
		// off again before gold is drawn.
		zeroPadNumbers = true;
		currentRect = layoutRects[7];
		drawNumber(g, currentRect, dateParts[0]);
		currentRect = layoutRects[8];
		drawNumber(g, currentRect, dateParts[1]);
		currentRect = layoutRects[9];
		drawNumber(g, currentRect, dateParts[2]);
		currentRect = layoutRects[10];
		drawNumber(g, currentRect, dateParts[3]);
		currentRect = layoutRects[11];
		drawNumber(g, currentRect, dateParts[4]);
		currentRect = layoutRects[12];
		drawNumber(g, currentRect, dateParts[5]);
		zeroPadNumbers = false;
		currentRect = layoutRects[layoutRects.length - 1];
		drawNumber(g, currentRect, GameCanvas.gold);
		// The overlays replace layoutRects with their own layouts, so any farm drawing that needs
		// farm rows must come before them.
		if (shopOpen) {
			drawShop(g);
		}
		if (inventoryOpen) {
			drawInventory(g);
		}
		if (soldOpen) {
			drawSold(g);
		}
	}

	/**
	 * Builds one seed type for each level from 0 to BuildTimer.levelCount - 1. updateShop reads
	 * prices from this array.
	 */
	public static final void initSeedTypes() {
		for (int i = 0; i < BuildTimer.levelCount; i++) {
			seedTypes[i] = new BuildTimer(i);
		}
	}

	public static final void clearStock() {
		for (int i = 0; i < BuildTimer.levelCount; i++) {
			seedStock[i] = 0;
		}
	}

	public static final void clearHarvest() {
		for (int i = 0; i < BuildTimer.levelCount; i++) {
			harvestCounts[i] = 0;
		}
	}

	/**
	 * Shows four seeds from shopCursor - shopScrollOffset onward. Each row uses layout rows 2+4n
	 * (name), 4+4n (growth time) and 5+4n (price). Rows 18 and 19 hold the gold and the button.
	 */
	public static final void drawShop(Graphics g) {
		// The window starts at shopCursor - shopScrollOffset. For example cursor 5 with offset 3
		// lists seeds 2 to 5, and the cursor sits on the fourth row.
		layoutRects = getLayout(shopLayout);
		drawFrameAtOffset(g, shopLayout);
		currentRect = layoutRects[1];
		int ti = 0;
		for (int i = shopCursor - shopScrollOffset; i < shopCursor + 4
				- shopScrollOffset; i++) {
			// A fresh BuildTimer per row gives that level's growSeconds and seedPrice for display.
			BuildTimer seedType = new BuildTimer(i);
			int[] nameRect = layoutRects[2 + 4 * ti];
			g.setColor(16777215);
			if (i == shopCursor) {
				g.setColor(16711680);
			}
			g.drawString(cropNames[i], nameRect[1], nameRect[2], 0);
			int[] growRect = layoutRects[4 + 4 * ti];
			g.drawString(new StringBuffer()
					.append(seedType.growSeconds).append("").toString(),
					growRect[1], growRect[2], 0);
			int[] priceRect = layoutRects[5 + 4 * ti];
			g.drawString(new StringBuffer().append(seedType.seedPrice)
					.append("").toString(), priceRect[1], priceRect[2],
					0);
			ti++;
		}
		drawNumber(g, layoutRects[18], GameCanvas.gold);
		int[] buttonRect = layoutRects[19];
		drawFrameCentered(g, iconFrame28, buttonRect);
		if (purchaseDone) {
			int[][] buyLayout = getLayout(packFrameId(8, 5, 0));
			drawFrameAtOffset(g, packFrameId(8, 5, 0));
			currentRect = buyLayout[1];
			g.setColor(0);
			Util.drawTextBox(g, "购买成功！", messageX, currentRect[1],
					currentRect[2] + 4, currentRect[3], currentRect[4],
					Graphics.HCENTER | Graphics.TOP);
		}
		// layoutRects now points at the buy popup layout, whose row 0 shows the chosen amount.
		if (buyPopupOpen) {
			layoutRects = getLayout(buyPopupLayout);
			drawFrameAtOffset(g, buyPopupLayout);
			currentRect = layoutRects[0];
			drawNumber(g, currentRect, buyAmount);
		}
		if (messageShown) {
			drawMessage(g);
		}
	}

	/**
	 * Rebuilds inventoryItems on every draw as {seed level, count} pairs for each level with
	 * stock, in level order. updateInventory and planting read this array.
	 */
	public static final void drawInventory(Graphics g) {
		layoutRects = getLayout(inventoryLayout);
		drawFrameAtOffset(g, inventoryLayout);
		currentRect = layoutRects[1];
		int ti = 0;
		int stockCount = 0;
		for (int i = 0; i < seedStock.length; i++) {
			if (seedStock[i] != 0) {
				stockCount++;
			}
		}
		// With no stock, the method returns before rebuilding, so inventoryItems keeps its last
		// contents.
		if (0 == stockCount) {
			return;
		}
		inventoryItems = new int[stockCount][2];
		ti = 0;
		for (int i = 0; i < seedStock.length; i++) {
			if (seedStock[i] != 0) {
				inventoryItems[ti][0] = i;
				inventoryItems[ti][1] = seedStock[i];
				ti++;
			}
		}
		ti = 0;
		// Shows at most four rows, starting at inventoryCursor - inventoryScrollOffset.
		for (int i = inventoryCursor - inventoryScrollOffset; i < inventoryCursor
				+ (stockCount > 4 ? 4 : stockCount) - inventoryScrollOffset; i++) {
			BuildTimer seedType = new BuildTimer(inventoryItems[i][0]);
			int[] nameRect = layoutRects[2 + 4 * ti];
			g.setColor(16777215);
			if (i == inventoryCursor) {
				// The selected row is drawn in black and the rest in white.
				g.setColor(0);
			}
			g.drawString(cropNames[inventoryItems[i][0]], nameRect[1],
					nameRect[2], 0);
			int[] growRect = layoutRects[4 + 4 * ti];
			g.drawString(
					new StringBuffer().append(seedType.growSeconds).append("").toString(),
					growRect[1], growRect[2], 0);
			int[] amountRect = layoutRects[5 + 4 * ti];
			g.drawString(
					new StringBuffer().append(inventoryItems[i][1]).append("").toString(),
					amountRect[1], amountRect[2], 0);
			drawNumber(g, amountRect, inventoryItems[i][1]);
			ti++;
		}
	}

	/**
	 * Rebuilds soldItems as {level, harvested count} pairs for each level with a nonzero count.
	 * updateSold indexes the same array with soldCursor.
	 */
	public static final void drawSold(Graphics g) {
		layoutRects = getLayout(soldLayout);
		drawFrameAtOffset(g, soldLayout);
		currentRect = layoutRects[1];
		int ti = 0;
		int soldCount = 0;
		for (int i = 0; i < harvestCounts.length; i++) {
			if (harvestCounts[i] != 0) {
				soldCount++;
			}
		}
		soldItems = new int[soldCount][2];
		ti = 0;
		for (int i = 0; i < harvestCounts.length; i++) {
			if (harvestCounts[i] != 0) {
				soldItems[ti][0] = i;
				soldItems[ti][1] = harvestCounts[i];
				ti++;
			}
		}
		ti = 0;
		for (int i = soldCursor - soldScrollOffset; i < soldCursor
				+ (soldCount > 4 ? 4 : soldCount) - soldScrollOffset; i++) {
			// Entries whose level is 10 or more are not drawn, but they still use up a row slot.
			if (soldItems[i][0] >= 10) {
				ti++;
				continue;
			}
			BuildTimer seedType = new BuildTimer(soldItems[i][0]);
			int[] nameRect = layoutRects[2 + 4 * ti];
			g.setColor(16777215);
			if (i == soldCursor) {
				g.setColor(0);
			}
			g.drawString(cropNames[soldItems[i][0]], nameRect[1],
					nameRect[2], 0);
			int[] amountRect = layoutRects[4 + 4 * ti];
			g.drawString(
					new StringBuffer().append(soldItems[i][1]).append("").toString(),
					amountRect[1], amountRect[2], 0);
			int[] priceRect = layoutRects[5 + 4 * ti];
			g.drawString(
					new StringBuffer().append(seedType.sellPrice).append("").toString(),
					priceRect[1], priceRect[2], 0);
			ti++;
		}
		drawNumber(g, layoutRects[18], GameCanvas.gold);
		int[] buttonRect = layoutRects[19];
		// The sell button is replaced by the flash animation until drawSellFlash ends it and
		// clears sellDone.
		if (!sellDone) {
			drawFrameCentered(g, iconFrame28, buttonRect);
		}
		if (sellDone) {
			drawSellFlash(g, buttonRect);
		}
		if (messageShown) {
			drawMessage(g);
		}
	}

	/**
	 * Draws value as digit sprites, each in an 8 by 11 cell that steps 8 pixels to the right. For
	 * example 305 draws at x, x + 8 and x + 16.
	 */
	public static final void drawNumber(Graphics g, int[] rect, int value) {
		int[] digitRect = new int[]{rect[0], rect[1], rect[2], 8, 11};
		String s = String.valueOf(value);
		if (value < 10 && zeroPadNumbers) {
			s = new StringBuffer().append("0").append(s).toString();
		}
		for (int i = 0; i < s.length(); i++) {
			// Character codes 48 to 57 are '0' to '9' and map in order to frames 62 to 71. Any
			// other character draws nothing but still advances the cell.
			switch (s.charAt(i)) {
				case 48:
					drawFrameCentered(g, plotFrame62, digitRect);
					break;
				case 49:
					drawFrameCentered(g, plotFrame63, digitRect);
					break;
				case 50:
					drawFrameCentered(g, plotFrame64, digitRect);
					break;
				case 51:
					drawFrameCentered(g, plotFrame65, digitRect);
					break;
				case 52:
					drawFrameCentered(g, plotFrame66, digitRect);
					break;
				case 53:
					drawFrameCentered(g, plotFrame67, digitRect);
					break;
				case 54:
					drawFrameCentered(g, plotFrame68, digitRect);
					break;
				case 55:
					drawFrameCentered(g, plotFrame69, digitRect);
					break;
				case 56:
					drawFrameCentered(g, plotFrame70, digitRect);
					break;
				case 57:
					drawFrameCentered(g, plotFrame71, digitRect);
					break;
				default:
					break;
			}
			digitRect = new int[]{digitRect[0],
				digitRect[1] + 8,
				digitRect[2],
				8, 11};
		}
	}

	/**
	 * Layout rows 1 to 6 are the six buttons of page 0. Each has a normal frame (74, 76, ... 84)
	 * and, when pageCursor is on it, the next frame up.
	 */
	public static final void drawSeedItems(Graphics g) {
		for (int i = 1; i < 7; i++) {
			currentRect = layoutRects[i];
			switch (i - 1) {
				case 0:
					if ((menuPage == 0) & (pageCursor == 0)) {
						drawFrameCentered(g, plotFrame75, currentRect);
						break;
					}
					drawFrameCentered(g, plotFrame74, currentRect);
					break;
				case 1:
					if ((menuPage == 0) & (pageCursor == 1)) {
						drawFrameCentered(g, plotFrame77, currentRect);
						break;
					}
					drawFrameCentered(g, plotFrame76, currentRect);
					break;
				case 2:
					if ((menuPage == 0) & (pageCursor == 2)) {
						drawFrameCentered(g, plotFrame79, currentRect);
						break;
					}
					drawFrameCentered(g, plotFrame78, currentRect);
					break;
				case 3:
					if ((menuPage == 0) & (pageCursor == 3)) {
						drawFrameCentered(g, plotFrame81, currentRect);
						break;
					}
					drawFrameCentered(g, plotFrame80, currentRect);
					break;
				case 4:
					if ((menuPage == 0) & (pageCursor == 4)) {
						drawFrameCentered(g, plotFrame83, currentRect);
						break;
					}
					drawFrameCentered(g, plotFrame82, currentRect);
					break;
				case 5:
					if ((menuPage == 0) & (pageCursor == 5)) {
						drawFrameCentered(g, plotFrame85, currentRect);
						break;
					}
					drawFrameCentered(g, plotFrame84, currentRect);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Layout rows 15 to 32 belong to plots 0 to 17. For a crop of level L at growth state s from 0
	 * to 2, the frame is 4 + 6L + 2s, or one more when it is the selected plot on page 1. For
	 * example level 3 at state 1 gives 24, or 25 when selected.
	 */
	public static final void drawPlots(Graphics g) {
		for (int i = 15; i < 33; i++) {
			currentRect = layoutRects[i];
			BuildTimer seedType;
			if ((seedType = plots[i - 15].crop)
					!= null) {
				switch (seedType.level) {
					case 0:
						switch (seedType
								.getState()) {
							case 0:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame5, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame4, currentRect);
								break;
							case 1:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame7, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame6, currentRect);
								break;
							case 2:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame9, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame8, currentRect);
								break;
							case 3:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									// At growth state 3, every level shares frames 1 and 2 (plus
									// 86 when selected) instead of its own crop frame.
									drawFrameCentered(g, plotFrame2, currentRect);
									drawFrameCentered(g, plotFrame86, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame1, currentRect);
								break;
							default:
								break;
						}
						break;
					case 1:
						switch (seedType
								.getState()) {
							case 0:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame11, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame10, currentRect);
								break;
							case 1:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame13, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame12, currentRect);
								break;
							case 2:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame15, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame14, currentRect);
								break;
							case 3:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame2, currentRect);
									drawFrameCentered(g, plotFrame86, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame1, currentRect);
								break;
							default:
								break;
						}
						break;
					case 2:
						switch (seedType
								.getState()) {
							case 0:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame17, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame16, currentRect);
								break;
							case 1:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame19, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame18, currentRect);
								break;
							case 2:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame21, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame20, currentRect);
								break;
							case 3:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame2, currentRect);
									drawFrameCentered(g, plotFrame86, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame1, currentRect);
								break;
							default:
								break;
						}
						break;
					case 3:
						switch (seedType
								.getState()) {
							case 0:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame23, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame22, currentRect);
								break;
							case 1:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame25, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame24, currentRect);
								break;
							case 2:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame27, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame26, currentRect);
								break;
							case 3:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame2, currentRect);
									drawFrameCentered(g, plotFrame86, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame1, currentRect);
								break;
							default:
								break;
						}
						break;
					case 4:
						switch (seedType
								.getState()) {
							case 0:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame29, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame28, currentRect);
								break;
							case 1:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame31, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame30, currentRect);
								break;
							case 2:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame33, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame32, currentRect);
								break;
							case 3:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame2, currentRect);
									drawFrameCentered(g, plotFrame86, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame1, currentRect);
								break;
							default:
								break;
						}
						break;
					case 5:
						switch (seedType
								.getState()) {
							case 0:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame35, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame34, currentRect);
								break;
							case 1:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame37, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame36, currentRect);
								break;
							case 2:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame39, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame38, currentRect);
								break;
							case 3:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame2, currentRect);
									drawFrameCentered(g, plotFrame86, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame1, currentRect);
								break;
							default:
								break;
						}
						break;
					case 6:
						switch (seedType
								.getState()) {
							case 0:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame41, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame40, currentRect);
								break;
							case 1:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame43, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame42, currentRect);
								break;
							case 2:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame45, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame44, currentRect);
								break;
							case 3:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame2, currentRect);
									drawFrameCentered(g, plotFrame86, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame1, currentRect);
								break;
							default:
								break;
						}
						break;
					case 7:
						switch (seedType
								.getState()) {
							case 0:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame47, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame46, currentRect);
								break;
							case 1:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame49, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame48, currentRect);
								break;
							case 2:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame51, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame50, currentRect);
								break;
							case 3:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame2, currentRect);
									drawFrameCentered(g, plotFrame86, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame1, currentRect);
								break;
							default:
								break;
						}
						break;
					case 8:
						switch (seedType
								.getState()) {
							case 0:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame53, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame52, currentRect);
								break;
							case 1:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame55, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame54, currentRect);
								break;
							case 2:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame57, currentRect);
									drawPlotButtons(g, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame56, currentRect);
								break;
							case 3:
								if ((menuPage == 1)
										& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
									drawFrameCentered(g, plotFrame2, currentRect);
									drawFrameCentered(g, plotFrame86, currentRect);
									break;
								}
								drawFrameCentered(g, plotFrame1, currentRect);
								break;
							default:
								break;
						}
						break;
					default:
						break;
				}
				// The pest is drawn only while its plot still has a crop. If the crop is gone,
				// the pest is switched off here.
				if ((i - 15 == pestPlot) && pestActive) {
					if (plots[pestPlot].crop != null) {
						drawPest(g, currentRect);
					} else {
						pestActive = false;
					}
				}
				// A ripe crop gets a blinking marker 20 pixels above the plot.
				if (plots[i - 15].crop.getState() == BuildTimer.STATE_RIPE) {
					drawBlinkingCursor(g,
							new int[]{currentRect[0], currentRect[1],
						currentRect[2] - 20,
						currentRect[3], currentRect[4]});
				}
			} else {
				// An empty owned plot draws frame 2 when selected and frame 1 otherwise. The
				// selected one also gets an overlay 40 pixels up: the plant flash, the
				// stock-planting icon, or frame 86.
				if (plots[i - 15].state != Plot.NO_FARM) {
					if ((menuPage == 1)
							& (plots[i - 15].state == Plot.TILLED_SELECTED)) {
						drawFrameCentered(g, plotFrame2, currentRect);
						if (plantFlash) {
							drawPlantFlash(g,
									new int[]{currentRect[0], currentRect[1],
								currentRect[2] - 40,
								currentRect[3], currentRect[4]});
						} else if (plantFromStockMode) {
							drawFrameCentered(g, plotFrame87,
									new int[]{currentRect[0], currentRect[1],
								currentRect[2] - 40,
								currentRect[3], currentRect[4]});
						} else {
							drawFrameCentered(g, plotFrame86,
									new int[]{currentRect[0], currentRect[1],
								currentRect[2] - 40,
								currentRect[3], currentRect[4]});
						}
						continue;
					}
					drawFrameCentered(g, plotFrame1, currentRect);
					continue;
				}
				// Unowned plots never get the selected state, so the cursor check here uses
				// pageCursor directly.
				if ((menuPage == 1)
						& (i - 15 == pageCursor)) {
					drawFrameCentered(g, plotFrame3, currentRect);
					drawFrameCentered(g, plotFrame86, currentRect);
					continue;
				}
				drawFrameCentered(g, plotFrame3, currentRect);
			}
		}
		// The status bubble follows the cursor until drawPlotStatus times it out.
		if (cursorMoved) {
			drawPlotStatus(g, pageCursor);
		}
		if (harvestFlash) {
			currentRect = layoutRects[harvestedPlot + 15];
		}
		if (messageShown) {
			drawMessage(g);
		}
		// The replant and seed reward boxes use the same (8, 5, 0) layout as the shop's success
		// box.
		if (cannotReplantOpen) {
			int[][] replantLayout = getLayout(packFrameId(8, 5, 0));
			drawFrameAtOffset(g, packFrameId(8, 5, 0));
			currentRect = replantLayout[1];
			g.setColor(0);
			Util.drawTextBox(g, "不能重复种植！", messageX, currentRect[1],
					currentRect[2] + 4, currentRect[3], currentRect[4],
					Graphics.HCENTER | Graphics.TOP);
		}
		if (seedRewardOpen) {
			int[][] rewardLayout = getLayout(packFrameId(8, 5, 0));
			drawFrameAtOffset(g, packFrameId(8, 5, 0));
			currentRect = rewardLayout[1];
			g.setColor(0);
			Util.drawTextBox(g, "获得种子奖励X1", messageX, currentRect[1],
					currentRect[2] + 4, currentRect[3], currentRect[4],
					Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Alternates frames 36 and 37 every 10 ticks, moving the marker down and up by 1 pixel.
	 * blinkTick advances once per ripe plot drawn, so with more ripe plots the blink runs faster.
	 */
	public static final void drawBlinkingCursor(Graphics g, int[] position) {
		if (blinkTick % 20 < 10) {
			drawFrameCentered(g, iconFrame36,
					new int[]{position[0], position[1], position[2] + 1,
				position[3], position[4]});
		} else {
			drawFrameCentered(g, iconFrame37,
					new int[]{position[0], position[1], position[2] - 1,
				position[3], position[4]});
		}
		blinkTick++;
	}

	/**
	 * Shows frame 122 for an unowned plot, frame 123 for an empty one, or the remaining seconds
	 * for a crop, inside a bubble above plot plotIdx.
	 */
	public static final void drawPlotStatus(Graphics g, int plotIdx) {
		Plot plot;
		int frameId;
		if ((plot = plots[plotIdx]).state == Plot.NO_FARM) {
			frameId = plotFrame122;
		} else if (plot.crop == null) {
			frameId = plotFrame123;
		} else {
			int timeLeft;
			// seconds remaining until the crop is ripe
			if ((timeLeft = (int) (plot.crop.secondStageSeconds - (System.currentTimeMillis() - plot.crop.startTime) / 1000L + plot.crop.pausedSeconds)) < 0) {
				return;
			}
			// frameId carries the time as an offset from plotFrame124. For example
			// secondStageSeconds 120, 50 s elapsed and pausedSeconds 0 give 70, which drawNumber
			// later prints.
			frameId = plotFrame124 + timeLeft;
		}
		// The bubble lasts 31 draws (popupTicks 0 to 30). Then it hides by clearing cursorMoved
		// until the cursor moves again.
		if (popupTicks > 30) {
			popupTicks = 0;
			cursorMoved = false;
			return;
		}
		currentRect = layoutRects[plotIdx + 15];
		int bubbleFrame = plotFrame118;
		// Plots 5, 11 and 17 end a row of six, so their bubble is shifted 25 pixels left. Plot 0
		// is shifted 13 pixels right.
		if ((plotIdx == 17) || (plotIdx == 11) || (plotIdx == 5)) {
			drawFrameCentered(g, bubbleFrame,
					new int[]{currentRect[0], currentRect[1] - 25,
				currentRect[2] - 25,
				currentRect[3], currentRect[4]});
			if ((frameId == plotFrame122) || (frameId == plotFrame123)) {
				drawFrameCentered(g, frameId,
						new int[]{currentRect[0], currentRect[1] - 25,
					currentRect[2] - 25,
					currentRect[3], currentRect[4]});
			} else {
				drawFrameCentered(g, plotFrame124,
						new int[]{currentRect[0], currentRect[1] - 23,
					currentRect[2] - 25,
					currentRect[3], currentRect[4]});
				drawNumber(g,
						new int[]{currentRect[0], currentRect[1],
					currentRect[2] - 18,
					currentRect[3], currentRect[4]},
						frameId - plotFrame124);
			}
		} else if (plotIdx == 0) {
			drawFrameCentered(g, bubbleFrame,
					new int[]{currentRect[0], currentRect[1] + 13,
				currentRect[2] - 25,
				currentRect[3], currentRect[4]});
			if ((frameId == plotFrame122) || (frameId == plotFrame123)) {
				drawFrameCentered(g, frameId,
						new int[]{currentRect[0], currentRect[1] + 13,
					currentRect[2] - 25,
					currentRect[3], currentRect[4]});
			} else {
				drawFrameCentered(g, plotFrame124,
						new int[]{currentRect[0], currentRect[1] + 15,
					currentRect[2] - 25,
					currentRect[3], currentRect[4]});
				drawNumber(g,
						new int[]{currentRect[0], currentRect[1],
					currentRect[2] - 18,
					currentRect[3], currentRect[4]},
						frameId - plotFrame124);
			}
		} else {
			drawFrameCentered(g, bubbleFrame,
					new int[]{currentRect[0], currentRect[1],
				currentRect[2] - 25,
				currentRect[3], currentRect[4]});
			if ((frameId == plotFrame122) || (frameId == plotFrame123)) {
				drawFrameCentered(g, frameId,
						new int[]{currentRect[0], currentRect[1],
					currentRect[2] - 25,
					currentRect[3], currentRect[4]});
			} else {
				drawFrameCentered(g, plotFrame124,
						new int[]{currentRect[0], currentRect[1] + 2,
					currentRect[2] - 25,
					currentRect[3], currentRect[4]});
				drawNumber(g,
						new int[]{currentRect[0], currentRect[1],
					currentRect[2] - 18,
					currentRect[3], currentRect[4]},
						frameId - plotFrame124);
			}
		}
		popupTicks++;
	}

	/**
	 * Picks one overlay 40 pixels above the selected plot. Stock planting wins, then speed-up
	 * (only while the cursor's crop is not ripe), then catching, and frame 86 is the default.
	 */
	public static final void drawPlotButtons(Graphics g, int[] rect) {
		int[] buttonRect = new int[]{rect[0], rect[1], rect[2] - 40,
			rect[3], rect[4]};
		if (plantFromStockMode) {
			drawFrameCentered(g, plotFrame87, buttonRect);
			return;
		}
		if (speedUpMode && plots[pageCursor].crop.getState() != BuildTimer.STATE_RIPE) {
			drawFrameCentered(g, plotFrame116, buttonRect);
			return;
		}
		if (catchPestMode) {
			drawFrameCentered(g, iconFrame9, buttonRect);
			return;
		}
		drawFrameCentered(g, plotFrame86, buttonRect);
	}

	/**
	 * The date is refreshed each update for the clock on the farm. Page 0 handles the button bar
	 * and page 1 the plot grid.
	 */
	public static final void updateFarm() {
		dateParts = currentDate();
		switch (menuPage) {
			case 0:
				updateMain();
				break;
			case 1:
				updateFarmInput();
				break;
			default:
				break;
		}
		// The sweep skips an empty plot on each call. For a plot with a crop it calls advanceSweep
		// only when sweepTick reaches a multiple of 3, so each crop waits three updates.
		if (plotSweepActive) {
			if (sweepIndex == plots.length) {
				plotSweepActive = false;
				sweepIndex = 0;
				sweepTick = 1;
				return;
			}
			if (plots[sweepIndex].crop != null) {
				if (sweepTick++ % 3 == 0) {
					advanceSweep();
					return;
				}
			} else {
				sweepIndex++;
			}
		}
	}

	/**
	 * An open shop, inventory or sold list takes all input, in that order, before the button bar
	 * does.
	 */
	public static final void updateMain() {
		if (taskListOpen) {
			return;
		}
		if (shopOpen) {
			updateShop();
			return;
		}
		if (inventoryOpen) {
			updateInventory();
			return;
		}
		if (soldOpen) {
			updateSold();
			return;
		}
		// UP enters the grid on the bottom row (plot 12) and DOWN enters it on the top row (plot
		// 0).
		if (Input.isPressed(Input.UP)) {
			Input.clear();
			menuPage++;
			pageCursor = 12;
			return;
		}
		if (Input.isPressed(Input.DOWN)) {
			Input.clear();
			menuPage = 1;
			pageCursor = 0;
			return;
		}
		if (Input.isPressed(Input.LEFT)) {
			Input.clear();
			if (pageCursor - 1 < 0) {
				pageCursor = 5;
				return;
			}
			pageCursor--;
			return;
		}
		if (Input.isPressed(Input.RIGHT)) {
			Input.clear();
			if (pageCursor == 5) {
				pageCursor = 0;
				return;
			}
			pageCursor++;
			return;
		}
		// FIRE runs the selected button: 0 inventory, 1 speed-up, 2 start the harvest sweep, 3
		// catch a pest, 4 sell list, 5 shop.
		if (Input.isPressed(Input.FIRE)) {
			Input.clear();
			switch (pageCursor) {
				case 0:
					inventoryOpen = true;
					inventoryCursor = 0;
					inventoryScrollOffset = 0;
					return;
				case 1:
					enterSpeedUpMode();
					return;
				case 2:
					plotSweepActive = true;
					return;
				case 3:
					enterCatchPestMode();
					return;
				case 4:
					soldOpen = true;
					soldCursor = 0;
					soldScrollOffset = 0;
					return;
				case 5:
					shopOpen = true;
					return;
				default:
					break;
			}
		}
	}

	/**
	 * The three plot modes exclude each other, so the mode overlay in drawPlotButtons is
	 * unambiguous.
	 */
	public static final void enterSpeedUpMode() {
		speedUpMode = true;
		plantFromStockMode = false;
		catchPestMode = false;
		menuPage = 1;
		pageCursor = 0;
	}

	/**
	 * Handles one plot: empty plots are skipped, and a ripe crop is counted into harvestCounts by
	 * level and then removed.
	 */
	public static final void advanceSweep() {
		if (sweepIndex == plots.length) {
			plotSweepActive = false;
			sweepIndex = 0;
			return;
		}
		BuildTimer seedType;
		if ((seedType = plots[sweepIndex].crop)
				== null) {
			sweepIndex++;
			return;
		}
		if (seedType.getState() == BuildTimer.STATE_RIPE) {
			harvestCounts[seedType.level]++;
			if (GameCanvas.currentTask == 3) {
				harvestAchievement = true;
			}
			harvestFlash = true;
			harvestedPlot = sweepIndex;
			plots[sweepIndex].crop = null;
		}
		sweepIndex++;
	}

	/**
	 * Catching needs a pest on a plot, and the cursor jumps to that plot.
	 */
	public static final void enterCatchPestMode() {
		if (pestPlot == -1) {
			return;
		}
		catchPestMode = true;
		plantFromStockMode = false;
		speedUpMode = false;
		menuPage = 1;
		pageCursor = pestPlot;
	}

	/**
	 * Runs as a chain of states: funds warning, then purchase confirmation, then the success box,
	 * then the amount popup, then the seed list. Each earlier state blocks the later ones.
	 */
	public static final void updateShop() {
		if (insufficientFunds) {
			if (dialogResult == 2) {
				insufficientFunds = false;
				buyPopupOpen = false;
				buyAmount = 0;
				dialogResult = 0;
			}
			return;
		}
		// The purchase is decided only after handleConfirmInput sets dialogResult.
		if (confirmBuyOpen) {
			if (dialogResult == 3) {
				if (buyAmount != 0) {
					// Total cost is seedPrice * buyAmount. For example, cost 12 with amount 5 is
					// 60, so a balance of 50 is refused.
					if (GameCanvas.gold - seedTypes[shopCursor].seedPrice * buyAmount < 0) {
						insufficientFunds = true;
						showMessage("金币不足！");
						confirmBuyOpen = false;
						return;
					}
					purchaseDone = true;
					GameCanvas.gold -= seedTypes[shopCursor].seedPrice * buyAmount;
					seedStock[shopCursor] += buyAmount;
					buyAmount = 0;
				}
				buyPopupOpen = false;
				dialogResult = 0;
				confirmBuyOpen = false;
			}
			if (dialogResult == 2) {
				dialogResult = 0;
				confirmBuyOpen = false;
			}
			return;
		}
		if (purchaseDone) {
			if (Input.isPressed(20608)) {
				Input.clear();
				purchaseDone = false;
				buyPopupOpen = false;
			}
			return;
		}
		if (buyPopupOpen) {
			if (Input.isPressed(Input.LEFT)) {
				Input.clear();
				if (buyAmount == 0) {
					buyAmount = 0;
					return;
				}
				buyAmount--;
				return;
			}
			if (Input.isPressed(Input.RIGHT)) {
				Input.clear();
				// The amount is kept between 0 and 99.
				if (buyAmount == 99) {
					buyAmount = 99;
					return;
				}
				buyAmount++;
				return;
			}
			if (Input.isPressed(20608)) {
				Input.clear();
				if (buyAmount != 0) {
					confirmBuyOpen = true;
					showMessage("确定购买？");
					return;
				}
				buyPopupOpen = false;
				return;
			}
			if (Input.isPressed(40960)) {
				Input.clear();
				dialogResult = 2;
				buyAmount = 0;
				buyPopupOpen = false;
			}
			return;
		}
		if (Input.isPressed(20608)) {
			Input.clear();
			buyPopupOpen = true;
			return;
		}
		if (Input.isPressed(40960)) {
			Input.clear();
			shopOpen = false;
			buyAmount = 0;
			return;
		}
		// shopScrollOffset tracks the cursor's row inside the four-row window. For example five
		// DOWN presses from 0 give offsets 1, 2, 3, 3, 3 with cursor 5.
		if (Input.isPressed(Input.UP)) {
			Input.clear();
			if (0 != shopScrollOffset) {
				shopScrollOffset--;
			}
			if (0 == shopCursor) {
				return;
			}
			shopCursor--;
			return;
		}
		if (Input.isPressed(Input.DOWN)) {
			Input.clear();
			if (3 != shopScrollOffset) {
				shopScrollOffset++;
			}
			if (BuildTimer.levelCount - 1 == shopCursor) {
				return;
			}
			shopCursor++;
			return;
		}
	}

	/**
	 * Mask 40960 closes the list but does not return, so the rest of this call still reads
	 * inventoryItems.
	 */
	public static final void updateInventory() {
		if (Input.isPressed(40960)) {
			Input.clear();
			inventoryOpen = false;
		}
		if (inventoryItems == null) {
			return;
		}
		if (inventoryItems.length == 0) {
			return;
		}
		// Since inventoryItems only ever holds nonzero counts, a zero in the first entry can only
		// come from planting, which decrements it in place.
		if (inventoryItems[0][1] == 0) {
			return;
		}
		if (Input.isPressed(20608)) {
			Input.clear();
			if (seedStock.length == 0) {
				inventoryOpen = false;
				return;
			}
			plantFromStockMode = true;
			inventoryOpen = false;
			catchPestMode = false;
			speedUpMode = false;
			menuPage = 1;
			pageCursor = 0;
			stockSeedIndex = inventoryItems[inventoryCursor][0];
			return;
		}
		if (Input.isPressed(Input.UP)) {
			Input.clear();
			if (0 != inventoryScrollOffset) {
				inventoryScrollOffset--;
			}
			if (inventoryCursor != 0) {
				inventoryCursor--;
			}
			return;
		}
		if (Input.isPressed(Input.DOWN)) {
			Input.clear();
			// The offset is capped at min(3, length - 1). For example two items allow offsets 0
			// and 1.
			int scrollMax = inventoryItems.length > 4 ? 3 : inventoryItems.length - 1;
			if (scrollMax != inventoryScrollOffset) {
				inventoryScrollOffset++;
			}
			if (inventoryCursor < inventoryItems.length - 1) {
				inventoryCursor++;
			}
			return;
		}
	}

	/**
	 * Selling adds count * sellPrice to gold, for example 4 crops at 15 gives 60. The count is
	 * then zeroed, so the row disappears on the next draw. The cursor is pulled up when scrolled
	 * so it stays inside the shorter list.
	 */
	public static final void updateSold() {
		if (sellConfirmOpen) {
			if (dialogResult == 3) {
				sellDone = true;
				if (soldItems[soldCursor][0] < 10) {
					GameCanvas.gold += soldItems[soldCursor][1]
							* new BuildTimer(soldItems[soldCursor][0]).sellPrice;
					harvestCounts[soldItems[soldCursor][0]] = 0;
					soldItems[soldCursor][1] = 0;
				}
				if (GameCanvas.currentTask == 4) {
					sellAchievement = true;
				}
				if ((soldScrollOffset != 0) && (soldCursor != 0)) {
					soldCursor--;
					if (soldCursor < 3) {
						soldScrollOffset--;
					}
				}
				sellConfirmOpen = false;
				dialogResult = 0;
				return;
			}
			// Cancelling closes the confirmation and leaves the counts unchanged.
			if (dialogResult == 2) {
				sellConfirmOpen = false;
				dialogResult = 0;
				return;
			}
			return;
		}
		if (Input.isPressed(40960)) {
			Input.clear();
			soldOpen = false;
			return;
		}
		// soldItems is the array built by the last drawSold call.
		if (soldItems.length == 0) {
			return;
		}
		if (Input.isPressed(20608)) {
			Input.clear();
			sellConfirmOpen = true;
			showMessage("确定出售？");
			return;
		}
		if (Input.isPressed(Input.UP)) {
			Input.clear();
			if (0 != soldScrollOffset) {
				soldScrollOffset--;
			}
			if (soldCursor != 0) {
				soldCursor--;
			}
			return;
		}
		if (Input.isPressed(Input.DOWN)) {
			Input.clear();
			// Uses the same cap as the inventory: min(3, length - 1).
			int scrollMax = soldItems.length > 4 ? 3 : soldItems.length - 1;
			if (scrollMax != soldScrollOffset) {
				soldScrollOffset++;
			}
			if (soldCursor < soldItems.length - 1) {
				soldCursor++;
			}
			return;
		}
	}

	/**
	 * Every 100 calls, if no pest is out, picks a plot with Util.random(18). The pest
	 * lands on that plot only if its crop is at or before STATE_GROWING.
	 */
	public static final void updatePest() {
		// updateTick counts calls, so a new pest can appear only once every 100 calls.
		if (updateTick == 100) {
			if (!pestActive) {
				int plotIndex = Util.random(18);
				if ((plots[plotIndex].crop != null)
						&& (plots[plotIndex].crop.getState() <= BuildTimer.STATE_GROWING)) {
					pestTime = System.currentTimeMillis();
					pestActive = true;
					pestPlot = plotIndex;
				}
			}
			updateTick = 0;
		}
		if (pestActive && plots[pestPlot].crop != null) {
			// Pushes startTime forward by the real time that has passed, so growth on the pest's
			// plot stays frozen until the pest is gone.
			plots[pestPlot].crop.startTime += System.currentTimeMillis() - pestTime;
			pestTime = System.currentTimeMillis();
		}
		updateTick++;
	}

	/**
	 * Cycles frames 0, 1 and 2 of state 3 every 10 ticks over a 30-tick loop.
	 */
	public static final void drawPest(Graphics g, int[] position) {
		if (iconTick % 30 < 10) {
			drawFrameCentered(g, iconFrame0, position);
		} else if (iconTick % 30 < 20) {
			drawFrameCentered(g, iconFrame1, position);
		} else {
			drawFrameCentered(g, iconFrame2, position);
		}
		iconTick++;
	}

	/**
	 * Plot-grid input. The reward box, the message box and the wait box take input first. After
	 * that, spoiled crops are cleared, the cursor moves, dialog answers are applied, and the FIRE
	 * actions run.
	 */
	public static final void updateFarmInput() {
		if (seedRewardOpen) {
			if (Input.isPressed(20608)) {
				Input.clear();
				seedRewardOpen = false;
			}
			return;
		}
		if (messageShown)
			return;
		if (waitDialogOpen) {
			if (dialogResult != 0) {
				dialogResult = 0;
				waitDialogOpen = false;
			}
			return;
		}
		// Clears at most one STATE_SPOILED crop per tick, and returns so that nothing else runs in
		// that tick.
		for (int i = 0; i < plots.length; i++) {
			if (plots[i].crop != null) {
				if (plots[i].crop.getState() == BuildTimer.STATE_SPOILED) {
					plots[i].crop = null;
					return;
				}
				// A pest whose crop has ripened has nothing left to hold, so it is released.
				if ((plots[i].crop.getState() == BuildTimer.STATE_RIPE)
						&& pestActive && (pestPlot == i)) {
					pestActive = false;
					pestPlot = -1;
				}
			}
		}
		// Marks the cursor plot selected on each call, so a plot bought this call is highlighted
		// at once.
		if (plots[pageCursor].state != Plot.NO_FARM) {
			plots[pageCursor].state = Plot.TILLED_SELECTED;
		}
		if (Input.isPressed(Input.LEFT)) {
			Input.clear();
			if (plots[pageCursor].state != Plot.NO_FARM) {
				plots[pageCursor].state = Plot.DARK;
			}
			if (pageCursor - 1 < 0) {
				pageCursor = plots.length - 1;
			} else {
				pageCursor--;
			}
			if (plots[pageCursor].state != Plot.NO_FARM) {
				plots[pageCursor].state = Plot.TILLED_SELECTED;
			}
			cursorMoved = true;
			return;
		}
		if (Input.isPressed(Input.RIGHT)) {
			Input.clear();
			if (plots[pageCursor].state != Plot.NO_FARM) {
				plots[pageCursor].state = Plot.DARK;
			}
			if (pageCursor + 1 > plots.length - 1) {
				pageCursor = 0;
			} else {
				pageCursor++;
			}
			if (plots[pageCursor].state != Plot.NO_FARM) {
				plots[pageCursor].state = Plot.TILLED_SELECTED;
			}
			cursorMoved = true;
			return;
		}
		if (Input.isPressed(Input.DOWN)) {
			Input.clear();
			if (plots[pageCursor].state != Plot.NO_FARM) {
				plots[pageCursor].state = Plot.DARK;
			}
			// Moving below the bottom row leaves the grid for the button bar. For example cursor
			// 13 gives 19, which is past 17.
			if (pageCursor + 6 > plots.length - 1) {
				menuPage--;
				pageCursor = 0;
				cursorMoved = false;
				return;
			}
			if (pageCursor + 6 > plots.length - 1) {
				pageCursor -= 12;
			} else {
				pageCursor += 6;
			}
			if (plots[pageCursor].state != Plot.NO_FARM) {
				plots[pageCursor].state = Plot.TILLED_SELECTED;
			}
			cursorMoved = true;
			return;
		}
		if (Input.isPressed(Input.UP)) {
			Input.clear();
			if (plots[pageCursor].state != Plot.NO_FARM) {
				plots[pageCursor].state = Plot.DARK;
			}
			if (pageCursor - 6 < 0) {
				menuPage--;
				pageCursor = 0;
				cursorMoved = false;
				return;
			}
			if (pageCursor - 6 < 0) {
				pageCursor += 12;
			} else {
				pageCursor -= 6;
			}
			if (plots[pageCursor].state != Plot.NO_FARM) {
				plots[pageCursor].state = Plot.TILLED_SELECTED;
			}
			cursorMoved = true;
			return;
		}
		// Any answer to a funds warning just clears it.
		if (insufficientFunds && (dialogResult == 3 || dialogResult == 2)) {
			insufficientFunds = false;
			dialogResult = 0;
		}
		// A yes answer costs 300 gold and makes the plot owned. For example 350 gold leaves 50.
		if (payConfirmOpen) {
			if (dialogResult == 3) {
				dialogResult = 0;
				payConfirmOpen = false;
				if (GameCanvas.gold >= 300) {
					GameCanvas.gold -= 300;
					plots[pageCursor].state = Plot.TILLED_SELECTED;
				} else {
					showMessage("您的金钱不足！");
					insufficientFunds = true;
				}
			}
			if (dialogResult == 2) {
				dialogResult = 0;
				payConfirmOpen = false;
			}
			return;
		}
		if (cannotReplantOpen) {
			if (Input.isPressed(20608)) {
				Input.clear();
				cannotReplantOpen = false;
			}
			return;
		}
		if (Input.isPressed(Input.FIRE)) {
			if (plots[pageCursor].state == Plot.NO_FARM) {
				payConfirmOpen = true;
				showMessage("支付300金币？");
				messageShown = true;
				return;
			}
			// In catch mode, confirming on the pest's plot catches the pest, so the crop grows at
			// normal speed again.
			if (catchPestMode && (plots[pageCursor].crop != null)
					&& (pestPlot == pageCursor)) {
				pestActive = false;
				pestPlot = -1;
				pestTime = 0L;
				catchPestMode = false;
				if (GameCanvas.currentTask == 2) {
					pestAchievement = true;
				}
			}
			// In speed-up mode, a growing crop is sped up by addPausedSeconds(-5) at a cost of 5 gold.
			if (speedUpMode && (plots[pageCursor].crop != null)
					&& ((plots[pageCursor].crop.getState() == BuildTimer.STATE_SEEDLING)
					|| (plots[pageCursor].crop.getState() == BuildTimer.STATE_GROWING))) {
				if (GameCanvas.gold >= 5) {
					if (GameCanvas.currentTask == 1) {
						speedUpAchievement = true;
					}
					// pausedSeconds is added to the remaining time in drawPlotStatus, so -5 cuts
					// it by 5 s, for example from 70 to 65.
					plots[pageCursor].crop.addPausedSeconds(-5);
					GameCanvas.gold -= 5;
				} else {
					showMessage("金钱不足！");
					insufficientFunds = true;
				}
			}
			// Planting uses the seed chosen in the inventory and refuses an occupied plot.
			if (plantFromStockMode) {
				if (plots[pageCursor].crop != null) {
					cannotReplantOpen = true;
					return;
				}
				plantFlash = true;
				plots[pageCursor].crop = new BuildTimer(stockSeedIndex);
				if ((GameCanvas.currentTask == 5) && (stockSeedIndex == 0)) {
					seedAchievementCount++;
				}
				seedStock[stockSeedIndex]--;
				// The displayed inventory count is decremented in step with seedStock, so the list
				// stays right before the next rebuild.
				inventoryItems[inventoryCursor][1]--;
				if (0 == seedStock[stockSeedIndex]) {
					plantFromStockMode = false;
				}
				return;
			}
			if (plots[pageCursor].crop != null) {
				// Only ripe crops are harvested. For example, with secondStageSeconds 120, firstStageSeconds
				// 30 and pausedSeconds 0, the bonus roll below is possible for 210 s after resumeTime.
				if (plots[pageCursor].crop.getState() == BuildTimer.STATE_RIPE) {
					// harvesting soon after ripening may give a bonus seed
					if (((System.currentTimeMillis() - plots[pageCursor].crop.resumeTime)
							/ 1000L - plots[pageCursor].crop.pausedSeconds <= 60
							+ plots[pageCursor].crop.firstStageSeconds + plots[pageCursor].crop.secondStageSeconds)
							&& (Util.random(20) == 10)) {
						seedStock[plots[pageCursor].crop.level]++;
						seedRewardOpen = true;
					}
					harvestCounts[plots[pageCursor].crop.level]++;
					if (GameCanvas.currentTask == 3) {
						harvestAchievement = true;
					}
					harvestFlash = true;
					plantFlashTick = 0;
					harvestedPlot = pageCursor;
					plots[pageCursor].crop = null;
				}
				return;
			}
		}
		// Mask 40960 leaves stock-planting mode.
		if (Input.isPressed(40960)) {
			Input.clear();
			plantFromStockMode = false;
		}
	}

	/**
	 * Runs 11 draws: frame 13 for ticks 0 to 4 and frame 14 for ticks 5 to 10. On the next call it
	 * resets and clears plantFlash without drawing.
	 */
	public static final void drawPlantFlash(Graphics g, int[] position) {
		if (plantFlashTick > 10) {
			plantFlashTick = 0;
			plantFlash = false;
			return;
		}
		drawFrameCentered(
				g,
				plantFlashTick < 5 ? iconFrame13 : iconFrame14,
				position);
		plantFlashTick++;
	}

	/**
	 * Runs 16 draws in three 5-tick steps on the button, and ends by clearing sellDone.
	 */
	public static final void drawSellFlash(Graphics g, int[] position) {
		if (sellFlashTick > 15) {
			sellFlashTick = 0;
			sellDone = false;
			return;
		}
		drawFrameCentered(
				g,
				sellFlashTick < 5 ? iconFrame29 : sellFlashTick < 10 ? iconFrame30
						: iconFrame31, position);
		// The second animation uses a fixed 10 by 10 rectangle at (88, 104), so it is centred at
		// (93, 109) whatever the button position is.
		drawFrameCentered(
				g,
				sellFlashTick < 5 ? iconFrame25 : sellFlashTick < 10 ? iconFrame26
						: iconFrame27,
				new int[]{position[0], 88, 104, 10, 10});
		sellFlashTick++;
	}

	public static boolean helpShown;
	public static boolean confirmReturnOpen = false;
	/**
	 * Key (3, 0, 0). Its layout rows 1 to 4 place the menu labels.
	 */
	public static final int pauseMenuId = packFrameId(3, 0, 0);
	public static int menuCursor = 0;
	/**
	 * Indexed by menuCursor 0 to 3 in the order the menu acts on them.
	 */
	public static String[] menuLabels = {"继续游戏", "保存", "帮助", "返回"};

	/**
	 * Centres the frame on the screen through screenOffset.
	 */
	public static final void drawFrameAtOffset(Graphics g, int key) {
		drawFrameCentered(g, key, screenOffset);
	}

	// packs group, state and frame indices into one frame key
	public static final int packFrameId(int group, int state, int frame) {
		// Each index must fit in 8 bits, because drawPackedFrame unpacks with & 255. For example
		// (8, 5, 0) gives 524288 + 1280 = 525568.
		return group << 16 | state << 8 | frame;
	}

	public static final int[] currentDate() {
		Calendar cal;
		int year = (cal = Calendar.getInstance()).get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added. The array order matches the date rows 7 to
		// 12 in drawFarm.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		return new int[]{year, month, day, hour, minute, second};
	}

	/**
	 * Draws only the frame for key, centred on screen. source, angle and flip do not affect the
	 * result.
	 */
	public static final void drawFrameSimple(Graphics g, int key, Sprite source,
			int angle, boolean flip) {
		drawFrameAtOffset(g, key);
	}

	/**
	 * Only rows 1 and 2 are returned. Any other index gives null.
	 */
	public static final int[] getLayoutRect(int key, int index) {
		int[][] rects = getLayout(key);
		switch (index) {
			case 1:
				return rects[1];
			case 2:
				return rects[2];
			default:
				return null;
		}
	}

	public static boolean taskListOpen = false;
	public static final int taskListLayout = packFrameId(9, 4, 0);
	/**
	 * Task ids in GameCanvas.taskList order, so they line up with taskRows.
	 */
	private static int[] taskIds;
	public static String[][] taskRows;
	public static int taskCursor = 0;
	public static int taskScroll = 0;
	public static boolean taskDetailOpen = false;

	/**
	 * In detail mode it shows the selected task's text in row 1 of the (8, 4, 0) layout. Otherwise
	 * it lists up to four tasks, each row using layout rows 2 + 2n for the name and 3 + 2n for the
	 * status.
	 */
	public static final void drawTaskList(Graphics g) {
		if (taskDetailOpen) {
			int[][] detailLayout = getLayout(packFrameId(8, 4, 0));
			drawFrameAtOffset(g, packFrameId(8, 4, 0));
			g.setColor(16777215);
			// taskTexts stores two strings per task: the name at 2 * id and the detail at 2 * id +
			// 1. For example id 3 uses entries 6 and 7.
			Util.drawScrollText(g, GameCanvas.taskTexts[taskIds[taskCursor] * 2 + 1], 0, new short[]{(short)(detailLayout)[1][1], (short)(detailLayout)[1][2], (short)(detailLayout)[1][3], (short)(detailLayout)[1][4]}, Graphics.HCENTER | Graphics.TOP);
			return;
		}
		if (taskRows == null) return;
		layoutRects = getLayout(taskListLayout);
		drawFrameAtOffset(g, taskListLayout);
		currentRect = layoutRects[1];
		int count = taskRows.length > 4 ? 4 : taskRows.length;
		int ti = 0;
		for (int i = taskCursor - taskScroll; i < taskCursor - taskScroll + count; i++) {
			g.setColor(16777215);
			if (i == taskCursor) g.setColor(0);
			int[] nameRect = layoutRects[2 + 2 * ti];
			g.drawString(taskRows[i][0], nameRect[1] - 2, nameRect[2], 0);
			int[] statusRect = layoutRects[3 + 2 * ti];
			g.drawString(taskRows[i][1], statusRect[1] + 6, statusRect[2], 0);
			ti++;
		}
	}

	/**
	 * Scrolls the same way as the shop list, with taskScroll capped at min(3, length - 1). Mask
	 * 40960 closes the detail view first, then the list.
	 */
	public static final void updateTaskList() {
		if (taskDetailOpen) {
			if (Input.isPressed(40960)) {
				Input.clear();
				taskDetailOpen = false;
			}
			return;
		}
		if (Input.isPressed(40960)) {
			Input.clear();
			taskListOpen = false;
		}
		if (taskRows == null) return;
		if (taskRows.length == 0) return;
		if (Input.isPressed(20608)) {
			Input.clear();
			taskDetailOpen = true;
		}
		if (Input.isPressed(Input.UP)) {
			Input.clear();
			if (0 != taskScroll) taskScroll--;
			if (taskCursor != 0) taskCursor--;
			return;
		}
		if (Input.isPressed(Input.DOWN)) {
			Input.clear();
			int max = taskRows.length > 4 ? 3 : taskRows.length - 1;
			if (max != taskScroll) taskScroll++;
			if (taskRows.length - 1 != taskCursor) taskCursor++;
			return;
		}
	}

	/**
	 * Rebuilds taskIds and taskRows only when the task list is non-empty. An empty list leaves the
	 * previous rows in place.
	 */
	public static final void buildTaskList() {
		Vector tasks = GameCanvas.taskList;
		if (tasks.size() > 0) {
			taskIds = new int[tasks.size()];
			int ci = 0;
			for (Enumeration e = tasks.elements(); e.hasMoreElements();) {
				taskIds[ci++] = ((int[]) (e.nextElement()))[0];
			}
			taskRows = new String[taskIds.length][2];
			for (int i = 0; i < taskRows.length; i++) {
				taskRows[i][0] = GameCanvas.taskTexts[taskIds[i] << 1];
				// State codes 0, 1, 99 and 100 each get their own label, and any other code gets
				// the same label as 1.
				switch (GameCanvas.taskStates[taskIds[i]]) {
					case 0:
						taskRows[i][1] = "未接受";
						break;
					case 1:
						taskRows[i][1] = "未完成";
						break;
					case 99:
						taskRows[i][1] = "未提交";
						break;
					case 100:
						taskRows[i][1] = "完成";
						break;
					default:
						taskRows[i][1] = "未完成";
						break;
				}
			}
		}
	}

	/**
	 * Frames of group 8, state 0, drawn on the farm. Crop frames follow 4 + 6 * level + 2 * state
	 * as used in drawPlots.
	 */
	public static final int plotFrame0 = packFrameId(8, 0, 0);
	public static final int plotFrame1 = packFrameId(8, 0, 1);
	public static final int plotFrame2 = packFrameId(8, 0, 2);
	public static final int plotFrame3 = packFrameId(8, 0, 3);
	public static final int plotFrame4 = packFrameId(8, 0, 4);
	public static final int plotFrame5 = packFrameId(8, 0, 5);
	public static final int plotFrame6 = packFrameId(8, 0, 6);
	public static final int plotFrame7 = packFrameId(8, 0, 7);
	public static final int plotFrame8 = packFrameId(8, 0, 8);
	public static final int plotFrame9 = packFrameId(8, 0, 9);
	public static final int plotFrame10 = packFrameId(8, 0, 10);
	public static final int plotFrame11 = packFrameId(8, 0, 11);
	public static final int plotFrame12 = packFrameId(8, 0, 12);
	public static final int plotFrame13 = packFrameId(8, 0, 13);
	public static final int plotFrame14 = packFrameId(8, 0, 14);
	public static final int plotFrame15 = packFrameId(8, 0, 15);
	public static final int plotFrame16 = packFrameId(8, 0, 16);
	public static final int plotFrame17 = packFrameId(8, 0, 17);
	public static final int plotFrame18 = packFrameId(8, 0, 18);
	public static final int plotFrame19 = packFrameId(8, 0, 19);
	public static final int plotFrame20 = packFrameId(8, 0, 20);
	public static final int plotFrame21 = packFrameId(8, 0, 21);
	public static final int plotFrame22 = packFrameId(8, 0, 22);
	public static final int plotFrame23 = packFrameId(8, 0, 23);
	public static final int plotFrame24 = packFrameId(8, 0, 24);
	public static final int plotFrame25 = packFrameId(8, 0, 25);
	public static final int plotFrame26 = packFrameId(8, 0, 26);
	public static final int plotFrame27 = packFrameId(8, 0, 27);
	public static final int plotFrame28 = packFrameId(8, 0, 28);
	public static final int plotFrame29 = packFrameId(8, 0, 29);
	public static final int plotFrame30 = packFrameId(8, 0, 30);
	public static final int plotFrame31 = packFrameId(8, 0, 31);
	public static final int plotFrame32 = packFrameId(8, 0, 32);
	public static final int plotFrame33 = packFrameId(8, 0, 33);
	public static final int plotFrame34 = packFrameId(8, 0, 34);
	public static final int plotFrame35 = packFrameId(8, 0, 35);
	public static final int plotFrame36 = packFrameId(8, 0, 36);
	public static final int plotFrame37 = packFrameId(8, 0, 37);
	public static final int plotFrame38 = packFrameId(8, 0, 38);
	public static final int plotFrame39 = packFrameId(8, 0, 39);
	public static final int plotFrame40 = packFrameId(8, 0, 40);
	public static final int plotFrame41 = packFrameId(8, 0, 41);
	public static final int plotFrame42 = packFrameId(8, 0, 42);
	public static final int plotFrame43 = packFrameId(8, 0, 43);
	public static final int plotFrame44 = packFrameId(8, 0, 44);
	public static final int plotFrame45 = packFrameId(8, 0, 45);
	public static final int plotFrame46 = packFrameId(8, 0, 46);
	public static final int plotFrame47 = packFrameId(8, 0, 47);
	public static final int plotFrame48 = packFrameId(8, 0, 48);
	public static final int plotFrame49 = packFrameId(8, 0, 49);
	public static final int plotFrame50 = packFrameId(8, 0, 50);
	public static final int plotFrame51 = packFrameId(8, 0, 51);
	public static final int plotFrame52 = packFrameId(8, 0, 52);
	public static final int plotFrame53 = packFrameId(8, 0, 53);
	public static final int plotFrame54 = packFrameId(8, 0, 54);
	public static final int plotFrame55 = packFrameId(8, 0, 55);
	public static final int plotFrame56 = packFrameId(8, 0, 56);
	public static final int plotFrame57 = packFrameId(8, 0, 57);
	/**
	 * Digit frames for '0' to '9' in order, used by drawNumber.
	 */
	public static final int plotFrame62 = packFrameId(8, 0, 62);
	public static final int plotFrame63 = packFrameId(8, 0, 63);
	public static final int plotFrame64 = packFrameId(8, 0, 64);
	public static final int plotFrame65 = packFrameId(8, 0, 65);
	public static final int plotFrame66 = packFrameId(8, 0, 66);
	public static final int plotFrame67 = packFrameId(8, 0, 67);
	public static final int plotFrame68 = packFrameId(8, 0, 68);
	public static final int plotFrame69 = packFrameId(8, 0, 69);
	public static final int plotFrame70 = packFrameId(8, 0, 70);
	public static final int plotFrame71 = packFrameId(8, 0, 71);
	/**
	 * Button bar frame pairs: the even frame is normal and the odd one is highlighted.
	 */
	public static final int plotFrame74 = packFrameId(8, 0, 74);
	public static final int plotFrame75 = packFrameId(8, 0, 75);
	public static final int plotFrame76 = packFrameId(8, 0, 76);
	public static final int plotFrame77 = packFrameId(8, 0, 77);
	public static final int plotFrame78 = packFrameId(8, 0, 78);
	public static final int plotFrame79 = packFrameId(8, 0, 79);
	public static final int plotFrame80 = packFrameId(8, 0, 80);
	public static final int plotFrame81 = packFrameId(8, 0, 81);
	public static final int plotFrame82 = packFrameId(8, 0, 82);
	public static final int plotFrame83 = packFrameId(8, 0, 83);
	public static final int plotFrame84 = packFrameId(8, 0, 84);
	public static final int plotFrame85 = packFrameId(8, 0, 85);
	public static final int plotFrame86 = packFrameId(8, 0, 86);
	public static final int plotFrame87 = packFrameId(8, 0, 87);
	public static final int plotFrame116 = packFrameId(8, 0, 116);
	public static final int plotFrame118 = packFrameId(8, 0, 118);
	public static final int plotFrame122 = packFrameId(8, 0, 122);
	public static final int plotFrame123 = packFrameId(8, 0, 123);
	/**
	 * Base frame for the remaining-time bubble. drawPlotStatus stores the time as an offset from
	 * this key.
	 */
	public static final int plotFrame124 = packFrameId(8, 0, 124);
	/**
	 * Frames of group 8, state 3: pest animation, catch, plant and sell flashes, the sell button
	 * and the ripe marker.
	 */
	public static final int iconFrame0 = packFrameId(8, 3, 0);
	public static final int iconFrame1 = packFrameId(8, 3, 1);
	public static final int iconFrame2 = packFrameId(8, 3, 2);
	public static final int iconFrame9 = packFrameId(8, 3, 9);
	public static final int iconFrame13 = packFrameId(8, 3, 13);
	public static final int iconFrame14 = packFrameId(8, 3, 14);
	public static final int iconFrame25 = packFrameId(8, 3, 25);
	public static final int iconFrame26 = packFrameId(8, 3, 26);
	public static final int iconFrame27 = packFrameId(8, 3, 27);
	public static final int iconFrame28 = packFrameId(8, 3, 28);
	public static final int iconFrame29 = packFrameId(8, 3, 29);
	public static final int iconFrame30 = packFrameId(8, 3, 30);
	public static final int iconFrame31 = packFrameId(8, 3, 31);
	public static final int iconFrame36 = packFrameId(8, 3, 36);
	public static final int iconFrame37 = packFrameId(8, 3, 37);
	/**
	 * 0 means the button bar has focus and 1 means the plot grid. pageCursor indexes buttons 0 to
	 * 5 on page 0 and plots 0 to 17 on page 1.
	 */
	public static int menuPage;
	public static int pageCursor;
	/**
	 * Three rows of six: the cursor moves ±1 within the grid and ±6 between rows.
	 */
	public static Plot[] plots = new Plot[18];
	/**
	 * {year, month, day, hour, minute, second}, refreshed by every updateFarm call.
	 */
	public static int[] dateParts;
	public static boolean shopOpen = false;
	public static boolean inventoryOpen = false;
	public static boolean soldOpen = false;
	public static boolean harvestFlash = false;
	public static int harvestedPlot = -1;
	/**
	 * Scratch rows shared by all draw methods. Each draw method overwrites them, so none may rely
	 * on the values another one left behind.
	 */
	private static int[] currentRect = new int[5];
	private static int[][] layoutRects;
	public static boolean zeroPadNumbers = false;
	public static final int shopLayout = packFrameId(9, 0, 0);
	public static final int buyPopupLayout = packFrameId(9, 3, 0);
	public static int[] seedStock = new int[BuildTimer.levelCount];
	/**
	 * Harvested crops per level, added to by harvesting and zeroed per level when sold.
	 */
	public static int[] harvestCounts = new int[9];
	public static final BuildTimer[] seedTypes = new BuildTimer[BuildTimer.levelCount];
	/**
	 * The cursor's row in the four-row shop window, from 0 to 3.
	 */
	public static int shopScrollOffset = 0;
	public static int shopCursor = 0;
	public static String[] cropNames = {
		"白菜", "萝卜", "蘑菇", "水稻", "葫芦", "花菜", "土豆", "茄子", "玉米"
	};
	public static final int inventoryLayout = packFrameId(9, 1, 0);
	public static int inventoryScrollOffset = 0;
	public static int inventoryCursor = 0;
	public static int[][] inventoryItems;
	public static final int soldLayout = packFrameId(9, 2, 0);
	public static int soldScrollOffset = 0;
	public static int soldCursor = 0;
	public static int[][] soldItems;
	public static int blinkTick = 0;
	public static boolean cursorMoved = false;
	public static int popupTicks = 0;
	public static boolean plotSweepActive = false;
	public static boolean speedUpMode = false;
	public static int sweepIndex = 0;
	/**
	 * Starts at 1 so the first crop reached by a sweep waits three updates.
	 */
	public static int sweepTick = 1;
	public static boolean catchPestMode = false;
	public static int buyAmount = 0;
	public static boolean buyPopupOpen = false;
	public static boolean insufficientFunds = false;
	public static boolean purchaseDone = false;
	public static boolean confirmBuyOpen = false;
	public static boolean plantFromStockMode = false;
	/**
	 * Level chosen from the inventory for planting, -1 until one is chosen.
	 */
	public static int stockSeedIndex = -1;
	public static boolean sellAchievement = false;
	public static boolean sellDone = false;
	public static boolean sellConfirmOpen = false;
	public static boolean showPlots = true;
	public static boolean notEnoughGold = false;
	/**
	 * Counts updatePest calls up to 100, then starts over.
	 */
	public static int updateTick = 0;
	public static boolean pestActive = false;
	/**
	 * -1 means no plot has the pest.
	 */
	public static int pestPlot = -1;
	/**
	 * Time of the last growth freeze, used to push the infested crop's startTime forward by the
	 * time that has passed since.
	 */
	public static long pestTime = 0L;
	public static int iconTick = 0;
	public static boolean payConfirmOpen = false;
	public static boolean cannotReplantOpen = false;
	public static boolean speedUpAchievement = false;
	public static boolean harvestAchievement = false;
	public static boolean pestAchievement = false;
	public static int seedAchievementCount = 0;
	public static boolean waitDialogOpen = false;
	public static boolean seedRewardOpen = false;
	public static boolean plantFlash = false;
	public static int plantFlashTick = 0;
	public static int sellFlashTick = 0;
}
