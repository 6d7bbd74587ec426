package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;

/**
 * 结束会议对话框按钮事件监听类
 * 
 */
public final class EndMeetingConfirmListener implements DialogInterface.OnClickListener {
    private InstantMeetingActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     *            行为创建者
     */
    public EndMeetingConfirmListener(InstantMeetingActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlike EndMeetingOkListener, this never calls quitConference. It only closes the dialog and
     * activity and resets PickedContacts.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 直接退出Activity
        dialog.dismiss();
        activity.finish();
        PickedContacts.getInstance().reset();
    }
}
