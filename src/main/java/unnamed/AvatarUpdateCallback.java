/*
 * Handles state reports from CameraFileHelper for the self-info screen, and only state 2 does
 * anything. In that case it recycles the activity's head bitmap if it exists and is not yet
 * recycled. It then sets a fixed drawable on the head image view and passes the head bitmap to the
 * presenter's uploadAvatar.
 */
package unnamed;

import com.ralreno.oncon.activity.MngSelfInfoActivity;

public final class AvatarUpdateCallback implements CameraFileHelper.StateChangeListener {

    private MngSelfInfoActivity activity;

    public AvatarUpdateCallback(MngSelfInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(int state) {
        // Every other state value is ignored.
        if (2 == state) {
            if (MngSelfInfoActivity.getHeadBitmap(activity) != null && !MngSelfInfoActivity.getHeadBitmap(activity).isRecycled()) {
                MngSelfInfoActivity.getHeadBitmap(activity).recycle();
            }
            activity.headImage.setImageResource(com.ralreno.cqyd.R.drawable.qmen);
            ((ContactManager) activity.presenter).uploadAvatar(MngSelfInfoActivity.getHeadBitmap(activity));
        }
    }
}
