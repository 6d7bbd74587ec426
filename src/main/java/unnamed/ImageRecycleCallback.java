/*
 * Reacts to CameraFileHelper state changes on the consummation info screen; only state 2 is
 * handled.
 */
package unnamed;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.activity.ConsummationInfoActivity;

public final class ImageRecycleCallback implements
		CameraFileHelper.StateChangeListener {
	private ConsummationInfoActivity activity;

	public ImageRecycleCallback(ConsummationInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStateChanged(int state) {
		// For state 2 it recycles the avatar bitmap if it is still live, shows the qmen drawable
		// in the head picture view, and passes the avatar bitmap to ContactManager.uploadAvatar.
		// Other states do nothing.
		if (2 == state) {
			// 显示图片
			if (ConsummationInfoActivity.getAvatarBitmap(activity) != null
					&& !ConsummationInfoActivity.getAvatarBitmap(activity)
							.isRecycled()) {
				ConsummationInfoActivity.getAvatarBitmap(activity).recycle();
			}
			ConsummationInfoActivity.getHeadPicView(activity).setImageResource(R.drawable.qmen);
			((ContactManager) ConsummationInfoActivity.getPresenter(activity))
					.uploadAvatar(ConsummationInfoActivity.getAvatarBitmap(activity));
		}
	}
}
