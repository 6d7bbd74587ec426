/*
 * Back button handler: it records the FC_BACK event with StatsReporter first and then finishes the
 * FriendCircleActivity.
 */
package unnamed;

import android.view.View;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public final class FriendCircleBackListener implements View.OnClickListener {

	private FriendCircleActivity activity;

	public FriendCircleBackListener(FriendCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StatsReporter.report(activity.getApplicationContext(),
				EventIds.FC_BACK, null, null);
		activity.finish();
	}

}
