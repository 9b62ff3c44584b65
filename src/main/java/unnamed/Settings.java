package unnamed;

import ui.Main;

/**
 * The program's settings: the MIDlet's properties (JAD or manifest attributes) over the
 * caller's defaults.
 */
public class Settings {

	public static int defaultLanguage = getInt("language", 0);

	/** The community whose popup, title and art are shown */
	public static int community = getInt("community", 0);

	public static String get(String name, String defaultValue) {
		String value = Main.instance.getAppProperty(name);
		return value == null ? defaultValue : value.trim();
	}

	public static boolean getBoolean(String name, boolean defaultValue) {
		String value = get(name, null);
		return value == null ? defaultValue : value.equals("true");
	}

	public static int getInt(String name, int defaultValue) {
		try {
			return Integer.parseInt(get(name, "" + defaultValue));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** A setting of its own for the given flags (name.flags), else the common one. */
	public static int getIntFor(int flags, String name, int defaultValue) {
		return getInt(name + "." + flags, getInt(name, defaultValue));
	}

	public static boolean isHeldKeyEnabled() {
		return getBoolean("heldKey", false);
	}

	public static boolean isHintDisabled() {
		return getBoolean("hintDisabled", false);
	}

	public static boolean isT9Mode() {
		return getBoolean("T9Mode", false);
	}

	public static boolean isLongPressEnabled() {
		return getBoolean("longPress", false);
	}

	public static boolean isDebugEnabled() {
		return getBoolean("debug", false);
	}

	public static boolean isLogKeysEnabled() {
		return getBoolean("logKeys", false);
	}

	public static boolean isSlowRepeat() {
		return getBoolean("slowRepeat", false);
	}

	/** The properties are the MIDlet's and cannot be written: there is nothing to save. */
	public static void save() {
	}
}
