/*
 * Turns the anchor view into a toggle: a tap hides the picker if it is showing and shows it
 * otherwise.
 */
package unnamed;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener
{
	private PickerDialog picker;


	ToggleClickListener(PickerDialog dlg)
	{
		picker = dlg;
	}


	@Override
	public final void onClick(View view)
	{
		if (picker.isShowing())
		{
			picker.dismiss();
		}
		else
		{
			PickerDialog.prepare();
			// Showing triggers ShowListener, which syncs the selection and scroll position.
			picker.show();
		}
	}

}
