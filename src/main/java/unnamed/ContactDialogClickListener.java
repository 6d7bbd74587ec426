/*
 * Handles the four-item dialog on the contact detail screen. contactInfo is read as the name at
 * index 0 and the number at index 1. Item 0 sends a text to the number and opens the chat screen
 * for it. Item 1 opens the system insert-contact form prefilled. Item 2 places a direct call, and
 * item 3 only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ralreno.oncon.activity.ContactDetailActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

/**
 * ContactDetailActivity dialog点击事件
 * 
 */
public final class ContactDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Needs at least two entries; a shorter array makes items 0 to 2 throw
     * ArrayIndexOutOfBoundsException.
     */
    private final String[] contactInfo;

    private final ContactDetailActivity activity;

    /**
     * The handler argument is not stored; only the string array and the activity are kept.
     */
    public ContactDialogClickListener(ContactDetailActivity.ContactHandler contactDetailActivity,
            String[] contact, ContactDetailActivity odaNewContactDetailsActivity) {
        contactInfo = contact;
        activity = odaNewContactDetailsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // 会话
                dialog.dismiss();
                // The text sent is the sip_status_invalid_msg string resource, and it is sent
                // before the chat screen opens.
                ChatTextSender.getInstance().sendTextMessage(
                        contactInfo[1],
                        activity.getString(com.ralreno.cqyd.R.string.sip_status_invalid_msg));
                Intent intent = new Intent(activity, IMMessageListActivity.class);
                intent.putExtra("data", contactInfo[1]);
                activity.startActivity(intent);
                break;
            case 1:
                dialog.dismiss();
                // 保存到本地: the phone's own contact form opens filled in
                Intent insert = new Intent(android.provider.ContactsContract.Intents.Insert.ACTION,
                        android.provider.ContactsContract.Contacts.CONTENT_URI);
                insert.putExtra(android.provider.ContactsContract.Intents.Insert.NAME, contactInfo[0]);
                insert.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, contactInfo[1]);
                activity.startActivity(insert);
                break;
            case 2:
                // 电话
                dialog.dismiss();
                try {
                    // ACTION_CALL dials at once and needs the CALL_PHONE permission. Without it,
                    // Android throws SecurityException, which is shown as the no_right_tel toast.
                    Intent it = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", contactInfo[1], null));
                    activity.startActivity(it);
                } catch (SecurityException ex) {
                    activity.showToastRes(com.ralreno.cqyd.R.string.no_right_tel);
                } catch (Exception e) {
                    // Any other failure, such as no activity handling the intent, is only logged.
                    Logger.error("com.ralreno.cqyd", e.getMessage(), e);
                }
                break;
            case 3:// 取消
                dialog.dismiss();
                break;
        }
    }
}
