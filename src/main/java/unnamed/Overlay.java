package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What the canvas needs of a base panel's overlay: the carousel.
 */
public interface Overlay {

	boolean isModelReady();

	void onFocusChanged(boolean focused);

	boolean handleKey(int key);

	void setWidth(int width);

	void setPosition(int x, int y);

	int getContentHeight();

	void doLayout();

	void paint(Graphics g);
}
