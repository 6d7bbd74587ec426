package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;
import com.ralreno.oncon.activity.friendcircle.FriendCircleSendTxtActivity;

public final class SendTextLongClickListener implements View.OnLongClickListener {

	private FriendCircleActivity activity;

	public SendTextLongClickListener(FriendCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		StatsReporter.report(activity.getApplicationContext(),
				EventIds.FC_SEND_TEXT_LONG, null, null);

		Intent intent = new Intent(activity, FriendCircleSendTxtActivity.class);
		activity.startActivityForResult(intent, 17);
		// Returning true consumes the long press, so the view's click listener does not also run
		// when the finger lifts. The request code 17 matches the image picker's.
		return true;
	}
}
