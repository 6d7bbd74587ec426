/*
 * Filters contacts by the activity's current filterText and stores the result on the activity. It
 * then wraps that list in a new IndexedContactAdapter and posts 3008 so the handler attaches the
 * adapter and closes the progress dialog.
 */
package unnamed;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

/**
 * 初始化列表适配器线程
 * 
 * 
 */
public final class InitAdapterRunnable implements Runnable {
	private ContactMsgCenterActivity activity;

	public InitAdapterRunnable(ContactMsgCenterActivity acontrol) {
		activity = acontrol;
	}

    public final void run() {
        ContactMsgCenterActivity.setContactList(activity, ContactMsgCenterActivity.filterContacts(activity, activity.filterText));
        activity.contactAdapter = new IndexedContactAdapter(activity, ContactMsgCenterActivity.getContactList(activity), activity.handler);

        activity.handler.sendEmptyMessage(3008);
    }
}
