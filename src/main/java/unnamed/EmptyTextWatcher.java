/*
 * Fulfils the TextWatcher interface with no behaviour. The search bar adds one on each setup call,
 * and the bar argument is not kept.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

final class EmptyTextWatcher implements TextWatcher
{
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	EmptyTextWatcher(TopSearchBar searchBar) {}
}
