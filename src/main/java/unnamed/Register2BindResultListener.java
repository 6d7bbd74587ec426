/*
 * Handles the bind result. Code 0 reports a success stat and, if the reply JSON holds pwd, stores
 * it and calls getPasswd. Codes 1 and 2 show toasts, and other codes or a null result show
 * nothing.
 */
package unnamed;

import android.os.Looper;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.RegisterActivity2;

import org.json.JSONObject;

public final class Register2BindResultListener implements LoadingDialogTask.DialogResultCallback {
	
	private RegisterActivity2 activity;
	
	public Register2BindResultListener(RegisterActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final ApiResult pResult) {
		// Gives this callback thread a looper so toasts can be shown from it. It throws if the
		// thread already has one.
		Looper.prepare();
		if (pResult != null) {
			final String code = pResult.code;
			if ("0".equals(code)) {
				StatsReporter.report(this.activity.getApplicationContext(), EventIds.REGISTER_BIND_SUCCESS, null, null);
				final JSONObject reply = ((JSONObject) pResult.getResult());
				try {
					// getString throws when pwd is absent, and the catch below prints that
					// exception.
					if (reply.getString("pwd") != null) {
						this.activity.password = reply.getString("pwd");
						RegisterActivity2.getPasswd(this.activity);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			} else if ("1".equals(code)) {
				this.activity.showToast(R.string.weibo_bind_fail);
			} else if ("2".equals(code)) {
				this.activity.showToast(R.string.mobile_bindandupdate_2);
			}
		}
		// Runs this thread's message queue and does not return until the looper quits.
		Looper.loop();
	}
}
