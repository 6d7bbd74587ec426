package unnamed;

import android.app.Dialog;
import android.view.View;

import com.ralreno.business.activity.MerchantCommentActivity;

/**
 * Cancel button of the comment dialog: closes the dialog.
 */
public final class DismissDialogListener3 implements View.OnClickListener {
	private Dialog dialog;

	public DismissDialogListener3(MerchantCommentActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
