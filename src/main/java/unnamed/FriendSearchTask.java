/*
 * Runnable that first tells the add-friend handler a search has started with what=2, then asks
 * ImApiClient for the nickname of the activity's mobile number and posts the result as what=1.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.AddFriendActivity;
import com.ralreno.oncon.application.MyApplication;

public final class FriendSearchTask implements Runnable {
	private AddFriendActivity activity;

	public FriendSearchTask(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		android.os.Message msg = AddFriendActivity.getHandler(activity).obtainMessage();
		msg.what = 2;
		AddFriendActivity.getHandler(activity).sendMessage(msg);
		// The client is built on the application context, not the activity.
		ImApiClient imApiClient = new ImApiClient(MyApplication.getInstance());
		ApiResult response = imApiClient.getNickname(AddFriendActivity.getMobile(activity));
		// A null response sends nothing further, so the handler then sees only the what=2 message.
		if (response != null) {
			// A fresh Message is obtained because the first one has already been handed to the
			// queue and must not be reused.
			msg = AddFriendActivity.getHandler(activity).obtainMessage();
			msg.what = 1;
			msg.obj = response;
			AddFriendActivity.getHandler(activity).sendMessage(msg);
		}
	}
}
