/*
 * Touch handler for the remote video surface. Each touch goes to the fragment's scale detector, if
 * one exists, then to its gesture detector, and then the host activity of either kind is asked to
 * show its menu.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ralreno.oncon.app.im.ui.VideoCallActivity;
import com.ralreno.oncon.app.sip.ui.IncallActivity;

final class VideoTouchListener implements View.OnTouchListener {
    private VideoCallFragment fragment;

    VideoTouchListener(VideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent me) {
        if (this.fragment.scaleDetector != null) {
            this.fragment.scaleDetector.onTouchEvent(me);
        }
        // There is no null check here, so touches must arrive after onResume has built the
        // detector.
        this.fragment.gestureDetector.onTouchEvent(me);
        if (this.fragment.activity != null) {
            if (this.fragment.activity instanceof VideoCallActivity) {
                ((VideoCallActivity) this.fragment.activity).showMenu();
            } else if (this.fragment.activity instanceof IncallActivity) {
                ((IncallActivity) this.fragment.activity).showMenu();
            }
        }
        // Returning true consumes each touch, so the surface keeps receiving the rest of each
        // gesture's events.
        return true;
    }
}
