/*
 * Handler bound to the looper of the thread that constructs it. On message 0 it gives the
 * activity's current msgList to the adapter and then notifies the adapter so the list redraws;
 * every other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

public final class MsgCenterHandler extends Handler {
    private ContactMsgCenterActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     *            通讯信息中心Activity
     */
    public MsgCenterHandler(ContactMsgCenterActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            ContactMsgCenterActivity.getAdapter(activity).setContacts(activity.msgList);
            ContactMsgCenterActivity.getAdapter(activity).notifyDataSetChanged();
            break;
        default:
            break;
        }
    }
}
