package unnamed;

import android.view.View;

/**
 * Cancels the picker when its edge area is clicked.
 */
final class CancelClickListener2 implements View.OnClickListener
{
	private PickerDialog picker;


	CancelClickListener2(PickerDialog dlg)
	{
		picker = dlg;
	}


	@Override
	public final void onClick(View view)
	{
		picker.cancel();
	}

}
