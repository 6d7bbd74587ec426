/*
 * Loads the chooser's contacts, wraps them in a new ContactListAdapter, and then signals the
 * activity's handler with 3008 so the list gets attached.
 */
package unnamed;

import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

public final class InitListRunnable implements Runnable {
    private ContactChooseActivity activity;
    
    
    public InitListRunnable(ContactChooseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        ContactChooseActivity.setContactList(this.activity, ContactChooseActivity.loadContacts(this.activity, ContactChooseActivity.getContactSource(this.activity)));
        ContactChooseActivity.setListAdapter(this.activity, new ContactListAdapter(this.activity, ContactChooseActivity.getContactList(this.activity), this.activity.messageHandler));
        // Hands the selected-items view's own map to the adapter, so check icons and the selection
        // panel share one state.
        ContactChooseActivity.getContactAdapter(this.activity).setSelectedMap(ContactChooseActivity.getSelectedListView(this.activity).getSelectedMap());
        // Sent last, after the adapter and its selected map are both set, because the 3008 case
        // attaches the adapter to the list view.
        this.activity.messageHandler.sendEmptyMessage(3008);
    }
}
