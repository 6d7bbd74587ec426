/*
 * On a click of the enter button, starts a video call with the owning view's room id passed as
 * both arguments.
 */
package unnamed;

import android.view.View;

/* The type Video conf enter listener. */
final class VideoConfEnterListener implements View.OnClickListener {

    private VideoConfView owner;

    VideoConfEnterListener(VideoConfView view) {
        owner = view;
    }

    @Override
    public final void onClick(View view) {
        owner.actionHelper.videoCall(owner.roomId, owner.roomId);
    }
}
