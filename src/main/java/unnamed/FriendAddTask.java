/*
 * Runnable that looks up user info for the mobile number held by the add-friend activity and posts
 * the ApiResult to its handler: what=3 for code "0", what=4 otherwise.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.AddFriendActivity;

public final class FriendAddTask implements Runnable {
	private AddFriendActivity activity;

	public FriendAddTask(AddFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// getUserInfo takes an array, so the single number is wrapped in a one-element array.
		ApiResult response = new ImApiClient(activity).getUserInfo(new String[] {AddFriendActivity.getMobile(activity)});
		if ("0".equals(response.code)) {
			Message msg = Message.obtain();
			msg.obj = response;
			msg.what = 3;
			AddFriendActivity.getHandler(activity).sendMessage(msg);
		} else {
			Message msg = Message.obtain();
			msg.obj = response;
			msg.what = 4;
			AddFriendActivity.getHandler(activity).sendMessage(msg);
		}
	}
}
