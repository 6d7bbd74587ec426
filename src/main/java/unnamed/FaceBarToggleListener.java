/*
 * Click handler that toggles the emoji face bar in the input bar. It first closes the more bar if
 * that is open, then flips the face bar's visibility and refreshes the faces when the bar opens.
 * The keyboard is hidden either way.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

public final class FaceBarToggleListener implements OnClickListener {

    private IMMessageInputBar inputBar;

    public FaceBarToggleListener(IMMessageInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void onClick(View v) {
        // Closing the more bar first and resetting the more button's image keeps both panels from
        // showing at once.
        if (this.inputBar.moreBar.getVisibility() == View.VISIBLE) {
            this.inputBar.moreBar.setVisibility(View.GONE);
            this.inputBar.moreButton.setImageDrawable(this.inputBar.getResources().getDrawable(R.drawable.btn_im_more));
        }

        if (this.inputBar.faceBar.getVisibility() == View.VISIBLE) {
            this.inputBar.faceBar.setVisibility(View.GONE);
            this.inputBar.moreButton.setImageDrawable(this.inputBar.getResources().getDrawable(R.drawable.btn_im_more));
            this.inputBar.hideKeyboard();
        } else {
            this.inputBar.faceBar.setVisibility(View.VISIBLE);
            // The faces are refreshed only on opening, so a hidden bar is not redrawn.
            this.inputBar.faceBar.notifyFaceChanged();
            this.inputBar.hideKeyboard();
        }
    }

}
