/*
 * Confirm handler that turns personal contact sync off: it stores false under a per-user key,
 * stops SyncPersonalContactService and unselects the toggle.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.service.SyncPersonalContactService;

public final class DisableSyncConfirmListener implements
		DialogInterface.OnClickListener {
	private PersonalContactSettingActivity activity;

	public DisableSyncConfirmListener(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id) {
		Intent personalContactIntent = new Intent(activity,
				SyncPersonalContactService.class);
		// The key is the user id followed by _sync_personalcontact, e.g. user id 42 gives
		// 42_sync_personalcontact; EnableSyncConfirmListener writes the same key.
		MyApplication.getInstance().appController.putBoolean(activity.userSession.userId
				+ "_sync_personalcontact", false);
		activity.stopService(personalContactIntent);
		activity.syncToggle.setSelected(false);
	}

}
