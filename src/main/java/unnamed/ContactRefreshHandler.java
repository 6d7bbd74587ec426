/*
 * Reloads the chooser list when message 0 arrives: setItems rebuilds the adapter's sort-key index
 * from the current contacts, and notifyDataSetChanged redraws the rows. Other message codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

public final class ContactRefreshHandler extends Handler {
    private ContactChooseActivity activity;
    
    
    public ContactRefreshHandler(ContactChooseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ContactChooseActivity.getListAdapter(this.activity).setItems(ContactChooseActivity.getContacts(this.activity));
                ContactChooseActivity.getListAdapter(this.activity).notifyDataSetChanged();
                return;
        }
    }
}
