/*
 * Reacts to state changes from the camera file helper during registration. Only state 2 has any
 * effect.
 */
package unnamed;

import com.ralreno.oncon.activity.RegisterActivity3;

public final class RegisterImageCallback implements
        CameraFileHelper.StateChangeListener {

    private RegisterActivity3 activity;

    public RegisterImageCallback(RegisterActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(int state) {
        if (2 == state) {
            // Recycling is skipped when the bitmap is null or already recycled, because a second
            // recycle is not needed.
            if (RegisterActivity3.getHeadBitmap(activity) != null
                    && !RegisterActivity3.getHeadBitmap(activity)
                            .isRecycled()) {
                RegisterActivity3.getHeadBitmap(activity).recycle();
            }

            activity.headView.setImageResource(com.ralreno.cqyd.R.drawable.qmen);
            // The cast requires contactManager to be a ContactManager; any other type throws
            // ClassCastException. The upload receives the activity's current head bitmap.
            ContactManager presenter = (ContactManager) activity.contactManager;
            presenter.uploadAvatar(RegisterActivity3
                    .getHeadBitmap(activity));
        }
    }

}
