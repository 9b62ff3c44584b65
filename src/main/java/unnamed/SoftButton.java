package unnamed;

/**
 * The label of the left soft key and the task it runs.
 */
public class SoftButton {

	public String label;

	private Task task;

	public SoftButton(String label, Task task) {
		this.label = label;
		this.task = task;
	}

	public void press() {
		task.start();
	}
}
