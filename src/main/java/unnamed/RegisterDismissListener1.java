/*
 * Dialog button listener that only dismisses its dialog. The constructor does not keep the step
 * handler it is given.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity1;

public final class RegisterDismissListener1 implements DialogInterface.OnClickListener {
	
	public RegisterDismissListener1(final RegisterActivity1.RegisterStepHandler pSendTask) {
		
	}

	@Override
	public final void onClick(final DialogInterface pDialog, final int pWhich) {
		pDialog.dismiss();
	}
}
