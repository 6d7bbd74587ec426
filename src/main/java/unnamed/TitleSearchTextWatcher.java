/*
 * Keeps a TitleSearchBar's clear button in step with the search text, reacting only after each
 * change is applied. The two other TextWatcher callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ralreno.oncon.widget.TitleSearchBar;

public final class TitleSearchTextWatcher implements TextWatcher {
	private TitleSearchBar searchBar;

	public TitleSearchTextWatcher(TitleSearchBar titleSearchBar) {
		searchBar = titleSearchBar;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Empty text hides the clear button and fires
		// onEmpty. Non-empty text only shows the button.
		if (TextUtils.isEmpty(s.toString())) {
			searchBar.clearButton.setVisibility(View.GONE);
			// onEmpty fires only when a listener is set. If this watcher is attached to the same
			// field, text emptied by ClearSearchClickListener reaches onEmpty before that click
			// handler calls onClear.
			if (searchBar.listener != null) {
				searchBar.listener.onEmpty();
			}
		} else {
			searchBar.clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
