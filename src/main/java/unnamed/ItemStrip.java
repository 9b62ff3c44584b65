/*
 * Draws one caption, an Image or a String, clipped to the strip. alignX and alignY of 0, 1 and 2
 * place it at the start, the centre or the end. Text wider than the strip scrolls left with the
 * canvas's elapsed time while the strip is animated and active. The strip is one Layout.font line
 * plus 2 pixels high.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The caption strip under the carousel's selected item: an Image or a String. Text wider than
 * the strip scrolls while the strip is active.
 */
public class ItemStrip extends Layer {

	public static final int SCROLL_DELAY = 200;

	/** Pixels scrolled each SCROLL_DELAY, and the space before the text comes round again */
	private static final int STEP = 3, GAP = 20;

	private Object content;

	private boolean animated, active;

	private int color, alignX, alignY;

	public ItemStrip() {
		height = Layout.font.getHeight() + 2;
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setAlign(int alignX, int alignY) {
		this.alignX = alignX;
		this.alignY = alignY;
	}

	private int getContentWidth() {
		if (content instanceof Image) {
			return ((Image) content).getWidth();
		}
		// Null content has width 0, so it can never scroll.
		return content == null ? 0 : Layout.font.stringWidth((String) content);
	}

	public boolean isAnimating() {
		return animated && active && content instanceof String && getContentWidth() > width;
	}

	public void paint(Graphics g) {
		paintContent(g, paintMode);
	}

	/** Fills the strip in the current color. */
	public void paintBackground(Graphics g) {
		g.fillRect(x, y, width, height);
	}

	public void paintContent(Graphics g, int mode) {
		// The clip is saved and later restored so that clipRect does not narrow what is drawn
		// after the strip.
		int[] clip = GameCanvas.saveClip(g);
		g.clipRect(x, y, width, height);
		int contentWidth = getContentWidth();
		if (content instanceof Image) {
			Image image = (Image) content;
			g.drawImage(image, x + (width - contentWidth) * alignX / 2, y + (height - image.getHeight()) * alignY / 2, Graphics.TOP | Graphics.LEFT);
		} else if (content != null) {
			g.setColor(color);
			g.setFont(Layout.font);
			int textY = y + (height - Layout.font.getHeight()) * alignY / 2;
			if (isAnimating()) {
				// Dividing before multiplying moves the text in whole steps: 1000 ms gives 5 × 3 =
				// 15 px. With text 100 wide, 8000 ms gives 120 % 120 = 0, which is the start
				// again.
				int offset = GameCanvas.getInstance().getElapsedTime() / SCROLL_DELAY * STEP % (contentWidth + GAP);
				g.drawString((String) content, x - offset, textY, Graphics.TOP | Graphics.LEFT);
				// The second copy starts GAP pixels after the first one ends, so the text enters
				// again from the right.
				g.drawString((String) content, x - offset + contentWidth + GAP, textY, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString((String) content, x + (width - contentWidth) * alignX / 2, textY, Graphics.TOP | Graphics.LEFT);
			}
		}
		GameCanvas.restoreClip(g, clip);
	}
}
