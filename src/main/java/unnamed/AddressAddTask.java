/*
 * Runnable that sends a shipping-address add request through ImApiClient on whatever thread runs
 * it, then hands the ApiResult to the add-address activity's handler, which decides what to show.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.AddAddressActivity;

public final class AddressAddTask implements Runnable {
	private AddAddressActivity activity;
	private final AddressData request;

	public AddressAddTask(AddAddressActivity activity, AddressData request) {
		this.activity = activity;
		this.request = request;
	}

	@Override
	public final void run() {
		ApiResult response = new ImApiClient(activity).addShippingAddress(request);
		// Code "0" posts what=1 and any other code, including a null one, posts what=2; both carry
		// the whole ApiResult in obj.
		if ("0".equals(response.code)) {
			Message msg = Message.obtain();
			msg.obj = response;
			msg.what = 1;
			AddAddressActivity.getHandler(activity).sendMessage(msg);
		} else {
			Message msg = Message.obtain();
			msg.obj = response;
			msg.what = 2;
			AddAddressActivity.getHandler(activity).sendMessage(msg);
		}
	}
}
