/*
 * Swaps the input bar's more and send buttons as the text changes, keeping exactly one of them
 * visible.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;

public final class InputBarTextWatcher implements TextWatcher {
	private IMMessageInputBar inputBar;

	public InputBarTextWatcher(IMMessageInputBar inputBar) {
		this.inputBar = inputBar;
	}

	public final void afterTextChanged(Editable s) {
		// Empty text, for example after the field is cleared, shows the more button and hides
		// send; any character, even a space, shows send instead. beforeTextChanged and
		// onTextChanged do nothing.
		if (TextUtils.isEmpty(s.toString())) {
			inputBar.moreButton.setVisibility(View.VISIBLE);
			inputBar.sendButton.setVisibility(View.GONE);
		} else {
			inputBar.moreButton.setVisibility(View.GONE);
			inputBar.sendButton.setVisibility(View.VISIBLE);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
