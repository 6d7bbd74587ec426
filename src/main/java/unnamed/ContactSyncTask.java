/*
 * Fetches friend info for a phone number through the activity's getMyyuleApi. It posts the payload
 * of a successful reply to the contact detail handler as message 15.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.ContactDetailActivity;

public final class ContactSyncTask implements Runnable {
	private final String phoneNumber;
	private ContactDetailActivity activity;

	public ContactSyncTask(ContactDetailActivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final void run() {
		// Fetches the photos of the person's latest feeds only while a network is up.
		if (ContactDetailActivity.getNetworkChecker(activity).isNetworkAvailable()
				|| ContactDetailActivity.getNetworkChecker(activity).isMobileNetwork()) {
			ApiResult res = ContactDetailActivity.getMyyuleApi(activity).fetchFriendInfo(
					phoneNumber);
			// Success means code "0". A null reply, a null code or any other code is dropped with
			// no message. The message carries res.getResult(), not the whole ApiResult.
			if (res != null && res.code != null && "0".equals(res.code)) {
				Message msg = new Message();
				msg.what = 15;
				msg.obj = res.getResult();
				ContactDetailActivity.getHandler(activity).sendMessage(msg);
			}
		}
	}
}
