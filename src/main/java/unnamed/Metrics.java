package unnamed;

/**
 * A screen's soft key, and the bars' sizes that Layout.update sets.
 */
public class Metrics {

	/** Height of a title bar, and the top of the soft key bar */
	public static int titleHeight, bottomY;

	public SoftButton softKeyButton;

	public boolean softKeyHighlight;
}
