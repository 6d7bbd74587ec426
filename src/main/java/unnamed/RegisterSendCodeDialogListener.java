/*
 * Confirm button for resending the code. It reports a stat, dismisses the dialog and logs an
 * analytics event. It then has the activity's presenter, cast to ContactManager, submit with a
 * loading dialog using the session, true, the third-party flag and a RegisterSendCodeCallback. The
 * cast throws if the presenter is of another type.
 */
package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.activity.RegisterActivity1;
import com.umeng.analytics.MobclickAgent;

public final class RegisterSendCodeDialogListener implements DialogInterface.OnClickListener {
	
	/**
	 * Package-private so RegisterSendCodeCallback can reach the activity through it.
	 */
	RegisterActivity1.RegisterStepHandler sendTask;

	public RegisterSendCodeDialogListener(final RegisterActivity1.RegisterStepHandler pSendTask, RegisterActivity1 activity) {
		this.sendTask = pSendTask;
		this.activity = activity;
	}
	
	private final RegisterActivity1 activity;

	@Override
	public final void onClick(final DialogInterface pDialog, final int pWhich) {
		StatsReporter.report(RegisterActivity1.RegisterStepHandler.getActivity(this.sendTask).getApplicationContext(), EventIds.REGISTER_RESEND_CODE_OK, null, null);
		pDialog.dismiss();
		MobclickAgent.onEvent(this.activity, "oncon_register_sendvalcode");
		((ContactManager) RegisterActivity1.RegisterStepHandler.getActivity(this.sendTask).presenter).submitWithLoading(
				UserSession.getInstance(), true, RegisterActivity1.isThirdParty(RegisterActivity1.RegisterStepHandler.getActivity(this.sendTask)),
				new RegisterSendCodeCallback(this));
	}
}
