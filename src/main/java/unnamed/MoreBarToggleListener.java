/*
 * Toggles the input bar's more panel on click, closing the face bar first so the two are not open
 * together. Opening the more panel also hides the keyboard; closing it leaves the keyboard as it
 * is.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

public final class MoreBarToggleListener implements OnClickListener {

    private IMMessageInputBar inputBar;

    public MoreBarToggleListener(IMMessageInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void onClick(View v) {
        if (this.inputBar.faceBar.getVisibility() == View.VISIBLE) {
            this.inputBar.faceBar.setVisibility(View.GONE);
        }

        if (this.inputBar.moreBar.getVisibility() == View.VISIBLE) {
            this.inputBar.moreBar.setVisibility(View.GONE);
        } else {
            this.inputBar.moreBar.setVisibility(View.VISIBLE);
            this.inputBar.hideKeyboard();
        }
    }

}
