package unnamed;

/**
 * Work run when a soft button is pressed.
 */
public abstract class Task implements Runnable {

	/** Whether the task runs in a thread of its own */
	private boolean background;

	protected Task(boolean background) {
		this.background = background;
	}

	public void start() {
		if (background) {
			new Thread(this).start();
		} else {
			run();
		}
	}
}
