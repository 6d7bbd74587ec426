/*
 * Dismisses the share panel when a touch is released above or below its content layout, judged
 * only by the vertical coordinate.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class SharePopupTouchListener implements View.OnTouchListener {

    private SharePanel dialog;

    SharePopupTouchListener(SharePanel dialog){
        this.dialog=dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int top = dialog.contentLayout.getTop();
        int bottom = dialog.contentLayout.getBottom();
        int y = (int) event.getY();
        // A tap released outside the content area closes the panel
        if (event.getAction() == MotionEvent.ACTION_UP && (y < top || y > bottom)) {
            dialog.dismiss();
        }
        // Returning true consumes every touch event on this view, including those inside the
        // content band.
        return true;
    }

}
