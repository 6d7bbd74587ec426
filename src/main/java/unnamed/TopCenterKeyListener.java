/*
 * Dismisses the top-center popup when the back key is pressed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class TopCenterKeyListener implements View.OnKeyListener {

    private TopCenterPopup owner;

    TopCenterKeyListener(TopCenterPopup own) {
        owner = own;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // With no action check, both the down and the up event of one press call dismiss;
        // returning false leaves the event unconsumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                owner.popupWindow.dismiss();
                break;
        }
        return false;
    }
    
}
