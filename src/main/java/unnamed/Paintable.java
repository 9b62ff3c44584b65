/*
 * Anything that draws itself onto a given Graphics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Paintable {

	void paint(Graphics g);
}
