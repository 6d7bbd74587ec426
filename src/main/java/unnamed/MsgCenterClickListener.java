/*
 * Handles the email item of the share menu: logs a statistics event, opens
 * ContactMsgCenterActivity with the launch extra set to 8, then dismisses the menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;

/**
 * 邮件分享，打开联系人消息中心
 */
final class MsgCenterClickListener implements View.OnClickListener {
	private SelfInfoFragment activity;

	MsgCenterClickListener(SelfInfoFragment activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StatsReporter.reportEvent(activity.getActivity()
				.getApplicationContext(), EventIds.TELL_FRIEND_EMAIL, null, null);
		Intent intent = new Intent(activity.getActivity(),
				ContactMsgCenterActivity.class);
		intent.putExtra("launch", 8);
		activity.startActivity(intent);
		activity.shareMenu.dismiss();
	}

}
