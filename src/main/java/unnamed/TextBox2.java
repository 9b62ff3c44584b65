package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to the box's width. With no height set, the box is as tall as its text.
 */
public class TextBox2 extends Layer {

	String text = "";

	private Font font = Layout.font;

	private int color, alignX, alignY, padLeft, padTop, padRight, padBottom;

	private boolean focusable;

	/** Each line as {start, end} in the text */
	private Vector lines = new Vector();

	public TextBox2(int id) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setColor(int color) {
		this.color = color;
	}

	/** 0 left or top, 1 centre, 2 right or bottom */
	public void setAlignment(int alignX, int alignY) {
		this.alignX = alignX;
		this.alignY = alignY;
	}

	public void setPadding(int left, int top, int right, int bottom) {
		padLeft = left;
		padTop = top;
		padRight = right;
		padBottom = bottom;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	/** Breaks the text at new lines, and at spaces (else anywhere) where a line is too wide. */
	public void doLayout() {
		lines.removeAllElements();
		int max = width - padLeft - padRight;
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			while (end - start > 1 && font.substringWidth(text, start, end - start) > max) {
				int cut = end - 1;
				while (cut > start + 1 && font.substringWidth(text, start, cut - start) > max) {
					cut--;
				}
				int space = text.lastIndexOf(' ', cut);
				boolean atSpace = space > start;
				lines.addElement(new int[] { start, atSpace ? space : cut });
				start = atSpace ? space + 1 : cut;
			}
			lines.addElement(new int[] { start, end });
			start = end + 1;
		}
	}

	private int getTextTop() {
		int free = height - padTop - padBottom - lines.size() * font.getHeight();
		return y + padTop + (height == 0 ? 0 : free * alignY / 2);
	}

	private int getLineX(int[] line) {
		int free = width - padLeft - padRight - font.substringWidth(text, line[0], line[1] - line[0]);
		return x + padLeft + free * alignX / 2;
	}

	/** Where the character at index is drawn: {x, y}. */
	public int[] locate(int index) {
		int line = 0;
		while (line + 1 < lines.size() && ((int[]) lines.elementAt(line + 1))[0] <= index) {
			line++;
		}
		int[] bounds = (int[]) lines.elementAt(line);
		return new int[] { getLineX(bounds) + font.substringWidth(text, bounds[0], index - bounds[0]), getTextTop() + line * font.getHeight() };
	}

	public void paint(Graphics g) {
		int[] clip = GameCanvas.saveClip(g);
		if (height > 0) {
			g.clipRect(x, y, width, height);
		}
		g.setFont(font);
		g.setColor(color);
		int top = getTextTop();
		for (int i = 0; i < lines.size(); i++) {
			int[] line = (int[]) lines.elementAt(i);
			g.drawSubstring(text, line[0], line[1] - line[0], getLineX(line), top + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		GameCanvas.restoreClip(g, clip);
	}
}
