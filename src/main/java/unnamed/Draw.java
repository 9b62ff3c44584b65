package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing helpers shared by the views.
 */
public class Draw {

	/** A row of half-transparent black, drawn down the screen to dim it */
	private static Image shade;

	/** A rounded box: colors[0] its outline, colors[1] its fill. */
	public static void drawBox(Graphics g, int x, int y, int width, int height, int arcWidth, int arcHeight, int[] colors) {
		g.setColor(colors[1]);
		g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
		g.setColor(colors[0]);
		g.drawRoundRect(x, y, width - 1, height - 1, arcWidth, arcHeight);
	}

	public static void dim(Graphics g) {
		if (shade == null || shade.getWidth() != Layout.width) {
			int[] row = new int[Layout.width];
			for (int i = 0; i < row.length; i++) {
				row[i] = 0x80000000;
			}
			shade = Image.createRGBImage(row, row.length, 1, true);
		}
		for (int y = 0; y < Layout.height; y++) {
			g.drawImage(shade, 0, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/** An icon is a triangle: three points from (x, y), filled in the current color. */
	public static void drawIcon(Graphics g, int x, int y, int[] icon) {
		g.fillTriangle(x + icon[0], y + icon[1], x + icon[2], y + icon[3], x + icon[4], y + icon[5]);
	}

	/** A corner is rows of pixels, each (x, y, length) from (x, y), filled in the current color. */
	public static void drawCorner(Graphics g, int x, int y, int[] corner) {
		for (int i = 0; i < corner.length; i += 3) {
			g.fillRect(x + corner[i], y + corner[i + 1], corner[i + 2], 1);
		}
	}
}
