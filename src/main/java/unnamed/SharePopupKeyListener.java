/*
 * Closes the share panel when the back key reaches the view this listener is attached to. Dismiss
 * runs for each back-key event it receives, and false is returned for every key, so no event is
 * consumed and other handlers still see it.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class SharePopupKeyListener implements View.OnKeyListener {

    private SharePanel dialog;

    SharePopupKeyListener(SharePanel dialog){
        this.dialog=dialog;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyevent) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dialog.dismiss();
                break;

            default:
                break;
        }
        return false;
    }

}
