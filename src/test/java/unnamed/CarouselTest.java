/*
 * Drives the carousel through raw key presses on a chat view started with CarousellTime set to
 * 300. The tests run in name order and share one canvas and session, so the second test begins in
 * the state the first one leaves behind.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Left and right move between conversations through the carousel. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CarouselTest {

	static GameCanvas canvas;

	@BeforeClass
	public static void start() throws Exception {
		canvas = Phone.startOnChatView("CarousellTime: 300");
	}

	@Test
	public void test1RightAndLeftSlideToTheNextAndPreviousConversation() throws Exception {
		Phone.press(-4);
		assertTrue(canvas.isOverlayActive());
		assertSame(Session.getInstance().getView(1), canvas.getBasePanel());
		assertEquals(1, canvas.transitionType);
		Phone.press(-4, -4, -4, -3);
		assertSame(Session.getInstance().getView(2), canvas.getBasePanel());
		assertEquals(2, canvas.transitionType);
		// The wait of 600 ms is twice the CarousellTime of 300, after which the overlay is
		// expected to have closed on its own and left view 2 in place.
		Thread.sleep(600);
		assertFalse(canvas.isOverlayActive());
		assertSame(Session.getInstance().getView(2), canvas.getBasePanel());
	}

	@Test
	public void test2SoftKeyClosesTheCarouselAndEditingKeepsLeftAndRight() {
		// The carousel is opened and then closed by -7 before any typing, so the next presses
		// start from a plain chat view.
		Phone.press(-4, -7);
		assertFalse(canvas.isOverlayActive());
		Panel view = canvas.getBasePanel();
		// Once the digit has started editing, -3 and -4 no longer slide to another conversation.
		Phone.press("2", -3, -4);
		assertSame(view, canvas.getBasePanel());
		assertFalse(canvas.isOverlayActive());
	}
}
