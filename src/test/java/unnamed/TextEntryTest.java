/*
 * Exercises multi-tap entry with maxChars set to 4.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Multi-tap text entry in the chat editor, through the phone's raw key codes. */
public class TextEntryTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.startOnChatView("maxChars: 4");
	}

	@Test
	public void multiTapModesCursorClearDeleteKeyAndMaxChars() throws Exception {
		Phone.press("44");
		// The wait goes past TAP_DELAY so that the next 4 starts a new letter instead of cycling
		// the h.
		Thread.sleep(TextEditor.TAP_DELAY + 100);
		Phone.press("444");
		assertEquals("hi", Phone.editor().getText());
		assertEquals("Delete", Phone.view().metrics.softKeyButton.label);
		// # changes the mode so that 2 gives A; -3 and then -8 remove the i, and -6, labelled
		// Delete, removes the h.
		Phone.press("#2");
		assertEquals("hiA", Phone.editor().getText());
		Phone.press(-3, -8);
		assertEquals("hA", Phone.editor().getText());
		Phone.press(-6);
		assertEquals("A", Phone.editor().getText());
		// After # the digits go in as typed, but the limit of four keeps 123 and drops the 4.
		Phone.press("#1234");
		assertEquals("123A", Phone.editor().getText());
		Phone.press(-5);
		assertFalse(Phone.editor().editing);
		assertEquals("Exit", Phone.view().metrics.softKeyButton.label);
	}
}
