package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Multi-tap text entry on the keypad, with a cursor, for writing messages.
 */
public abstract class ConversationEditor extends TextEditor {

	/** Where the next character goes */
	protected int cursor;

	private boolean cursorShown;

	private TextBox2 box = new TextBox2(-1);

	protected ConversationEditor(int type, int direction) {
		super(type, direction);
		buffer = new StringBuffer();
		keyMaps = new InputMode[] { InputMode.LOWER_CASE, InputMode.UPPER_CASE, InputMode.NUMBERS, InputMode.SYMBOLS };
		modeIndex = isUpperCase() ? 1 : 0;
		maxChars = Settings.getInt("maxChars", 160);
		languageId = Settings.defaultLanguage;
		box.setAlignment(0, 2);
	}

	/** Replaces the whole text. */
	public void insertText(String text, boolean convertEmoticon) {
		buffer = new StringBuffer(text);
		cursor = text.length();
		clearCounts();
		updateCursor();
	}

	protected boolean insertChar(char c) {
		if (buffer.length() >= maxChars) {
			return false;
		}
		buffer.insert(cursor++, c);
		return true;
	}

	/** The same key again within TAP_DELAY gives its next character in place of the last one. */
	protected boolean handleDigit(int digit) {
		InputMode mode = keyMaps[modeIndex];
		long now = System.currentTimeMillis();
		if (pressCounts[digit] > 0 && now - lastTapTime < TAP_DELAY && mode.getKeyLength(digit) > 1) {
			buffer.setCharAt(cursor - 1, mode.getKeyChar(digit, pressCounts[digit]++));
		} else {
			clearCounts();
			if (!insertChar(mode.getKeyChar(digit, 0))) {
				return true;
			}
			pressCounts[digit] = 1;
		}
		lastTapTime = now;
		updateCursor();
		return true;
	}

	protected boolean handleBackspace() {
		if (cursor > 0) {
			buffer.deleteCharAt(--cursor);
		}
		clearCounts();
		updateCursor();
		return true;
	}

	protected boolean moveCursor(int direction) {
		cursor = Math.max(0, Math.min(buffer.length(), cursor + direction));
		clearCounts();
		return true;
	}

	/** The Delete soft key is offered while there is text. */
	protected void updateCursor() {
		hintVisible = !isEmpty();
		updateDeleteButton(hintVisible);
	}

	/** The text, the mode's short name and, while editing, a cursor that blinks. */
	public void paintText(Graphics g, int offset) {
		g.setColor(0xffffff);
		g.fillRect(x, y, width, height);
		String modeName = isT9Active() ? InputMode.T9.getShortName() : keyMaps[modeIndex].getShortName();
		int modeWidth = Layout.smallFont.stringWidth(modeName) + 4;
		box.setFont(getFont());
		box.setBounds(x + 2, y + 2, width - 4 - modeWidth, height - 4);
		box.setText(getText());
		box.doLayout();
		box.paint(g);
		g.setFont(Layout.smallFont);
		g.setColor(0x808080);
		g.drawString(modeName, x + width - 2, y + 2, Graphics.TOP | Graphics.RIGHT);
		if (editing) {
			// a scheduled frame turns the cursor on or off; any other paint shows it
			cursorShown = offset != 1 || !cursorShown;
			int[] at = box.locate(cursor);
			if (cursorShown && at[1] >= y) {
				g.setColor(0);
				g.fillRect(at[0], at[1], 1, getFont().getHeight());
			}
			GameCanvas.getInstance().scheduleAfter(CURSOR_BLINK_DELAY, this);
		}
	}
}
