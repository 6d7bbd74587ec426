/*
 * Text-click handler on chips made by EditorActionListener; clicking a chip's text does nothing.
 */
package unnamed;

import com.ralreno.mas.widget.CancleableTextView;

final class EmptyRemovalListener implements CancleableTextView.OnTextClickListener {
	EmptyRemovalListener(EditorActionListener enclosing) {
	}

	@Override
	public final void onTextClick() {
	}
}
