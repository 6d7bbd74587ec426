/*
 * Forwards the result of a LoadingDialogTask to the activity's UI handler as message code 3,
 * unlike the code 1 used by SyncFinishCallback.
 */
package unnamed;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;

public final class SyncProgressCallback implements
		LoadingDialogTask.DialogResultCallback {
	private PersonalContactSettingActivity activity;

	public SyncProgressCallback(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(ApiResult result) {
		PersonalContactSettingActivity.getUiHandler(activity)
				.obtainMessage(3,
						result).sendToTarget();
	}

}
