/*
 * Turns message codes into screen updates on the activity. What 1 dismisses any progress dialog
 * and shows the activity's items. What 2 dismisses the dialog and shows a failure toast. Other
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.attention.AttentionPhoneActivity;

/**
 * 显示手机联系人
 * 
 * @see   AttentionPhoneActivity
 */
public final class PhoneContactsHandler extends Handler {

    private AttentionPhoneActivity activity;

    public PhoneContactsHandler(AttentionPhoneActivity attentionphoneactivity) {
        activity = attentionphoneactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 1:
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }

            // The first success creates and attaches the adapter. Later ones reuse it, replacing
            // its items and notifying it.
            if (activity.adapter == null) {
                activity.adapter = new AttentionPhoneAdapter(activity,
                        activity.items);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.setItems(activity.items);
                activity.adapter.notifyDataSetChanged();
            }
            break;
        case 2:
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }

            activity.showToastRes(R.string.attentionphone_getcontact_fail);
            break;
        default:
        }
    }
}
