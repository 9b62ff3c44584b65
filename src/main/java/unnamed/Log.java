package unnamed;

import java.util.Vector;

/**
 * Keeps the most recent log lines and prints them while logging is on.
 */
public class Log {

	private static final int MAX_LINES = 20;

	private static Log instance;

	private static boolean enabled = true;

	private static Vector lines = new Vector();

	public static Log getInstance() {
		if (instance == null) {
			instance = new Log();
		}
		return instance;
	}

	public static void write(String text, int level) {
		if (enabled) {
			System.out.println(text);
			lines.addElement(text);
			if (lines.size() > MAX_LINES) {
				lines.removeElementAt(0);
			}
		}
	}

	public static void error(Object source, Exception e, String text) {
		write(source + ": " + text + " (" + e + ")", 0);
	}

	public static void toggle() {
		enabled = !enabled;
	}

	/** Shows the kept lines in a popup, the latest at the bottom. */
	public void show() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			text.append(i > 0 ? "\n" : "").append(lines.elementAt(i));
		}
		TextBox2 box = new TextBox2(-1);
		box.setFont(Layout.smallFont);
		box.setAlignment(0, 2);
		box.setBounds(4, 4, Layout.width - 8, Metrics.bottomY - 8);
		box.setText(text.toString());
		GameCanvas.getInstance().setScreen(new Popup(-1, box));
	}
}
