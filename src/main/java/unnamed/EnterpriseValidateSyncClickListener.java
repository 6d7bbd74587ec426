/*
 * Sync button handler on the enterprise list screen. It ignores clicks while the list is empty. On
 * wifi it starts the sync at once; otherwise it asks first, and the dialog's confirm listener gets
 * this object so it can call startSync.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseValidateListActivity;

public final class EnterpriseValidateSyncClickListener implements View.OnClickListener {
	
	/**
	 * Package-private so EnterpriseSyncConfirmListener can reach the activity.
	 */
	EnterpriseValidateListActivity activity;
	
	public EnterpriseValidateSyncClickListener(EnterpriseValidateListActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		// enterprises must be non-null; size 0 means there is nothing to sync, so the click is
		// ignored.
		if(activity.enterprises.size()>0) {
			// ask for confirmation before syncing when not on wifi
			if(!ImMessageUtils.isWifiConnected(activity)) {
				new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.memo))
				.setMessage(activity.getString(R.string.enter_validate_synctip))
				.setPositiveButton(activity.getString(R.string.confirm),
						new EnterpriseSyncConfirmListener(this))
				.setNegativeButton(activity.getString(R.string.cancel),
						new EnterpriseSyncCancelListener(this)).show();	
			} else {
				activity.startSync();	
			}
		}
	}
}
