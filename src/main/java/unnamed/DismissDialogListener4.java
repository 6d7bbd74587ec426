package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.ModifyNickActivity;

/**
 * Only closes the dialog. The handler argument is not kept.
 */
public final class DismissDialogListener4 implements DialogInterface.OnClickListener {

	public DismissDialogListener4(ModifyNickActivity.NickHandler handler) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
