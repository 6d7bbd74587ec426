/*
 * Forwards a loading-dialog result to the activity's UI handler as a message with what 2 and the
 * result as obj, so the handler's thread processes it.
 */
package unnamed;

import com.ralreno.oncon.activity.PersonalContactSettingActivity;

public final class PersonalContactResultListener implements LoadingDialogTask.DialogResultCallback {
	
	private PersonalContactSettingActivity activity;
	
	public PersonalContactResultListener(PersonalContactSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final ApiResult pResult) {
		PersonalContactSettingActivity.getUiHandler(this.activity).obtainMessage(2, pResult).sendToTarget();
	}
	
}
