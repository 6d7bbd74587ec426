/*
 * Confirms an SMS invitation: joins the activity's member list into one comma-separated string and
 * opens SMSInviteActivity with it under the extra "mobile".
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralreno.oncon.activity.SMSInviteActivity;
import com.ralreno.oncon.app.im.ui.UnInstalledClientMemListActivity;

import java.util.ArrayList;

public final class InviteSmsClickListener implements DialogInterface.OnClickListener {
	private UnInstalledClientMemListActivity activity;

	public InviteSmsClickListener(UnInstalledClientMemListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// 发送邀请
		ArrayList<String> members = UnInstalledClientMemListActivity
				.getMembers(activity);
		StringBuffer mobiles = new StringBuffer();
		// A comma is added only before the second and later members, so ["a", "b", "c"] gives
		// "a,b,c"; an empty list gives an empty string.
		for (String member : members) {
			if (mobiles.length() > 0) {
				mobiles.append(",");
			}
			mobiles.append(member);
		}
		// The dialog is dismissed before the new activity starts.
		dialog.dismiss();
		Intent intent = new Intent(activity, SMSInviteActivity.class);
		intent.putExtra("mobile", mobiles.toString());
		activity.startActivity(intent);
	}
}
