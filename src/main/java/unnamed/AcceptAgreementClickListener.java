/*
 * Handles a click on the SecretActivity accept button. It first reports the enter_accept_agreement
 * analytics event with the current user name and mobile as event attributes, then opens
 * EnterpriseValidateActivity from the same activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.SecretActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class AcceptAgreementClickListener implements View.OnClickListener {

	private SecretActivity activity;

	public AcceptAgreementClickListener(
			SecretActivity secretActivity) {
		this.activity=secretActivity;
	}

	@Override
	public final void onClick(View v) {
		// Both values are read from the UserSession singleton at click time, not when the listener
		// is built.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("用户名", UserSession.getInstance().userName);
		map.put("用户电话号码", UserSession.getInstance().mobile);
		MobclickAgent.onEvent(activity, "enter_accept_agreement", map);

		Intent intent = new Intent(activity,
				EnterpriseValidateActivity.class);
		activity.startActivity(intent);
		
	}

}
