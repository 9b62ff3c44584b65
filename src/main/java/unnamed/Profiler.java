package unnamed;

/**
 * The idle clock: when the user was last active, not counting the time it was suspended.
 */
public class Profiler {

	private static long idleSince = System.currentTimeMillis();

	/** When the clock was suspended, or 0 while it runs */
	private static long suspendedAt;

	public static void resetIdle() {
		idleSince = System.currentTimeMillis();
	}

	public static void suspendIdle() {
		if (suspendedAt == 0) {
			suspendedAt = System.currentTimeMillis();
		}
	}

	public static void resumeIdle() {
		if (suspendedAt != 0) {
			idleSince += System.currentTimeMillis() - suspendedAt;
			suspendedAt = 0;
		}
	}
}
