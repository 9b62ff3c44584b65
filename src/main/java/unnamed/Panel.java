package unnamed;

/**
 * A base screen: showing one clears every popup.
 */
public abstract class Panel extends Screen {

	/** The carousel over this panel, opened with left and right */
	public abstract Overlay getOverlay();

	/** The canvas repaints once the overlay is closed; a panel has nothing more to restore. */
	public void onOverlayClosed(Panel panel, boolean immediate, int type) {
	}
}
