/*
 * When one tag in ShowTagActivity is tapped, hides the delete button of every other
 * CancleableTextView in the tag container.
 */
package unnamed;

import android.view.View;

import com.ralreno.mas.widget.CancleableTextView;
import com.ralreno.oncon.activity.ShowTagActivity;

public final class HideOtherTagEditorsListener implements
		CancleableTextView.OnTextClickListener {
	private ShowTagActivity activity;
	private final com.ralreno.mas.widget.CancleableTextView view;

	public HideOtherTagEditorsListener(ShowTagActivity showTagActivity,
			com.ralreno.mas.widget.CancleableTextView cancleableTextView) {
		this.activity = showTagActivity;
		this.view=cancleableTextView;
	}

	@Override
	public final void onTextClick() {
		for (int i = 0; i < activity.tagContainer.getChildCount(); i++) {
			// Children of any other type are skipped, so only CancleableTextView entries are
			// touched.
			if (activity.tagContainer.getChildAt(i) instanceof com.ralreno.mas.widget.CancleableTextView) {
				com.ralreno.mas.widget.CancleableTextView temp = (com.ralreno.mas.widget.CancleableTextView) activity.tagContainer
						.getChildAt(i);
				// This is an identity comparison with the tapped view, so the tapped tag's own
				// delete button is left as it is.
				if (temp != view) {
					CancleableTextView.getDeleteButton(temp).setVisibility(View.INVISIBLE);
				}
			}
		}
		
	}

}
