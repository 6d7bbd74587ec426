/*
 * Queries ImApiClient.checkFrequentContact for the stored number. When the result is non-null, it
 * posts that result to the contact detail handler as message 17; a null result sends nothing.
 */
package unnamed;

import com.ralreno.oncon.activity.ContactDetailActivity;

public final class ContactLookupTask implements Runnable {
	private final String phoneNumber;
	private ContactDetailActivity activity;

	public ContactLookupTask(ContactDetailActivity activity, String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final void run() {
		ApiResult res = new ImApiClient(activity).checkFrequentContact(phoneNumber);
		if (res != null) {
			ContactDetailActivity.getHandler(activity).obtainMessage(17, res).sendToTarget();
		}
	}
}
