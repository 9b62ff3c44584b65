/*
 * Starts the program once, and on later startApp calls only shows the canvas again. The first
 * start applies the T9 setting, sizes Layout to the full-screen canvas, loads the saved
 * conversations and shows the first chat view with the community screen over it. destroyApp saves
 * the conversations.
 */
package ui;

import javax.microedition.midlet.MIDlet;

import unnamed.CommunityScreen;
import unnamed.GameCanvas;
import unnamed.Layout;
import unnamed.Session;
import unnamed.Settings;
import unnamed.TextEditor;

/**
 * The MIDlet: reads the settings, lays the screen out and shows the first conversation with the
 * community popup over it.
 */
public class Main extends MIDlet {

	public static Main instance;

	private boolean started;

	public Main() {
		instance = this;
	}

	protected void startApp() {
		GameCanvas canvas = GameCanvas.getInstance();
		if (started) {
			canvas.showSelf();
			return;
		}
		started = true;
		if (Settings.getBoolean("T9", false)) {
			TextEditor.enableT9();
		}
		// Full-screen mode goes on before the canvas is measured, so that Layout gets the whole
		// screen, soft key rows included.
		canvas.setFullScreenMode(true);
		Layout.update(canvas.getWidth(), canvas.getHeight());
		if (Layout.compact) {
			canvas.enterCompactMode();
		}
		Session session = Session.getInstance();
		// Loading comes before the first view is shown, because load rebuilds each view's text
		// from its saved messages.
		session.load();
		canvas.setScreen(session.getView(0));
		canvas.setScreen(new CommunityScreen(Settings.community), 5);
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		Session.getInstance().save();
	}
}
