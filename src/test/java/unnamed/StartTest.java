/*
 * Starts the program with the shipped settings and runs its tests in name order on one shared
 * canvas. Each test relies on the state the one before it leaves, and test5 ends the MIDlet, so it
 * has to stay last.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;

/** Start, the community popup, Exit, and the screen engine's own rules. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	static GameCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		canvas = Phone.start();
	}

	@Test
	public void test1StartShowsTheFirstChatViewUnderTheCommunityPopup() throws Exception {
		assertSame(Session.getInstance().getView(0), canvas.getBasePanel());
		// The community popup sits in overlay slot 5.
		assertSame(canvas.getScreen(), canvas.overlays[5]);
		assertEquals("Exit", Phone.view().metrics.softKeyButton.label);
		Thread.sleep(300);
		// Reads the top pixel row from the emulator's display image, and the & 0xffffff drops
		// alpha so only the RGB values are compared.
		Image display = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
		int[] topRow = new int[Layout.width];
		display.getRGB(topRow, 0, Layout.width, 0, 0, Layout.width, 1);
		assertEquals("corner", 0, topRow[0] & 0xffffff);
		assertEquals("title bar", 0x202020, topRow[Layout.width / 2] & 0xffffff);
	}

	@Test
	public void test2CommunityPopupEatsKeysUntilBack() {
		// While the popup is up, these keys neither reach the editor nor close the popup.
		Phone.press("5", -3, -5);
		assertTrue(canvas.getScreen() instanceof CommunityScreen);
		assertEquals("", Phone.editor().getText());
		Phone.press(-6);
		assertSame(Phone.view(), canvas.getScreen());
		assertNull(canvas.topOverlay());
	}

	@Test
	public void test3HeldKeyBlocksPressesAndRepeatsAsAnotherPressAfterHalfASecond() throws Exception {
		// '3' is pressed while '2' is still held, and the first repeat comes too soon, so only "a"
		// is typed.
		canvas.keyPressed('2');
		canvas.keyPressed('3');
		canvas.keyRepeated('2');
		assertEquals("a", Phone.editor().getText());
		// After 550 ms a repeat counts as a second tap of 2, which turns a into b.
		Thread.sleep(550);
		canvas.keyRepeated('2');
		assertEquals("b", Phone.editor().getText());
		canvas.keyReleased('2');
		// -8 removes the b, because test4 expects an empty editor.
		Phone.press(-8);
	}

	@Test
	public void test4CompactModeShowsAMessageAndTakesNoKeys() {
		// A screen of 80 by 80 switches to compact mode, where the pressed 2 types nothing, and
		// 176 by 220 switches back.
		canvas.sizeChanged(80, 80);
		assertTrue(canvas.compactMode);
		Phone.press("2");
		assertEquals("", Phone.editor().getText());
		canvas.sizeChanged(176, 220);
		assertFalse(canvas.compactMode);
	}

	@Test
	public void test5ExitEndsTheMidlet() throws Exception {
		Phone.press(-5);
		assertEquals("Exit", Phone.view().metrics.softKeyButton.label);
		assertNotNull(MIDletBridge.getMIDletContext(ui.Main.instance));
		Phone.press(-6);
		// Waits up to about two seconds for the emulator to drop the MIDlet's context.
		for (int i = 0; i < 40 && MIDletBridge.getMIDletContext(ui.Main.instance) != null; i++) {
			Thread.sleep(50);
		}
		assertNull(MIDletBridge.getMIDletContext(ui.Main.instance));
	}
}
