/*
 * Register button handler: it records an analytics click event tagged with the session user's name
 * and mobile, then opens SecretActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.SecretActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseValidateListActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class EnterpriseValidateRegisterClickListener implements View.OnClickListener {

	private EnterpriseValidateListActivity activity;

	public EnterpriseValidateRegisterClickListener(EnterpriseValidateListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		HashMap<String, String> first = new HashMap<String, String>();
		first.put("用户名", UserSession.getInstance().userName);
		first.put("用户电话号码", UserSession.getInstance().mobile);
		// The event is logged before navigation, with the activity as context and the two-entry
		// map as event attributes.
		MobclickAgent.onEvent(activity, "enter_register_click", first);
		Intent intent = new Intent(activity, SecretActivity.class);
		activity.startActivity(intent);
	}
}
