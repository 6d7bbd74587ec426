/*
 * Dismisses the top-center popup on the first touch event of any kind on its content, and consumes
 * that event, wherever the touch lands.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.ralreno.cqyd.R;

final class TopCenterTouchListener implements View.OnTouchListener {

    private TopCenterPopup owner;

    TopCenterTouchListener(TopCenterPopup own) {
        owner = own;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int height = owner.contentView.findViewById(R.id.pop_layout).getBottom();
        int y = owner.contentView.findViewById(R.id.pop_layout).getTop();


        int view_y = (int) event.getY();


        owner.popupWindow.dismiss();

        return true;
    }
}
