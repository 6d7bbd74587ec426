/*
 * Refilters the contact adapter by a keyword off the UI thread. It then posts
 * NotifyAdapterRunnable to redraw the list and hide the progress indicator.
 */
package unnamed;

import android.util.Log;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

/**
 * 加载好友列表线程
 * 
 * 
 */
public final class LoadListRunnable implements Runnable {
    final ContactMsgCenterActivity activity;
    private final String keyword;

    public LoadListRunnable(ContactMsgCenterActivity activity, String keyword) {
    	this.activity = activity;
        this.keyword = keyword;
    }

    public final void run() {
		try {
			activity.contactAdapter.setContacts(ContactMsgCenterActivity.filterContacts(activity, keyword));
		} catch (Exception e) {
			Log.e("com.example.im", e.getMessage(), e);
			return;
		} finally {
			activity.runOnUiThread(new NotifyAdapterRunnable(this));
		}        
    }
}
