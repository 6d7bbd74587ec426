/*
 * Dialog button listener whose only effect is to dismiss the clicked dialog. The constructor does
 * not keep the activity it is given.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;

public final class PersonalContactDismissListener implements DialogInterface.OnClickListener {
	public PersonalContactDismissListener(final PersonalContactSettingActivity pActivity) {
	}
	
	@Override
	public final void onClick(final DialogInterface pDialog, final int pWhich) {
		pDialog.dismiss();
	}

}
