package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralreno.oncon.activity.RegisterActivity1;

public final class RegisterPhoneTextWatcher implements TextWatcher {
	
	private RegisterActivity1 activity;

	public RegisterPhoneTextWatcher(RegisterActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(final Editable pS) {
		// The clear icon shows only when the trimmed number is non-empty. Here 0 is View.VISIBLE
		// and 8 is View.GONE.
		if (this.activity.mobileInput.getText().toString().trim().length() > 0)
			this.activity.clearImage.setVisibility(0);
		else
			this.activity.clearImage.setVisibility(8);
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
