package unnamed;

/**
 * Small number helpers for animations and lists.
 */
public class Easing {

	/** Progress of an animation, given its distance times the time elapsed, and its duration. */
	public static int ease(int value, int duration) {
		return value / duration;
	}

	/** An index moved past either end of a list comes back in at the other. */
	public static int wrap(int index, int count) {
		return (index % count + count) % count;
	}

	/** Turns digits of any script into '0' to '9'. */
	public static String normalizeDigits(String text) {
		StringBuffer result = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int digit = Character.digit(c, 10);
			result.append(digit >= 0 ? (char) ('0' + digit) : c);
		}
		return result.toString();
	}
}
