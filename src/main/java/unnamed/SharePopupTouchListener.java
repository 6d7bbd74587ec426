package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class SharePopupTouchListener implements View.OnTouchListener {

    private SharePanel dialog;

    SharePopupTouchListener(SharePanel dialog){
        this.dialog=dialog;
    }

    /**
     * Returns true for every event, so nothing below this view receives touches. The panel closes
     * only on ACTION_UP above or below the content bounds.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int i = dialog.contentLayout.getTop();
        int j = dialog.contentLayout.getBottom();
        int k = (int) event.getY();
        // A tap released outside the content area closes the panel
        if (event.getAction() == MotionEvent.ACTION_UP && (k < i || k > j)) {
            dialog.dismiss();
        }
        return true;
    }

}
