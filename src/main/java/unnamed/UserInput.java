package unnamed;

/**
 * What the user does, for the idle clock.
 */
public class UserInput {

	public static void userActivity() {
		Profiler.resetIdle();
	}

	/** The phone's own text box opens: the user is busy there. */
	public static void beginInput() {
		Profiler.suspendIdle();
	}

	public static void endInput() {
		Profiler.resumeIdle();
	}
}
