/*
 * Empties the search bar's text field when the cancel icon is tapped.
 */
package unnamed;

import android.view.View;

final class ClearClickListener implements View.OnClickListener
{
	private TopSearchBar bar;


	ClearClickListener(TopSearchBar searchBar)
	{
		bar = searchBar;
	}


	@Override
	public final void onClick(View view)
	{
		// Skips layouts without the edit field, which create leaves null.
		if (bar.searchEdit != null)
		{
			final TopSearchBar t = bar;
			t.searchEdit.setText("");
			// After clearing, the length is 0, so the cursor goes to the start.
			t.searchEdit.setSelection(t.searchEdit.getText().toString().length());
		}
	}

}
