package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Every size, style table, icon and corner, computed from the screen size.
 */
public class Layout {

	public static int width, height, screenWidth, screenHeight;

	/** Whether the screen is too small for the program */
	public static boolean compact;

	public static Font font, smallFont, textFont;

	public static int cornerSize;

	public static int[] topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner;

	/** Side of a carousel item */
	public static int itemSize;

	/* The carousel's two styles: 0 plain, 1 with a selection frame. */
	public static int[] topMargin, bottomMargin, stripGap, sidePadding, leftArrowX, rightArrowX;

	public static int[] backgroundColors, arrowColors, overlayColors;

	public static int[][] frameColors;

	/** What the caption strip shows before an item is selected */
	public static Image[] frameImages;

	public static int arrowHeight, arrowGap;

	public static int[] leftArrow, rightArrow;

	/** Lays everything out for a screen of w by h; false when the size has not changed. */
	public static boolean update(int w, int h) {
		if (w == width && h == height) {
			return false;
		}
		width = screenWidth = w;
		height = screenHeight = h;
		compact = w < 96 || h < 96;

		font = textFont = Font.getDefaultFont();
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		int line = font.getHeight();
		Metrics.titleHeight = line + 4;
		Metrics.bottomY = h - line - 4;

		cornerSize = w < 176 ? 3 : 4;
		topLeftCorner = corner(false, false);
		topRightCorner = corner(true, false);
		bottomLeftCorner = corner(false, true);
		bottomRightCorner = corner(true, true);

		itemSize = line + 8;
		arrowHeight = itemSize / 2;
		int arrowWidth = arrowHeight / 2;
		leftArrow = new int[] { arrowWidth, 0, 0, arrowHeight / 2, arrowWidth, arrowHeight };
		rightArrow = new int[] { 0, 0, arrowWidth, arrowHeight / 2, 0, arrowHeight };
		arrowGap = arrowWidth + 2;

		topMargin = bottomMargin = sidePadding = leftArrowX = rightArrowX = new int[] { 2, 4 };
		stripGap = new int[] { 1, 2 };
		backgroundColors = new int[] { 0x202020, 0x303030 };
		arrowColors = overlayColors = new int[] { 0xffffff, 0xffffff };
		frameColors = new int[][] { { 0x3366cc, 0x202020 }, { 0x3366cc, 0x303030 } };
		Image blank = Image.createRGBImage(new int[1], 1, 1, true);
		frameImages = new Image[] { blank, blank };
		return true;
	}

	/** The pixels outside a rounded corner of cornerSize, row by row. */
	private static int[] corner(boolean right, boolean bottom) {
		int[] rows = new int[cornerSize * 3];
		for (int i = 0; i < cornerSize; i++) {
			double d = cornerSize - i - 0.5;
			int length = cornerSize - (int) (Math.sqrt(cornerSize * cornerSize - d * d) + 0.5);
			rows[i * 3] = right ? cornerSize - length : 0;
			rows[i * 3 + 1] = bottom ? cornerSize - 1 - i : i;
			rows[i * 3 + 2] = length;
		}
		return rows;
	}

	/** The image of the given community, else the common one; null when there is neither. */
	public static Image loadImage(int id, String name) {
		String[] paths = { "/" + id + "/" + name, "/" + name };
		for (int i = 0; i < paths.length; i++) {
			try {
				return Image.createImage(paths[i]);
			} catch (IOException e) {
				// try the next path
			}
		}
		Log.write("No image " + name, 1);
		return null;
	}
}
