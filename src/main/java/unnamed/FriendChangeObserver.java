/*
 * Turns every content change it observes into an app-wide ONCON_FRIEND_CHANGED broadcast; the
 * Handler given to the constructor decides which thread onChange runs on.
 */
package unnamed;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.ralreno.oncon.application.MyApplication;

public final class FriendChangeObserver extends ContentObserver {

	@Override
	public final void onChange(boolean selfChange) {
		Intent intent = new Intent("ONCON_FRIEND_CHANGED");
		MyApplication.getInstance().sendBroadcast(intent);
	}

	public FriendChangeObserver(Handler handler) {
		super(handler);
	}

}
