package unnamed;

/**
 * The program's texts: one table by language or community id, table 0 the default.
 */
public class Strings {

	public static final int TITLE = 0, SEND_LABEL = 1, CANCEL_LABEL = 2, HINT = 3, DEFAULT_HINT = 4, BACK_LABEL = 5, EXIT_LABEL = 6, TOO_SMALL = 7;

	private static final String[][] TABLES = {
		{ "Community chat", "Send", "Cancel", "Delete", "Delete", "Back", "Exit", "Screen too small" }
	};

	/** An id with no table of its own gets the default one. */
	public static String get(int id, int key) {
		return (id >= 0 && id < TABLES.length ? TABLES[id] : TABLES[0])[key];
	}

	public static String get(int key) {
		return get(Settings.defaultLanguage, key);
	}
}
