/*
 * Neutral button of the 2G notice dialog: it dismisses the dialog first, then starts a direct
 * ACTION_CALL to the stored number. A missing call permission surfaces as a SecurityException and
 * becomes the helper's no-permission toast; other failures are only logged.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ralreno.cqyd.R;

/**
 * 2g呼叫点击
 */
final class GsmCallDialogListener implements DialogInterface.OnClickListener {
	private ContactActionHelper helper;

	private final String number;

	GsmCallDialogListener(ContactActionHelper helper, String number) {
		this.helper = helper;
		this.number = number;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			Intent i = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
			helper.context.startActivity(i);
		} catch (SecurityException e) {
			helper.showNoRightToast(R.string.no_right_tel);
		} catch (Exception e) {
			Log.e("com.ralreno.rhtx", e.getMessage(), e);
		}
	}
}
