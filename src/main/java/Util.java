import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Text drawing in UiConstants.smallFont, wrapped to a box width, and random numbers.
 */
public final class Util {
	private static final Random random = new Random();

	/** 0 to n-1. */
	public static int random(int n) {
		return random.nextInt(n);
	}

	/**
	 * Lines no wider than width; '&' also ends a line.
	 */
	private static Vector wrap(String text, int width) {
		Vector lines = new Vector();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				lines.addElement(text.substring(start, i));
				start = i + 1;
			} else if (UiConstants.smallFont.substringWidth(text, start, i + 1 - start) > width) {
				lines.addElement(text.substring(start, i));
				start = i;
			}
		}
		lines.addElement(text.substring(start));
		return lines;
	}

	/**
	 * With HCENTER in anchor the lines are centred in the box, otherwise they start at its left.
	 */
	private static void drawLines(Graphics g, Vector lines, int x, int y, int w, int anchor) {
		g.setFont(UiConstants.smallFont);
		int lineX = (anchor & Graphics.HCENTER) != 0 ? x + (w >> 1) : x;
		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), lineX, y + i * UiConstants.lineHeight, anchor);
		}
	}

	/**
	 * Draws text wrapped to the box and centred in its height, moved textX to the right.
	 */
	public static void drawTextBox(Graphics g, String text, int textX, int x, int y, int w, int h,
			int anchor) {
		Vector lines = wrap(text, w);
		drawLines(g, lines, x + textX, y + (h - lines.size() * UiConstants.lineHeight >> 1), w, anchor);
	}

	/**
	 * Draws text wrapped to box {x, y, w, h}, its top scrollY below the box's top, clipped to the
	 * box. Returns the text's height.
	 */
	public static int drawScrollText(Graphics g, String text, int scrollY, short[] box, int anchor) {
		Vector lines = wrap(text, box[2]);
		int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
		g.clipRect(box[0], box[1], box[2], box[3]);
		drawLines(g, lines, box[0], box[1] + scrollY, box[2], anchor);
		g.setClip(clipX, clipY, clipW, clipH);
		return lines.size() * UiConstants.lineHeight;
	}
}
