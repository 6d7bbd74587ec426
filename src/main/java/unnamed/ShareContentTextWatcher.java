package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralreno.oncon.activity.ShareEditContentActivity;

/**
 * Keeps the share editor's remaining-characters counter in step with each edit: the shown count
 * drops by the characters added and rises by those removed.
 */
public final class ShareContentTextWatcher implements TextWatcher {
	private ShareEditContentActivity activity;

	public ShareContentTextWatcher(ShareEditContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		int left = Integer.parseInt(ShareEditContentActivity.getWordSumView(activity).getText().toString())
				- (count - before);
		ShareEditContentActivity.setWordsLeft(activity, left);
		ShareEditContentActivity.getWordSumView(activity).setText(String.valueOf(left));
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
