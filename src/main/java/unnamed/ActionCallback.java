package unnamed;

/**
 * An action offered on a detail screen, run when the user picks it.
 */
public interface ActionCallback {
	void perform();
}
