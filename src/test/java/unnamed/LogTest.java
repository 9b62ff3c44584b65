/*
 * Runs with logKeys on and compares the log text that pound shows before and after star is
 * pressed.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** With logKeys, pound shows the log and star turns logging off and on. */
public class LogTest {

	static GameCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		canvas = Phone.startOnChatView("logKeys: true");
	}

	@Test
	public void poundShowsTheLogAndStarStopsLogging() {
		Phone.press("#");
		Popup log = (Popup) canvas.getScreen();
		assertEquals(2, log.getLayer());
		String shown = ((TextBox2) log.content).text;
		assertTrue(shown.endsWith("Hiding Layers..."));
		// Between the first and the last look at the log, exactly one "Hiding Layers..." line is
		// added, and none of these keys reach the editor.
		Phone.press(-6, "*", "#", -6, "#");
		assertEquals(shown + "\nHiding Layers...", ((TextBox2) canvas.getScreen().content).text);
		assertEquals("", Phone.editor().getText());
	}
}
