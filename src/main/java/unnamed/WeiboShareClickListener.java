/*
 * Handles the Weibo item of the share menu: logs a statistics event, opens the ShareAllEdit screen
 * with MESSAGE_TYPE 1005 in a bundle, then dismisses the share menu.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.oncon.activity.ShareAllEdit;

/**
 * 分享到微博，打开分享编辑页
 */
final class WeiboShareClickListener implements View.OnClickListener {
	private SelfInfoFragment activity;

	WeiboShareClickListener(SelfInfoFragment activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		StatsReporter.reportEvent(activity.getActivity()
				.getApplicationContext(), EventIds.TELL_FRIEND_WEIBO, null, null);
		// The extra travels in a Bundle added with putExtras, which merges it into the intent's
		// extras.
		Intent intent = new Intent(activity.getActivity(), ShareAllEdit.class);
		Bundle bundle = new Bundle();
		bundle.putInt("MESSAGE_TYPE", 1005);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	 
		activity.shareMenu.dismiss();
	}

}
