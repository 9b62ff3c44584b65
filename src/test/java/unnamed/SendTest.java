/*
 * Checks that the right soft key sends what the editor holds, that an empty editor sends nothing,
 * and that the sent message names Me as sender and Alice as recipient.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Sending from the chat view with the right soft key. */
public class SendTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.startOnChatView();
	}

	@Test
	public void rightSoftKeySendsTheEditorTextAndNothingWhenEmpty() {
		Conversation conversation = Phone.view().conversation;
		// "44" gives h, -4 ends that letter so "444" gives i, the first -7 sends "hi", and the
		// second -7 finds the editor empty and adds nothing.
		Phone.press("44", -4, "444", -7, -7);
		assertEquals(1, conversation.getMessages().size());
		Phone.press("2", -7);
		assertEquals(2, conversation.getMessages().size());
		Message first = (Message) conversation.getMessages().elementAt(0);
		assertEquals("hi", first.getText());
		assertEquals("Me", first.getSender());
		assertEquals("Alice", first.getRecipient());
		assertEquals("", Phone.editor().getText());
	}
}
