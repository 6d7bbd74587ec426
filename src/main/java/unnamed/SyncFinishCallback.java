/*
 * Forwards the result of a LoadingDialogTask to the activity's UI handler as message code 1, so it
 * is handled on that handler's thread.
 */
package unnamed;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;

public final class SyncFinishCallback implements
		LoadingDialogTask.DialogResultCallback {
	private PersonalContactSettingActivity activity;

	public SyncFinishCallback(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ApiResult result) {
		PersonalContactSettingActivity.getUiHandler(activity)
				.obtainMessage(1,
						result).sendToTarget();
	}

}
