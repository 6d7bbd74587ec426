/*
 * Runnable that sends a shipping-address update through ImApiClient on the calling thread and
 * reports the ApiResult to the add-address activity's handler.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.AddAddressActivity;

public final class AddressUpdateTask implements Runnable {
	private AddAddressActivity activity;
	private final AddressData request;

	public AddressUpdateTask(AddAddressActivity activity, AddressData request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public final void run() {
		ApiResult response = new ImApiClient(activity).updateShippingAddress(request);
		// Code "0" posts what=3 and any other code posts what=4, so this task's messages never
		// collide with the add task's 1 and 2.
		if ("0".equals(response.code)) {
			Message msg = Message.obtain();
			msg.obj = response;
			msg.what = 3;
			AddAddressActivity.getHandler(activity).sendMessage(msg);
		} else {
			Message msg = Message.obtain();
			msg.obj = response;
			msg.what = 4;
			AddAddressActivity.getHandler(activity).sendMessage(msg);
		}
	}
}
