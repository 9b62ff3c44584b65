package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A whole screen shown by GameCanvas: a base panel or a popup. It owns the soft key.
 */
public abstract class Screen extends Layer {

	/** The screen's main layer */
	protected Layer content;

	public Metrics metrics = new Metrics();

	protected KeyHandler keyHandler;

	protected Screen() {
		setBounds(0, 0, Layout.width, Layout.height);
	}

	/**
	 * The canvas's call: the left soft key runs the soft button unless the carousel is open.
	 */
	public boolean handleKeyPressed(int key) {
		if (key == 4 && metrics.softKeyButton != null && !GameCanvas.getInstance().isOverlayActive()) {
			metrics.softKeyButton.press();
			return true;
		}
		return false;
	}

	/** A repeated key acts as another press. */
	public boolean handleKeyRepeated(int key) {
		return keyPressed(key);
	}

	/** Releases need nothing of a screen: held keys are the canvas's. */
	public void handleKeyReleased(int key) {
	}

	public boolean keyPressed(int key) {
		return keyHandler != null && keyHandler.handleKey(key);
	}

	public KeyHandler getKeyHandler() {
		return keyHandler;
	}

	public String getEditorName() {
		return keyHandler instanceof Layer ? ((Layer) keyHandler).getName() : null;
	}

	public void onShow(Screen previous, boolean newBase, int type) {
	}

	public void onHide(Screen next, boolean newBase, int type) {
	}

	/** Pending animation frames are dropped; the repaint on resume schedules them again. */
	public void onPause() {
		GameCanvas.getInstance().resetScheduler();
	}

	public void onResume() {
	}

	/** Draws the soft key bar at the bottom. */
	public void paint(Graphics g) {
		g.setColor(metrics.softKeyHighlight ? 0x3366cc : 0x202020);
		g.fillRect(0, Metrics.bottomY, Layout.width, Layout.height - Metrics.bottomY);
		if (metrics.softKeyButton != null) {
			g.setColor(0xffffff);
			g.setFont(Layout.font);
			g.drawString(metrics.softKeyButton.label, Layout.cornerSize + 2, Metrics.bottomY + 2, Graphics.TOP | Graphics.LEFT);
		}
	}
}
