/*
 * Cancels the picker when its list_picker_edge view is tapped.
 */
package unnamed;

import android.view.View;

final class PickerCancelListener implements View.OnClickListener
{
	private PickerDialog picker;


	PickerCancelListener(PickerDialog dlg)
	{
		picker = dlg;
	}


	@Override
	public final void onClick(View view)
	{
		picker.cancel();
	}

}
