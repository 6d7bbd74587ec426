/*
 * Dismisses the dialog on any button click; the LoginActivity passed to the constructor is neither
 * stored nor used.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.LoginActivity;

public final class ExitDialogDismissListener implements DialogInterface.OnClickListener {
	 public ExitDialogDismissListener(LoginActivity activity) {
	}
	@Override
	 public final void onClick(DialogInterface dialog, int which) {
	  dialog.dismiss();
	 }
}
