/*
 * Handles a tag's delete action in ShowTagActivity by removing the label named by the tag view's
 * current text through the activity's tagManager.
 */
package unnamed;

import com.ralreno.mas.widget.CancleableTextView;
import com.ralreno.oncon.activity.ShowTagActivity;

public final class TagDeleteListener implements CancleableTextView.OnDeleteListener {
	private final com.ralreno.mas.widget.CancleableTextView view;
	private ShowTagActivity activity;

	public TagDeleteListener(ShowTagActivity showTagActivity,
			com.ralreno.mas.widget.CancleableTextView cancleableTextView) {
		this.activity=showTagActivity;
		this.view=cancleableTextView;
	}

	/**
	 * The label is matched by its displayed text, and tagManager must be a ContactManager or the
	 * cast throws.
	 */
	@Override
	public final void onDelete() {
		((ContactManager) activity.tagManager).removeLabel(view.getTextView().getText()
				.toString());
		
	}

}
