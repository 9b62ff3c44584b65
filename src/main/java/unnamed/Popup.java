package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen shown over the base panel on one of the canvas's layers. Back closes it.
 */
public class Popup extends Screen {

	public Popup(int id, Layer content) {
		this.content = content;
		metrics.softKeyButton = new SoftButton(Strings.get(id, Strings.BACK_LABEL), new MainTask(3));
	}

	/** The canvas layer the popup goes on */
	public int getLayer() {
		return getTypeId();
	}

	public int getTypeId() {
		return 2;
	}

	public boolean isBackgroundOpaque() {
		return false;
	}

	public boolean dimsBackground() {
		return !isBackgroundOpaque();
	}

	/** How far the popup slides in */
	public int getPopupHeight() {
		return Layout.height;
	}

	public boolean handleKeyPressed(int key) {
		return super.handleKeyPressed(key) || keyPressed(key);
	}

	public void paint(Graphics g) {
		if (content != null) {
			g.setColor(0xffffff);
			g.fillRect(content.getX(), content.getY(), content.getWidth(), content.getHeight());
			content.paint(g);
		}
		super.paint(g);
	}
}
