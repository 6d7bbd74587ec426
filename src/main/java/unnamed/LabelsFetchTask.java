/*
 * Queries the contact's labels through ImApiClient.queryContactLabel, using the cached mobile
 * number and the session account, and reports to the contact detail handler according to the
 * reply's status.
 */
package unnamed;

import com.ralreno.oncon.activity.ContactDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class LabelsFetchTask implements Runnable {
	private ContactDetailActivity activity;

	public LabelsFetchTask(ContactDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		JSONObject info = new ImApiClient(activity).queryContactLabel("1",
				ContactDetailActivity.getAppCacheEntry(activity).mobile, UserSession.getInstance().account);

		// A null reply sends nothing. Status "0" sends message 6 with the labels string, which is
		// empty if labels is missing or JSON null. Status "1" sends message 5 with no object. Any
		// other status sends nothing.
		if (info != null) {
			String status = "";
			String labels = "";
			try {
				status = info.getString("status");
				labels = info.isNull("labels") ? "" : info
						.getString("labels");
				if ("0".equals(status)) {
					ContactDetailActivity.getHandler(activity).obtainMessage(6, labels)
							.sendToTarget();
				} else if ("1".equals(status)) {
					ContactDetailActivity.getHandler(activity).obtainMessage(5)
							.sendToTarget();
				} else if ("2".equals(status)) {
				}
			} catch (JSONException e) {
				// A missing status key throws JSONException, which is only logged, so the screen
				// gets no message.
				Logger.error("com.ralreno.cqyd", e.getMessage(), e);
			}
		}
	}
}
