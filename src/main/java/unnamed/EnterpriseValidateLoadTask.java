/*
 * Runnable that asks the activity's loader for the companies tied to the session user's mobile and
 * passes the JSON result to the activity's handleEnterpriseInfo.
 */
package unnamed;

import com.ralreno.oncon.activity.enterprise.EnterpriseValidateListActivity;

import org.json.JSONObject;

public final class EnterpriseValidateLoadTask implements Runnable {

	private EnterpriseValidateListActivity activity;
	public EnterpriseValidateLoadTask(EnterpriseValidateListActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final void run() {
		JSONObject object = activity.loader.listCompanies(UserSession.getInstance().mobile);
		activity.handleEnterpriseInfo(object);
	}
	
}
