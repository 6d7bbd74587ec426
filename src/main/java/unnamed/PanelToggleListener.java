/*
 * On click, fresh listeners are attached to the input bar's push-out and push-in animations, and
 * the push-out animation starts on inputLayout1. The face and more panels are then closed and the
 * keyboard hidden. Both listeners receive this object and reach the input bar through the
 * package-private field.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

public final class PanelToggleListener implements OnClickListener {

    public PanelToggleListener(IMMessageInputBar inputBar) {
        this.inputBar = inputBar;
    }

    IMMessageInputBar inputBar;

    @Override
    public void onClick(View v) {
        // The listeners are replaced on every click, so the shared animation objects report to
        // listeners built for this click.
        IMMessageInputBar.getPushOutAnim(this.inputBar).setAnimationListener(
        		new BarSwitchOutListener(this));
        IMMessageInputBar.getPushInAnim(this.inputBar).setAnimationListener(
        		new BarSwitchInListener(this));
        this.inputBar.inputLayout1
                .startAnimation(IMMessageInputBar.getPushOutAnim(this.inputBar));

        if (this.inputBar.faceBar.getVisibility() == View.VISIBLE) {
            this.inputBar.faceBar.setVisibility(View.GONE);
        }

        if (this.inputBar.moreBar.getVisibility() == View.VISIBLE) {
            this.inputBar.moreBar.setVisibility(View.GONE);
        }

        this.inputBar.hideKeyboard();
    }

}
