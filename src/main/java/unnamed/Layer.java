package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A rectangle of the screen that paints itself, in screen coordinates.
 */
public abstract class Layer {

	protected int x, y, width, height;

	/** Width left for the content inside the layer's own margins */
	protected int innerWidth;

	protected boolean focused;

	/** Type of the frame being painted; 0 is a full paint */
	protected int paintMode;

	/** The layer this one is drawn inside, if any; scheduled frames are clipped to it */
	protected Layer parent;

	public abstract void paint(Graphics g);

	/** Paints one frame of the given type, as scheduled with GameCanvas.schedule. */
	public void paintFrame(Graphics g, int type) {
		setState(type);
		paint(g);
	}

	public void setState(int type) {
		paintMode = type;
	}

	public void onFocusChanged(boolean value) {
		focused = value;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setBounds(int x, int y, int width, int height) {
		setPosition(x, y);
		setWidth(width);
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Layer getParent() {
		return parent;
	}

	/** Lays the content out for the current bounds; layers with no content to arrange have nothing to do. */
	public void doLayout() {
	}

	public void invalidate() {
		doLayout();
	}

	/** The name that screens use to tell their editor from others: the layer's class. */
	public String getName() {
		return getClass().getName();
	}

	/** Layers with a text cursor bring what depends on it up to date here. */
	protected void updateCursor() {
	}
}
