/*
 * Routes chooser messages to the ContactChooseActivity: progress dismissal, adding or removing
 * selected members through either the contact adapter or the secondary adapter, attaching the
 * loaded adapter, and switching the title bar's right button text. Add messages may carry a
 * ContactAlias or an AppCacheEntry, and both are reduced to an id string before they reach the
 * selected-items view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.contactchoose.ContactChooseActivity;

public final class ContactMessageHandler extends Handler {
    private ContactChooseActivity activity;
    
    
    public ContactMessageHandler(ContactChooseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 9999:
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                return;
            // Sent by ContactCheckClickListener when a row becomes selected. If obj is neither
            // known type, the id stays the empty string.
            case 3003:
                Object obj = msg.obj;
                String onconId = "";
                if (obj instanceof ContactAlias) {
                    onconId = ((ContactAlias) obj).number;
                } else if (obj instanceof AppCacheEntry) {
                    onconId = ((AppCacheEntry) obj).mobile;
                }
                ContactChooseActivity.getSelectedListView(activity).addItem(onconId, obj, ContactChooseActivity.getContactAdapter(activity));
                return;
            case 3004:
                // For removal, obj is the id string itself, not an entry.
                ContactChooseActivity.getSelectedListView(activity).removeItem((String) msg.obj, ContactChooseActivity.getContactAdapter(activity));
                return;
            case 3008:
                // Sent by InitListRunnable once the adapter exists, so the list is attached here
                // on the handler's thread.
                ContactChooseActivity.getContactListView(activity).setAdapter(ContactChooseActivity.getContactAdapter(activity));
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                    return;
                }
                return;
            // Works like 3003, but uses the secondary adapter and enforces a cap.
            case 3009:
                Object item = msg.obj;
                String id2 = "";
                if (item instanceof ContactAlias) {
                    id2 = ((ContactAlias) item).number;
                } else if (item instanceof AppCacheEntry) {
                    id2 = ((AppCacheEntry) item).mobile;
                }
                // at most 20 members can be selected here
                if (ContactChooseActivity.getSelectedListView(activity).getSelectedCount() < 20) {
                    ContactChooseActivity.getSelectedListView(activity).addItem(id2, item, ContactChooseActivity.getSecondaryAdapter(activity));
                    return;
                }
                // Example: with 19 selected the add goes through and the count becomes 20. A
                // further add only shows the limit toast.
                this.activity.showToastRes(R.string.message_limit_people);
                return;
            case 3010:
                ContactChooseActivity.getSelectedListView(activity).removeItem((String) msg.obj, ContactChooseActivity.getSecondaryAdapter(activity));
                return;
            case 3027:
                // 3027 and 3028 only change the right button's label, between select-all and
                // cancel text.
                ContactChooseActivity.getTitleBar(activity).setRightButton(true, activity.getResources().getString(R.string.all_chooser_contact));
                return;
            case 3028:
                ContactChooseActivity.getTitleBar(activity).setRightButton(true, activity.getResources().getString(R.string.cancal_chooser_contact));
                return;
            default:
                break;
        }
    }
}
