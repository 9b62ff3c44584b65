package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

/**
 * Turns the phone's raw key codes into the program's keys.
 */
public class KeyMapper {

	public static final int KEY_SPECIAL = Canvas.KEY_STAR;

	public static final int KEY_SELECT = Canvas.KEY_POUND;

	/** Added to an upper-case editor's native text box constraints */
	public static final int UPPERCASE_FLAG = TextField.INITIAL_CAPS_SENTENCE;

	/** Keys for the raw codes -1 to -8: up, down, left, right, fire, left soft, right soft, clear */
	private static final int[] KEYS = { 0, 1, 2, 3, 6, 4, 5, 8 };

	public static int mapKey(int keycode) {
		// Digits, star and pound keep their codes.
		return keycode < 0 && keycode >= -KEYS.length ? KEYS[-1 - keycode] : keycode;
	}

	public static boolean isDigit(int key) {
		return (key >= '0' && key <= '9') || key == KEY_SPECIAL;
	}
}
