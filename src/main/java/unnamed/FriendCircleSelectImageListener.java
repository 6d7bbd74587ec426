/*
 * Opens the image picker after reporting the click and resetting the shared SelectedImages state.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.activity.friendcircle.FriendCircleActivity;

public final class FriendCircleSelectImageListener implements View.OnClickListener {

	private FriendCircleActivity activity;

	public FriendCircleSelectImageListener(FriendCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StatsReporter.report(activity.getApplicationContext(),
				EventIds.FC_SELECT_IMAGE, null, null);
		// 选图
		int has = SelectedImages.selectedMap.size();
		SelectedImages.selectedMap.clear();
		SelectedImages.selectedList.clear();
		SelectedImages.lastPath = "";
		Intent intent = new Intent(activity,
				FriendCicleSelectImageActivity.class);
		// The count is read before the clearing: with a maximum of 9 and 3 images already chosen,
		// the picker is told 6 may be selected.
		intent.putExtra("need_select",
				FriendCicleSelectImageActivity.maxSelectCount - has);
		// The result comes back to the activity's onActivityResult with request code 17.
		activity.startActivityForResult(intent, 17);
	}

}
