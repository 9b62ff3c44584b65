package unnamed;

/**
 * Tells an editor that its soft button was pressed.
 */
public class ActionCallback extends Task {

	private String name;

	private TextEditor editor;

	public ActionCallback(String name, TextEditor editor) {
		super(false);
		this.name = name;
		this.editor = editor;
	}

	public void run() {
		Log.write(name, 16);
		editor.onEditorFinished(this);
	}
}
