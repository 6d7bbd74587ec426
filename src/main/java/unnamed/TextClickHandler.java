package unnamed;

import android.view.View;

import com.ralreno.mas.widget.CancleableTextView;

/**
 * A tap on a tag's text shows its delete button, then tells the tag's text-click listener.
 */
public final class TextClickHandler implements View.OnClickListener {
	private final CancleableTextView view;

	public TextClickHandler(CancleableTextView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		CancleableTextView.getDeleteButton(this.view).setVisibility(View.VISIBLE);
		if (CancleableTextView.getTextClickListener(this.view) != null) {
			CancleableTextView.getTextClickListener(this.view).onTextClick();
		}
	}
}
