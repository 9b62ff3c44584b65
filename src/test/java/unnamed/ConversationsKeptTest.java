/*
 * Starts the program with saving to the record store on, a limit of two messages and the contacts
 * Ann and Ben. The tests share that one session, and Phone keeps the record store in memory. The
 * checks are that destroyApp saves, that Session.load restores, that the oldest message is
 * dropped, and that an incoming message is flagged in its own conversation.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Conversations saved to the record store, the message limit, and incoming messages. */
public class ConversationsKeptTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.startOnChatView("rmsSaveTextMessages: true", "maxMsgsNumber: 2", "contacts: Ann, Ben");
	}

	@Test
	public void savedMessagesComeBackAndTheOldestIsDropped() {
		Conversation conversation = Phone.view().conversation;
		// Each single tap followed by -7 sends one letter: 2 gives a, 3 gives d and 4 gives g, and
		// the limit of two keeps only d and g.
		Phone.press("2", -7, "3", -7, "4", -7);
		assertEquals(2, conversation.getMessages().size());
		assertEquals("d", ((Message) conversation.getMessages().elementAt(0)).getText());
		ui.Main.instance.destroyApp(false);
		// This message is sent after the save, so load gives back only the saved d and g.
		Phone.press("5", -7);
		Session.getInstance().load();
		assertEquals(2, conversation.getMessages().size());
		assertEquals("g", ((Message) conversation.getMessages().elementAt(1)).getText());
		assertEquals("Ann", conversation.getContacts().elementAt(1));
	}

	@Test
	public void moreThan127MessagesAreSavedAndLoaded() {
		Conversation ben = Session.getInstance().conversations[1];
		// With 130 messages the count passes 127, the largest signed byte, so both saving and
		// loading must handle a count that size.
		for (int i = 0; i < 130; i++) {
			ben.getMessages().addElement(new Message("Ben", "Me", "m" + i, i, Message.TEXT, false));
		}
		int saved = ben.getMessages().size();
		ui.Main.instance.destroyApp(false);
		ben.getMessages().removeAllElements();
		Session.getInstance().load();
		assertEquals(saved, ben.getMessages().size());
	}

	@Test
	public void incomingMessageLandsInItsConversationAsUnread() {
		// A message arriving from Ben is counted only in conversation 1 and not in conversation 0.
		Session.getInstance().getPicker().forwardMessage(new Message("Ben", "Me", "yo", 5, Message.TEXT, true));
		assertEquals(1, Session.getInstance().conversations[1].countFlagged());
		assertEquals(0, Session.getInstance().conversations[0].countFlagged());
	}
}
