package unnamed;

/**
 * The pending screen transition: set before a screen leaves, played once by the screen that
 * reads it, then cleared.
 */
public final class TransitionHelper {
	public static int enterAnim = 0;
	public static int exitAnim = 0;

	public static void setTransition(int enter, int exit) {
		enterAnim = enter;
		exitAnim = exit;
	}

	public static void clearTransition() {
		enterAnim = 0;
		exitAnim = 0;
	}
}
