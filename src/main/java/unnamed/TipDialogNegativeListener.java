package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Negative button of a tip dialog: only closes it.
 */
public final class TipDialogNegativeListener implements View.OnClickListener {
	private final Dialog dialog;

	public TipDialogNegativeListener(Dialog dialog, TipDialogCallback callback) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
