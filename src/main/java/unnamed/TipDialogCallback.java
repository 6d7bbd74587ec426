package unnamed;

/**
 * Told when the positive button of a tip dialog is tapped.
 */
public interface TipDialogCallback {
	void onConfirm();
}
