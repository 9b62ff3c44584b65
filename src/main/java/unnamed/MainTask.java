/*
 * Runs one UI action chosen by its code: 3 refreshes the panel, 0 shuts the app down, and any
 * other code does nothing.
 */
package unnamed;

import ui.Main;

public class MainTask extends Task {

	int action;

	public MainTask(int action) {
		super(false);
		this.action = action;
	}

	public void run() {
		switch (action) {
			case 3:
				Log.write("Hiding Layers...", 2);
				GameCanvas.getInstance().refreshPanel();
				break;
			case 0: // exit the App
				Main.instance.destroyApp(false);
				Main.instance.notifyDestroyed();
				break;
		}
	}

}
