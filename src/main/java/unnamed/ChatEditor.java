package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * The chat view's editor: the right soft key sends its text.
 */
public class ChatEditor extends ConversationEditor {

	public ChatEditor() {
		super(0, TextField.ANY);
	}

	protected boolean handleOptions(boolean commit) {
		if (commit && GameCanvas.getInstance().getBasePanel() instanceof ObjectReceiver) {
			((ObjectReceiver) GameCanvas.getInstance().getBasePanel()).receive("SEND");
			return true;
		}
		return false;
	}
}
