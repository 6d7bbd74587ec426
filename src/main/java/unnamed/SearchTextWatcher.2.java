/*
 * Shows the search cancel button of MyCollectionsActivity only while the search text is not blank
 * by AppUtils.isBlank, and hides it otherwise.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ralreno.oncon.activity.MyCollectionsActivity;

public final class SearchTextWatcher implements TextWatcher {
     private MyCollectionsActivity activity;
     
     public SearchTextWatcher(MyCollectionsActivity activity){
    	 this.activity = activity;
     }
	/**
	 * Runs after each edit, so clearing the field hides the button at once.
	 */
	public final void afterTextChanged(Editable s) {
		if (AppUtils.isBlank(s.toString()))
			 MyCollectionsActivity.getSearchCancel(activity).setVisibility(View.GONE);
		else
			 MyCollectionsActivity.getSearchCancel(activity).setVisibility(View.VISIBLE);
	}

	/**
	 * The other two callbacks are left empty.
	 */
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

}
