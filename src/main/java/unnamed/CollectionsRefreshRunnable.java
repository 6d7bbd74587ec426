/*
 * Posts message code 1001 to MyCollectionsActivity's handler; sendMessage may be called from any
 * thread, and the code is handled on the handler's own thread.
 */
package unnamed;

import android.os.Message;

import com.ralreno.oncon.activity.MyCollectionsActivity;

public final class CollectionsRefreshRunnable implements Runnable {
	private MyCollectionsActivity activity;

	public CollectionsRefreshRunnable(MyCollectionsActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Message msg = Message.obtain();
		msg.what = 1001;
		MyCollectionsActivity.getHandler(activity).sendMessage(msg);
	}

}
