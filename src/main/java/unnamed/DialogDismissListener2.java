package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.LoginActivity;

public final class DialogDismissListener2 implements DialogInterface.OnClickListener {
	 /**
	  * The activity argument is not kept. This only dismisses the dialog.
	  */
	 public DialogDismissListener2(LoginActivity activity) {
	}
	@Override
	 public final void onClick(DialogInterface dialog, int which) {
	  dialog.dismiss();
	 }
}
