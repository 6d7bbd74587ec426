/*
 * Switches the input bar between text entry and voice recording on each click, based on the mode
 * stored in the input bar. Record mode hides the face container, the input row, the edit text, the
 * face and more panels, and the more and send buttons, then shows the record layout. Text mode
 * restores the text row and chooses between the more and send buttons by whether the edit text is
 * empty. The keyboard is hidden in both cases.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralreno.cqyd.R;
import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;
import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar.InputMode;

public final class InputModeToggleListener implements OnClickListener {

    private IMMessageInputBar inputBar;

    public InputModeToggleListener(IMMessageInputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void onClick(View v) {
        if (IMMessageInputBar.getInputMode(this.inputBar) == InputMode.TEXT_MODE) {
            IMMessageInputBar.getFaceContainer(this.inputBar).setVisibility(View.GONE);
            IMMessageInputBar.getInputRl(this.inputBar).setVisibility(View.GONE);
            this.inputBar.recordLayout.setVisibility(View.VISIBLE);
            IMMessageInputBar.getEditText(this.inputBar).setVisibility(View.GONE);
            this.inputBar.sendButton.setVisibility(View.GONE);
            // The stored mode is updated together with the views, so the next click takes the
            // other branch.
            IMMessageInputBar.setInputMode(this.inputBar, InputMode.RECORD_MODE);
            // The change button's image is swapped on each switch: the text image in record mode
            // and the speaker image in text mode.
            this.inputBar.changeButton.setImageResource(R.drawable.btn_im_text);
            this.inputBar.moreBar.setVisibility(View.GONE);
            this.inputBar.faceBar.setVisibility(View.GONE);
            this.inputBar.moreButton.setVisibility(View.GONE);
            this.inputBar.sendButton.setVisibility(View.GONE);
        } else {
            IMMessageInputBar.getFaceContainer(this.inputBar).setVisibility(View.VISIBLE);
            IMMessageInputBar.getInputRl(this.inputBar).setVisibility(View.VISIBLE);
            this.inputBar.recordLayout.setVisibility(View.GONE);
            IMMessageInputBar.getEditText(this.inputBar).setVisibility(View.VISIBLE);
            // Send is shown here but settled by the text check below.
            this.inputBar.sendButton.setVisibility(View.VISIBLE);
            IMMessageInputBar.setInputMode(this.inputBar, InputMode.TEXT_MODE);
            this.inputBar.changeButton.setImageResource(R.drawable.btn_im_speaker);

            // Empty text shows the more button and hides send; any text hides more and shows send.
            // So a field still holding "hi" keeps send visible on return to text mode.
            if (TextUtils.isEmpty(IMMessageInputBar.getEditText(this.inputBar).getText().toString())) {
                this.inputBar.moreButton.setVisibility(View.VISIBLE);
                this.inputBar.sendButton.setVisibility(View.GONE);
            } else {
                this.inputBar.moreButton.setVisibility(View.GONE);
                this.inputBar.sendButton.setVisibility(View.VISIBLE);
            }
        }
        this.inputBar.hideKeyboard();
    }

}
