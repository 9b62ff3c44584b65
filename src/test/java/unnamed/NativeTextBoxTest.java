/*
 * With T9 on, a digit hands typing over to a native TextBox. The Send and Cancel commands are then
 * fed to the editor directly, and the test checks the messages, the editor text and whether the
 * canvas is shown again.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

/** With the T9 setting, digits open the phone's own text box. */
public class NativeTextBoxTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.startOnChatView("T9: true");
	}

	@Test
	public void sendPutsTheBoxTextInTheChatAndCancelSendsNothing() throws Exception {
		TextEditor editor = Phone.editor();
		Conversation conversation = Phone.view().conversation;
		Phone.press("6");
		TextBox box = editor.textBox;
		waitUntilShown(false);
		assertEquals("Send", editor.sendCommand.getLabel());
		box.setString("ok");
		// The command is delivered by hand, in the same way the display would deliver it when Send
		// is chosen on the box.
		editor.commandAction(editor.sendCommand, box);
		assertSame(GameCanvas.instance, GameCanvas.instance.currentDisplayable);
		waitUntilShown(true);
		assertFalse("the game resumes when the chat comes back", GameCanvas.instance.paused);
		assertEquals(1, conversation.getMessages().size());
		assertEquals("ok", ((Message) conversation.getMessages().elementAt(0)).getText());
		Phone.press("6");
		// Each digit opens a new box, so the field is read again.
		box = editor.textBox;
		box.setString("no");
		editor.commandAction(editor.cancelCommand, box);
		assertEquals(1, conversation.getMessages().size());
		assertEquals("", editor.getText());
	}

	/**
	 * Polls every 50 ms for at most 40 rounds, about two seconds, and returns quietly on timeout,
	 * leaving the following asserts to fail.
	 */
	private static void waitUntilShown(boolean shown) throws InterruptedException {
		for (int i = 0; i < 40 && GameCanvas.instance.isShown() != shown; i++) {
			Thread.sleep(50);
		}
	}
}
