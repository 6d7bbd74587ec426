package unnamed;

import android.content.DialogInterface;

import com.ralreno.oncon.app.cnf.ui.InstantMeetingActivity;

/**
 * 结束会议对话框确定事件监听类
 * 
 */
public final class EndMeetingOkListener implements DialogInterface.OnClickListener {
    private InstantMeetingActivity activity;

    /**
     * 构造方法
     * 
     * @param activity
     *            行为创建者
     */
    public EndMeetingOkListener(InstantMeetingActivity activity) {
        this.activity = activity;
    }

    /**
     * Order: leave the conference while the activity is alive, then dismiss, finish, and reset
     * PickedContacts last.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 直接退会
        InstantMeetingActivity.stopMeeting(activity);
        dialog.dismiss();
        activity.finish();
        PickedContacts.getInstance().reset();
    }
}
