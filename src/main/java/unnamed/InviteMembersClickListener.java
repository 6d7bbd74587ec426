/*
 * Joins the activity's invited numbers into one comma-separated string and opens the SMS invite
 * screen with it as the "mobile" extra, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.SMSInviteActivity;
import com.ralreno.oncon.app.im.ui.IMGroupSettingActivity;

import java.util.ArrayList;

/**
 * @Description 邀请多个成员的监听事件
 */
public final class InviteMembersClickListener implements DialogInterface.OnClickListener {
	private IMGroupSettingActivity activity;

	public InviteMembersClickListener( final IMGroupSettingActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		StringBuffer mobileBuffer = new StringBuffer();
		ArrayList<String> mobileList = IMGroupSettingActivity.getInvitedNames(this.activity);
		for (String mobile : mobileList) {
			// A comma goes before every entry except the first, so ["a","b","c"] becomes "a,b,c"
			// and an empty list gives "".
			if (mobileBuffer.length() > 0) {
				mobileBuffer.append(",");
			}
			mobileBuffer.append(mobile);
		}
		Intent intent = new Intent(this.activity, SMSInviteActivity.class);
		intent.putExtra("mobile", mobileBuffer.toString());
		this.activity.startActivity(intent);
		dialog.dismiss();
	}
}
