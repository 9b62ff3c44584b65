/*
 * Abstract base for text input layers: subclasses own the buffer and implement character
 * insertion, digit, backspace, cursor and painting. handleKey dispatches keys to multi-tap digit
 * handling or direct insertion, or, when T9 is active, opens a native TextBox prefilled with the
 * current text. commandAction takes that box's result, re-inserts the text, returns to the canvas
 * and sends "SEND" to the base panel. A delete soft button is swapped into the screen metrics
 * while editing and the previous button is restored afterwards. T9 state is static and shared by
 * all editors.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public abstract class TextEditor extends Layer implements KeyHandler, CommandListener, Paintable {
	
	
	/**
	 * Both delays are read from settings once, when the class loads.
	 */
	protected static final int TAP_DELAY = Settings.getInt("tapDelay", 800);
	protected static final int CURSOR_BLINK_DELAY = Settings.getInt("cursorBlinkDelay", 500);
	
	protected StringBuffer buffer;
	
	protected boolean editing, multiLine;
	protected int inputType, capacity;
	
	/** All key maps available to the object */
	protected InputMode[] keyMaps;
	
	protected int modeIndex;
	
	protected int constraints;
	
	/** Counts the number of times a button has been pressed */
	int[] pressCounts = new int[11];
	
	protected boolean pendingRepeat;
	protected long lastTapTime;
	
	/** Commands of the native text box */
	protected Command sendCommand, cancelCommand;
	protected TextBox textBox;
	
	protected SoftButton deleteButton, previousButton;
	
	protected boolean previousHighlight;
	
	private static boolean t9Enabled;
	
	/** Whether T9 is suppressed for this editor */
	protected boolean t9Suppressed = !t9Forced &&
				      this instanceof ConversationEditor &&
	    			      Settings.getBoolean("T9InConversationOnly", true);
	
	/** Whether we support going to next/previous conversation */
	protected boolean switchConversation = this instanceof ChatEditor &&
					       Settings.getBoolean("supportedConversationSwitchOnMultiLine", false);
	
	/** Maximum number of characters to allow */
	protected int maxChars;
	
	protected boolean hintVisible;
	
	protected int languageId;
	
        protected boolean pendingFlag;
        
        private boolean upperCase;
	protected boolean locked;
        
	/**
	 * The last key that was pressed
	 */
	protected int lastKey;
	
	private boolean creatingTextBox;
        
	protected TextEditor(int type, int direction) {
		inputType = direction;
                // Bit 0x10000 requests upper case; multiLine is true when bit 0x20000 is clear.
                upperCase = (type & 0x10000) == 0x10000;
		if (upperCase) {
			inputType |= KeyMapper.UPPERCASE_FLAG;
		}
			
		multiLine = (type & 0x20000) != 0x20000;
		
		pendingFlag = false;
	}
	
	public void commandAction(Command command, Displayable displayable) {
		// Clears the guard so handleKey processes keys again.
		creatingTextBox = false;
		boolean result = false;
		
		if (command == cancelCommand) {
			// Cancel drops the native box and leaves the buffer unchanged.
			cancelCommand = null;
			sendCommand = null;
			textBox = null;
			
			GameCanvas.getInstance().clearHeldKey();
		} else if (command == sendCommand) {
			if (Settings.isHeldKeyEnabled()) {
				GameCanvas.getInstance().setHeldKey(-1);
			}
			
			// The text is read before clearState nulls textBox.
			String text = textBox.getString();
			clearState();
			insertText(text, true);
			result = true;
		}
		
		// Runs for both commands, saving settings and returning to the canvas.
		Settings.save();
		UserInput.endInput();
		GameCanvas.getInstance().showSelf();
		
		// "SEND" is delivered only after OK, and ObjectReceiver is checked before TextReceiver.
		if (result && GameCanvas.getInstance().getBasePanel() instanceof ObjectReceiver) {
			((ObjectReceiver) (GameCanvas.getInstance().getBasePanel())).receive("SEND");
		} else if (result && 
                        GameCanvas.getInstance().getBasePanel() instanceof TextReceiver) {
			((TextReceiver) GameCanvas.getInstance().getBasePanel()).receive("SEND");
		}
	}
	
	public final void onEditorFinished(Object source) {
		// Sends key 8, which handleKey treats as backspace, to the current screen.
		GameCanvas.getInstance().getScreen().keyPressed(8);
	}
	
	protected void clearState() {
		hintVisible = false;
		sendCommand = null;
		cancelCommand = null;
		textBox = null;
		
		clearCounts();
	}
	
	protected void clearCounts() {
		for (int i = 0; i < 11; ++i) {
			pressCounts[i] = 0;
		}
	}
	
	public abstract void insertText(String text, boolean convertEmoticon);
	
	public void appendText(String text) {
		insertText(text, true);
		pendingFlag = false;
	}
	
	public static void setT9Enabled(boolean enable) {
		t9Enabled = enable;
	}
	
	public static boolean isT9Enabled() {
		return t9Enabled;
	}
	
	public boolean isT9Active() {
		return t9Enabled && !t9Suppressed;
	}
	
	private void openTextBox(String label) {
		// While this is set, handleKey swallows every key until commandAction clears it.
		creatingTextBox = true;
		UserInput.beginInput();
		
                // Prefilled with the current text and limited to maxChars, using the inputType
                // constraints.
                textBox = new TextBox(label, getText(), maxChars, inputType);
		sendCommand = new Command(Strings.get(languageId, Strings.SEND_LABEL), Command.OK, 1);
		cancelCommand = new Command(Strings.get(languageId, Strings.CANCEL_LABEL), Command.BACK, 0);
                textBox.addCommand(sendCommand);
		textBox.addCommand(cancelCommand);
		textBox.setCommandListener(this);
		GameCanvas.getInstance().showDisplayable(textBox);
	}
	
	public String getText() {
		if (buffer == null) {
			return "";
		} else {
			// The end index is inclusive, hence length - 1; an empty buffer returns "" inside
			// getTextRange.
			return getTextRange(0, buffer.length() - 1);
		}
	}
	
	protected String getTextRange(int startIndex, int endIndex) {
		if (buffer == null || buffer.length() == 0) {
			return "";
		} else if ((startIndex >= 0 && endIndex <= buffer.length())) {
			// Copies startIndex through endIndex inclusive, so (0, 2) on "hello" gives "hel".
			char[] chars = new char[endIndex - startIndex + 1];
			
			for (int i = startIndex; i <= endIndex; ++i) {
				chars[i - startIndex] = buffer.charAt(i);
			}
			
			return new String(chars);
		} else {
			throw new IllegalArgumentException("Illegal arguments. Debug:\nstartIndex = " + startIndex + "\nendIndex = " + endIndex + "\nbuffer.size() = " + buffer.length());
		}
	}
	
	public boolean insertString(String string) {
		int length = string.length();
		
		// All or nothing: an empty string, or one that would exceed maxChars, is rejected before
		// any character is inserted; the cursor is updated once at the end.
		if (length == 0 || length + buffer.length() > maxChars) {
			return false;
		}
		
		for (int i = 0; i < length; ++i) {
			insertChar(string.charAt(i));
		}
		
		updateCursor();
		return true;
	}
	
	/**
	 * Insert a single character into the String
	 */
	protected abstract boolean insertChar(char c);
	
	/**
	 * Gives visual feedback to the user to the role
	 * of the Delete button.
	 */
	protected void updateDeleteButton(boolean enable) {
		String hint;
		
		if (languageId == -1) {
			hint = Strings.get(Strings.DEFAULT_HINT);
		} else {
			hint = Strings.get(languageId, Strings.HINT);
		}
		
		Screen s = GameCanvas.getInstance().getScreen();
		
		if (s == null) {
			return;
		}
		
		// Acts only when hints are enabled and this editor is the one the current screen names.
		if (Settings.isHintDisabled() || !getName().equals(s.getEditorName())){
			return;
		}
		
		if (GameCanvas.getInstance().getScreen() == null) {
			return;
		}
		
		Metrics m = GameCanvas.getInstance().getScreen().metrics;
		  
		// First enable saves the current soft key and installs the delete button. Disable restores
		// it, unless a multi-line editor is still editing. The third branch reinstalls the button
		// if something else replaced it while editing.
		if (enable && deleteButton == null && canDelete()) {
			previousButton = m.softKeyButton;
			previousHighlight = m.softKeyHighlight;
			deleteButton = new SoftButton(hint, new ActionCallback("DeleteButton", this));
			m.softKeyButton = deleteButton;
			m.softKeyHighlight = true;
		} else if (!enable && deleteButton != null && (!multiLine || !editing)) {
			m.softKeyButton = previousButton;
			m.softKeyHighlight = previousHighlight;
			deleteButton = null;
		} else if (editing && enable && deleteButton != null && GameCanvas.getInstance().getScreen().metrics.softKeyButton != deleteButton) {
			m.softKeyButton = deleteButton;
			m.softKeyHighlight = true;
		}
	}
	
	public boolean canDelete() {
		// Single-line editors can always delete; multi-line ones only while editing.
		return (!multiLine || multiLine && editing);
	}
	
	public boolean isEmpty() {
		return buffer.length() == 0;
	}
	
	protected boolean nextMode() {
		// Cycles through keyMaps back to 0, and clears the press counts so multi-tap starts fresh
		// in the new mode.
		++modeIndex;
		
		if (modeIndex >= keyMaps.length) {
			modeIndex = 0;
		}
		
		clearCounts();
		return true;
	}
	
	public void setMode(int index) {
		modeIndex = index;
		
		if (modeIndex >= keyMaps.length) {
			modeIndex = 0;
		}
		
		clearCounts();
	}
	
	public int getMode() {
		return modeIndex;
	}
	
	protected void setFocused(boolean value) {
		// editing is what canDelete checks for multi-line editors.
		editing = value;
		
		if (!editing) {
			resetTapTimer();
			
			updateDeleteButton(false);
			
			pendingRepeat = false;
		} else {
			updateDeleteButton(hintVisible);
		}
	}
	
	public boolean handleKey(int key) {
		if (creatingTextBox) {
			return true;
		}
		
		lastKey = key;
		
		// On a multi-line editor, key 6 toggles editing: when editing, canDelete is true, so focus
		// is turned off, and the reverse when not editing.
		if (key == 6 && multiLine) {
			setFocused(!canDelete());
			return true;
		} else if ((key == 6) && isT9Active()) {
                     if(isEmpty() && !(this instanceof SearchEditor)) {
                         openTextBox("");
			return true;
                     }
		}
		
		// cancel any key repeat
		pendingRepeat = false;
		
		if (KeyMapper.isDigit(key)) {
			// With T9, the current text is re-inserted and the native box takes over the input.
			if (isT9Active()) {
				insertText(getText(), true);
				
				openTextBox("");
				return true;
			}
			
			if (multiLine) {
				setFocused(true);
			}
			
			// In T9 mode, unless the field is SENSITIVE and in the default language, the digit is
			// inserted directly rather than through multi-tap.
			if (Settings.isT9Mode() && (!(constraints == TextField.SENSITIVE && (languageId == Settings.defaultLanguage)))) {
                                return insertChar((char) Integer.parseInt(Easing.normalizeDigits(Integer.toString(key))));
			} else {
				// The special key uses map index 10; the digit keys are character codes, so key -
				// '0' gives 0 to 9.
				if (key == KeyMapper.KEY_SPECIAL) {
					return handleDigit(10);
				} else {
					return handleDigit(key - '0');
				}
			}
			
		} else if (canDelete()) {
			// Any non-digit key ends the current multi-tap sequence.
			resetTapTimer();
			
			if (key == 8) {
				return handleBackspace();
			} else if (key == 2 && !isT9Active()) {
				// The arrows move the cursor unless an overlay is active, or conversation
				// switching is on and the buffer is empty; in those cases the key falls through,
				// presumably for switching.
				if (!GameCanvas.getInstance().isOverlayActive() &&
						(!switchConversation || !isEmpty())) {
					moveCursor(-1);
					return true;
				}
			} else if (key == 3 && !isT9Active()) {
				if (!GameCanvas.getInstance().isOverlayActive() &&
					(!switchConversation || !isEmpty())) {
					moveCursor(1);
					return true;
				}
			} else if (key == KeyMapper.KEY_SELECT && !isT9Active()) {
				// Select cycles the input mode, except in an empty search editor, where it is
				// passed on.
				if (this instanceof SearchEditor && isEmpty()) {
					return false;
				} else {
					return nextMode();
				}
			} else if (key == 6 && GameCanvas.getInstance().getBasePanel() instanceof ObjectReceiver) {
				((ObjectReceiver) GameCanvas.getInstance().getBasePanel()).receive("SEND");
				return true;
			} else if (key == 4) {
				// Keys 4 and 5 go to handleOptions, which returns false in this base class.
				return handleOptions(false);
			} else if (key == 5) {
				return handleOptions(true);
			}
		}
		
		return false;
	}
	
	protected void resetTapTimer() {
		lastTapTime = 0;
	}
	
	protected abstract boolean handleDigit(int digit);
	
	protected abstract boolean handleBackspace();
	
	protected abstract boolean moveCursor(int direction);
	
	protected boolean handleOptions(boolean commit) {
		return false;
	}
	
	public void onFocusChanged(boolean value) {
		super.onFocusChanged(value);
		// The delete button is shown only while focused with the hint visible.
		updateDeleteButton(value && hintVisible);
		pendingRepeat = false;
		
		// Losing focus ends multi-line editing.
		if (multiLine && !value) {
			setFocused(false);
		}
	}
	
	public int getCapacity() {
		return capacity;
	}
	
	public void paint(Graphics g) {
		paintText(g, paintMode);
	}
	
	public abstract void paintText(Graphics g, int offset);
	
	public boolean isUpperCase() {
		return upperCase;
	}
	
	public Font getFont() {
		return Layout.textFont;
	}
	
	public boolean isHintVisible() {
		return hintVisible && !Settings.isHintDisabled();
	}
	
	public static void enableT9() {
		// Also stops t9Suppressed being set for editors constructed afterwards.
		t9Forced = true;
		setT9Enabled(true);
	}
	
	private static boolean t9Forced;
	
	protected boolean isT9Forced() {
		return t9Forced;
	}
        
    
    public void clearDeleteButton()
    {
        // Drops only the reference; the screen metrics keep whatever soft key they hold.
        if(deleteButton != null)
            deleteButton = null;
                    
    }
}
