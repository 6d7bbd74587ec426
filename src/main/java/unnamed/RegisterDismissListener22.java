/*
 * Dialog button listener that only dismisses its dialog. The constructor does not keep the
 * activity it is given.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity2;

public final class RegisterDismissListener22 implements DialogInterface.OnClickListener {
	
	public RegisterDismissListener22(RegisterActivity2 activity) {
		
	}

	@Override
	public final void onClick(final DialogInterface pDialog, final int pWhich) {
		pDialog.dismiss();
	}
}
