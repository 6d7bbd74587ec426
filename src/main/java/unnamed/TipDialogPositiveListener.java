package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Positive button of a tip dialog: closes it, then tells the callback.
 */
public final class TipDialogPositiveListener implements View.OnClickListener {
	private final Dialog dialog;
	private final TipDialogCallback callback;

	public TipDialogPositiveListener(Dialog dialog, TipDialogCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (callback != null) {
			callback.onConfirm();
		}
	}
}
