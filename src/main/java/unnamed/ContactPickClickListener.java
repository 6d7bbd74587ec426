/*
 * Handles the SMS item of the fragment's share menu: logs a statistics event, opens
 * ChooseContactActivity from the fragment, then dismisses the share menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.app.im.contact.ChooseContactActivity;

/**
 * 短信分享，打开联系人选择页
 */
final class ContactPickClickListener implements View.OnClickListener {
	private SelfInfoFragment activity;

	ContactPickClickListener(SelfInfoFragment activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Uses the host activity's application context; getActivity() returns null once the
		// fragment is detached.
		StatsReporter.reportEvent(activity.getActivity()
				.getApplicationContext(), EventIds.TELL_FRIEND_SMS, null, null);
		Intent intent = new Intent(activity.getActivity(),
				ChooseContactActivity.class);
		activity.startActivity(intent);
		activity.shareMenu.dismiss();
	}

}
