package unnamed;

import android.view.View;

import com.ralreno.mas.widget.CancleableTextView;

/**
 * A tap on a tag's delete button hands the removal to the tag's delete listener.
 */
public final class DeleteClickHandler implements View.OnClickListener {
	private final CancleableTextView view;

	public DeleteClickHandler(CancleableTextView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (CancleableTextView.getDeleteListener(this.view) != null) {
			CancleableTextView.getDeleteListener(this.view).onDelete();
		}
	}
}
