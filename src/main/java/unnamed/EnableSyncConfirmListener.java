/*
 * Confirm handler that turns personal contact sync on: it stores true under the per-user key,
 * starts SyncPersonalContactService and selects the toggle.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.service.SyncPersonalContactService;

public final class EnableSyncConfirmListener implements
		DialogInterface.OnClickListener {
	private PersonalContactSettingActivity activity;

	public EnableSyncConfirmListener(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id) {
		Intent personalContactIntent = new Intent(activity,
				SyncPersonalContactService.class);
		// Same key as DisableSyncConfirmListener, e.g. user id 42 gives 42_sync_personalcontact,
		// so the two listeners flip one stored flag.
		MyApplication.getInstance().appController.putBoolean(activity.userSession.userId
				+ "_sync_personalcontact", true);
		activity.startService(personalContactIntent);
		activity.syncToggle.setSelected(true);
	}

}
