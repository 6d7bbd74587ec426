/*
 * Shows or hides the clear icon for the mobile input after each text change. Only afterTextChanged
 * does anything.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ralreno.oncon.activity.RegisterActivity1;

public final class RegisterPhoneTextWatcher implements TextWatcher {
	
	private RegisterActivity1 activity;

	public RegisterPhoneTextWatcher(RegisterActivity1 activity) {
		this.activity = activity;
	}

	/**
	 * Reads mobileInput rather than pS. With three spaces the trimmed length is 0, so the icon is
	 * hidden.
	 */
	@Override
	public final void afterTextChanged(final Editable pS) {
		// The clear icon shows only when the trimmed number is non-empty.
		if (this.activity.mobileInput.getText().toString().trim().length() > 0)
			this.activity.clearImage.setVisibility(View.VISIBLE);
		else
			this.activity.clearImage.setVisibility(View.GONE);
	}

	@Override
	public final void beforeTextChanged(final CharSequence pS, final int pStart, final int pCount,
			final int pAfter) {
	}

	@Override
	public final void onTextChanged(final CharSequence pS, final int pStart, final int pBefore,
			final int pCount) {
	}
}
