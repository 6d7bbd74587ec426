package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

/**
 * 确认对话框的点击事件监听器
 * 
 *
 */
public final class SmsInviteConfirmListener implements DialogInterface.OnClickListener {
    private ContactMsgCenterActivity activity;

    public SmsInviteConfirmListener(ContactMsgCenterActivity acontrol) {
    	activity = acontrol;
    }

    /**
     * Order: dismiss, send to the selected ids joined by ";" with empty text, reset
     * PickedContacts, then close.
     */
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        AppUtils.sendSmsWithBody(activity, ContactMsgCenterActivity.getSelectedIds(activity, ";"), "");
        PickedContacts.getInstance().reset();
        activity.finish();
    }
}
