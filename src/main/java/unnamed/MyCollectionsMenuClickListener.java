/*
 * Handles the add menu of MyCollectionsActivity: each click first closes the popup, then the view
 * id picks a target. Text, voice and location open an add screen and finish the collections
 * activity, while the picture entry opens a second popup holding ImagePickListener and
 * CameraPickListener. Other ids only close the menu.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.LocationQueryActivity;
import com.ralreno.oncon.activity.MyCollAddTextActivity;
import com.ralreno.oncon.activity.MyCollectionsActivity;
import com.ralreno.oncon.activity.MycollAddVoiceActivity;

public final class MyCollectionsMenuClickListener implements
		OnClickListener {
	/**
	 * Package-visible so the two picture listeners can reach the activity and its menu dialog.
	 */
	final MyCollectionsActivity activity;

	public MyCollectionsMenuClickListener(MyCollectionsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		MyCollectionsActivity.getMoreMenu(activity).dismiss();
		switch (v.getId()) {
		case R.id.mycoll_textmenu:
			Intent intent = new Intent(activity, MyCollAddTextActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		case R.id.mycoll_picmenu:
			// A new popup is built on each picture click and stored on the activity, where the
			// pick listeners find it in order to dismiss it.
			MyCollectionsActivity.setMenuDialog(activity, new ConfirmPopupWindow(
					activity));
			MyCollectionsActivity.getMenuDialog(activity)
					.addItem(R.string.from_image, new ImagePickListener(this));
			MyCollectionsActivity.getMenuDialog(activity)
					.addItem(R.string.camera, new CameraPickListener(this));
			// The title's right view only supplies the window; the gravity places the popup at the
			// bottom center with no offset.
			MyCollectionsActivity
					.getMenuDialog(activity)
					.showAtLocation(
							activity.findViewById(R.id.common_title_TV_right),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.mycoll_voicemenu:
			activity.showToastRes(R.string.will_coll_pic);
			Intent mycollVoiceIntent = new Intent(activity,
					MycollAddVoiceActivity.class);
			activity.startActivity(mycollVoiceIntent);
			activity.finish();
			break;
		case R.id.mycoll_locmenu:
			activity.showToastRes(R.string.will_coll_loc);

			Intent locationIntent = new Intent(activity,
					LocationQueryActivity.class);
			Bundle bd = new Bundle();
			bd.putString("COLL", "COLL");
			locationIntent.putExtras(bd);
			activity.startActivity(locationIntent);
			activity.finish();
			break;
		}
	}
}
